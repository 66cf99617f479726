/*
 * Builds a Listings view nested under a parent tab controller. Its own controller is created from
 * that parent, then a Comments description panel and the table are registered with it.
 */
package fendara;

import TelvoVel.Listing;

public class ListingViewTabPanel extends GrToManyTableViewTabPanel {
	protected GrDescriptionPanel descPanel = null;
	protected ListingViewTabController controller = null;

	public ListingViewTabPanel(GrTabController parent) {
		super("Listings");
		controller = new ListingViewTabController(parent);
		initPanel(controller);
		descPanel = new GrDescriptionPanel(Listing.class, "Comments");
		descPanel.setParent(controller);
		tabbedPane.addTab("Comments", descPanel);
		controller.registerDescriptionPanel(descPanel);
		controller.registerTable(table);
	}
}
