/*
 * Builds a "Tags" view tab: a TagViewTabController made from the parent is passed to initPanel,
 * then a Tag description tab and the table are registered with it.
 */
package fendara;

import TelvoVel.Tag;

public class TagViewTabPanel extends GrToManyTableViewTabPanel {
	protected GrDescriptionPanel descPanel = null;
	protected TagViewTabController controller = null;
    
    public TagViewTabPanel(GrTabController parent) {
		super("Tags");
		controller = new TagViewTabController(parent);
		initPanel(controller);
        descPanel = new GrDescriptionPanel(Tag.class, "Description");
        descPanel.setParent(controller);
        tabbedPane.addTab("Description", descPanel);
        controller.registerDescriptionPanel(descPanel);
        controller.registerTable(table);
	}
}
