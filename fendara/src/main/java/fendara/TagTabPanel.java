/*
 * Builds the "Tags" tab, which holds a tree table and a tab pane with a description panel and
 * listing, activity, project, contact and log panels. One TagTabController, made from the parent
 * controller, goes to initPanel and to each sub-panel. The description panel and table are
 * registered with it, and tabs appear in addTab order.
 */
package fendara;

import TelvoVel.Tag;

public class TagTabPanel extends GrTreeTableTabPanel {
	protected TagTabController controller;
	protected GrDescriptionPanel descPanel = null;
	protected ActivityToManyTabPanel activityPanel = null;
	protected ProjectToManyTabPanel projectPanel = null; 
	protected LogToManyTabPanel logPanel = null;
	protected ContactToManyTabPanel contactPanel = null; 
	protected ListingViewTabPanel listingPanel = null;   
    
    
	public TagTabPanel(GrTabController parent) {
		super("Tags");
		// The controller is created first so that initPanel receives it.
		controller = new TagTabController(parent);
		initPanel(controller);
        descPanel = new GrDescriptionPanel(Tag.class, "Description");
        // The description panel gets its parent before it is added as a tab and registered with
        // the controller.
        descPanel.setParent(controller);
        tabbedPane.addTab("Description", descPanel);
        controller.registerDescriptionPanel(descPanel);
        controller.registerTreeTable(table);
        
        listingPanel = new ListingViewTabPanel(controller);
         tabbedPane.addTab(
            "Listings",
            listingPanel);
        
            
        activityPanel = new ActivityToManyTabPanel(controller);
         tabbedPane.addTab(
            "Activities",
            activityPanel);

           
        projectPanel = new ProjectToManyTabPanel(controller);
         tabbedPane.addTab(
            "Projects",
            projectPanel);
        
        
        contactPanel = new ContactToManyTabPanel(controller);
         tabbedPane.addTab(
            "Contacts",
            contactPanel);
        
        logPanel = new LogToManyTabPanel(controller);
         tabbedPane.addTab(
            "Logs",
            logPanel);
        
	}
}
