/*
 * Builds the "Dependencies" tab: initPanel sets up the table, the toolbar gets add, edit and
 * remove buttons bound to the controller's actions, and the table is then registered.
 */
package fendara;

/**
 * Panel to display activity dependencies
 */
public class ActivityDependenciesTabPanel extends GrCommonTableTabPanel {

	protected ActivityDependenciesTabController controller = null;

	public ActivityDependenciesTabPanel(GrTabController parent) {
		super("Dependencies");	
		controller = new ActivityDependenciesTabController(parent);
		initPanel(controller);
		toolBar.add(new GrButton(controller.addAction));
		toolBar.add(new GrButton(controller.editAction));
		toolBar.add(new GrButton(controller.removeAction));
		controller.registerTable(table);
	}
}
