/*
 * Builds the References tab panel. Each of the three constructors creates a ReferenceTabController
 * bound to a different kind of parent model, passing the panel itself so the controller can push
 * totals back. init then places the controller's actions on the toolbar, adds the total amount
 * field and registers the table with the controller, which happens after the controller has been
 * constructed.
 */
package fendara;

public class ReferenceTabPanel extends GrCommonTableTabPanel {

	protected ReferenceTabController controller;
	/**
	 * Shows the sum of reference amounts; it is updated through setTotalAmount.
	 */
	protected GrTotalAmount totalAmount = new GrTotalAmount("Total Amount");


	public ReferenceTabPanel(GrTabController parentController,GrTableModel parentModel, int parentColumn) {
		super("References");
		this.controller = new ReferenceTabController(parentController,parentModel,parentColumn, this);
		init();
	}

	public ReferenceTabPanel(GrTabController parentController, GrVectorTableModel parentModel, int parentColumn) {
		super("References");
		this.controller = new ReferenceTabController(parentController,parentModel,parentColumn, this);
		init();
	}

	public ReferenceTabPanel(GrTabController parentController,GrTreeTableModel parentModel, int parentColumn) {
		super("References");
		this.controller = new ReferenceTabController(parentController,parentModel,parentColumn, this);
		init();
	}

	protected void init() {
		initPanel(controller);
		toolBar.add(new GrButton(controller.newAction));
		toolBar.add(new GrButton(controller.editAction));
		toolBar.add(new GrButton(controller.removeAction));
		toolBar.add(new GrButton(controller.copyAction));
		toolBar.add(new GrButton(controller.pasteAction));
		toolBar.add(new GrButton(controller.moveUpAction));
		toolBar.add(new GrButton(controller.moveDownAction));
		toolBar.add(new GrButton(controller.pasteLinkAction));
		toolBar.add(new GrButton(controller.addFromListingAction,"From Listing"));
		toolBar.add(new GrButton(controller.copyToListingAction,"To Listing"));
		totalAmount.addTo(toolBar);
		controller.registerTable(this.table);
	}

	/**
	 * Called by the controller after each change to the reference table.
	 */
	public void setTotalAmount(Long amount) {
		this.totalAmount.setValue(amount);
	}
}
