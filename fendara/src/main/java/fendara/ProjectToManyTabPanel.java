package fendara;

import TelvoVel.Project;

public class ProjectToManyTabPanel extends GrToManyTableViewTabPanel {
    protected GrDescriptionPanel descPanel = null;
    protected ReferenceTabPanel refPanel = null;
    protected ProjectToManyTabController controller = null;
    
    /**
     * The controller must exist before initPanel, and the table must be registered before the
     * reference column is looked up.
     */
    public ProjectToManyTabPanel(GrTabController parent) {
        super("Projects");
        
        // Create the controller
        controller = new ProjectToManyTabController(parent);
        
        // Initialize base panel
        initPanel(controller);
        
        // Create a description panel
        descPanel = new GrDescriptionPanel(Project.class, "Description");
        descPanel.setParent(controller);
        // Add the description panel
        tabbedPane.addTab("Description", descPanel);
        // Register the description panel with the controller
        controller.registerDescriptionPanel(descPanel);
        
        // Let the controller know about the table
        controller.registerTable(table);

        // Create a ref panel and add it to the tabbedpane
        int refColIndex = table.getColumnExt("References").getModelIndex();
        // The model index is used, so the reference column is found even if the user reorders or
        // hides view columns.
        refPanel = new ReferenceTabPanel(controller, ProjectModel.getModel(), refColIndex);
        tabbedPane.addTab("References", refPanel);

    }
    
    
}
