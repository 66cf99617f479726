package fendara;

import TelvoVel.Mission;

/**
 * Tab for values: the tree table plus sub-tabs that follow the selected value.
 */
public class MissionTabPanel extends GrTreeTableTabPanel {
    protected MissionTabController controller;
    
    protected GrDescriptionPanel descPanel = null;
    protected ReferenceTabPanel refPanel = null;
    protected ActivityViewTabPanel activityPanel = null;
    protected ProjectViewTabPanel projectPanel = null;
    protected RecurringTaskTabPanel taskPanel = null;
    protected LogTabPanel logPanel = null;
    protected AppointmentTabPanel appointmentPanel = null;
    protected ObjectiveTabPanel objectivePanel = null;
    
    public MissionTabPanel(GrTabController parent) {
        super("Values");
        
        // Create the controller
        controller = new MissionTabController(parent);
        
        // Initialize the panel with the controller
        initPanel(controller);
        
        // Create a description panel
        descPanel = new GrDescriptionPanel(Mission.class, "Description");
        // The controller must be known before the panel is registered with it.
        descPanel.setParent(controller);
        // Add the description panel
        tabbedPane.addTab("Desc.", descPanel);
        // Register the description panel with the controller
        controller.registerDescriptionPanel(descPanel);

        // Let the controller know about the treetable
        controller.registerTreeTable(table);
        
        // Create a ref panel and add it to the tabbedpane
        int refColIndex = table.getColumnExt("References").getModelIndex();
        // The References column is looked up by its header text. Renaming it makes getColumnExt
        // return null and this line fail.
        refPanel = new ReferenceTabPanel(controller, MissionModel.getModel(), refColIndex);
        tabbedPane.addTab("Refs", refPanel);
        
        // Create an activities panel and add it.
        activityPanel = new ActivityViewTabPanel(false, false, controller);
        tabbedPane.addTab("Activities", activityPanel);
        
        // Projects of the value
        projectPanel = new ProjectViewTabPanel(false, false, controller);
        tabbedPane.addTab("Projects", projectPanel);
        
        // Tell the controller about the project controller so that it can pass
        // down which value is selected.
        controller.registerProjectViewTabController((ProjectViewTabController)projectPanel.getController());
        
        // Create a task panel
        taskPanel = new RecurringTaskTabPanel(controller);
        tabbedPane.addTab("Tasks", taskPanel);
        
        // Tell the controller about the task controller so that it can pass
        // down which value is selected.
        controller.registerTaskTabController((RecurringTaskTabController)taskPanel.getController());
        
        // Add a list of logs
        logPanel = new LogTabPanel(controller);
        tabbedPane.addTab("Logs", logPanel);
        
        // Appointment List
        appointmentPanel = new AppointmentTabPanel(controller);
        tabbedPane.add("Schedule", appointmentPanel);
        
        // Objectives
        objectivePanel = new ObjectiveTabPanel(controller);
        tabbedPane.addTab("Objectives", objectivePanel);
    }
}
