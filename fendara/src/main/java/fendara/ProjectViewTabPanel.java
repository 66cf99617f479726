package fendara;

import TelvoVel.Project;

/**
 * Tab panel to view header information of projects, with the option of 
 * viewing more details as well as all of the tasks in this project.
 */
public class ProjectViewTabPanel extends GrTableViewTabPanel {
    protected LogTabPanel logPanel = null;
    protected ActivityViewTabPanel activityPanel = null;
    protected RecurringTaskTabPanel taskPanel = null;
    protected MissionToManyTabPanel valuesPanel = null;
    protected ReferenceTabPanel refPanel = null;
    protected GrDescriptionPanel descPanel = null;
    protected ProjectDependenciesTabPanel dependenciesPanel = null;
    
    protected ProjectViewTabController controller = null;
    
    /**
     * The Description, References and Dependencies tabs are always present. Only the main panel
     * adds Activities, Tasks, Logs and Values, plus the toolbar toggle. Tabs appear in the order
     * added, so the separate mainPanel blocks keep References between Logs and Values.
     */
    public ProjectViewTabPanel(boolean mainPanel, boolean showActive, GrTabController parent) {
        super("Projects");
        
        // Create the controller
        controller = new ProjectViewTabController(showActive, parent);
        
        // Initialize the panel with the controller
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
        
        if (mainPanel) {
            // Create an activities panel and add it.
            activityPanel = new ActivityViewTabPanel(false, false, controller);
            tabbedPane.addTab("Activities", activityPanel);
        }
        
        if (mainPanel) {
            // Create a task panel
            taskPanel = new RecurringTaskTabPanel(controller);
            tabbedPane.addTab("Tasks", taskPanel);

            // Tell the controller about the task controller so that it can pass
            // down which project is selected.
            controller.registerTaskTabController((RecurringTaskTabController)taskPanel.getController());
        }
        
        if (mainPanel) {
            // Add a list of logs
            logPanel = new LogTabPanel(controller);
            tabbedPane.addTab("Logs", logPanel);
        }
        
        // Create a ref panel and add it to the tabbedpane
        int refColIndex = table.getColumnExt("References").getModelIndex();
        // The model index stays correct even if the user moves or hides view columns.
        refPanel = new ReferenceTabPanel(controller, ProjectModel.getModel(), refColIndex);
        tabbedPane.addTab("References", refPanel);
        
        if (mainPanel) {
            // Many-To-Many missions
            valuesPanel = new MissionToManyTabPanel(controller);
            tabbedPane.addTab("Values", valuesPanel);
        }

        dependenciesPanel = new ProjectDependenciesTabPanel(controller);
        tabbedPane.addTab("Dependencies", dependenciesPanel);

        // MainFrame's controller must already exist when a main panel is built.
        if (mainPanel) {
            // Add the main controller's toggle action to the toolbar
            toolBar.add(new GrButton(MainFrame.getController().toggleAction));
        }
    }
}
