/*
 * Builds the Listings tab. It creates its controller, initializes the panel with it, registers a
 * Comments description panel and the tree table with the controller, and adds a Tags sub-tab
 * driven by the same controller.
 */
package fendara;

import TelvoVel.Listing;

public class ListingTabPanel extends GrTreeTableTabPanel {
	protected ListingTabController controller;
	protected GrDescriptionPanel descPanel = null;
	protected TagViewTabPanel tagPanel = null;

	public ListingTabPanel() {
		super("Listings");
		controller = new ListingTabController();
		initPanel(controller);
		descPanel = new GrDescriptionPanel(Listing.class, "Comments");
		descPanel.setParent(controller);
		tabbedPane.addTab("Comments", descPanel);
		controller.registerDescriptionPanel(descPanel);
		controller.registerTreeTable(table);

		tagPanel = new TagViewTabPanel(controller);
		tabbedPane.addTab("Tags", tagPanel);
	}
}
