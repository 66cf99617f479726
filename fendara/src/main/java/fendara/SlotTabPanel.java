package fendara;

/**
 * The Slots tab holds the slot tree plus detail tabs for refs, activities, tasks, logs and the
 * schedule of the selected slot.
 */
public class SlotTabPanel extends GrTreeTableTabPanel {
    protected SlotTabController controller;
    
    protected ReferenceTabPanel refPanel = null;
    protected ActivityViewTabPanel activityPanel = null;
    protected RecurringTaskTabPanel taskPanel = null;
    protected LogTabPanel logPanel = null;
    protected AppointmentTabPanel appointmentPanel = null;
    
    public SlotTabPanel(GrTabController parent) {
        super("Slots");
        
        // Create the controller
        controller = new SlotTabController(parent);
        
        // Initialize the panel with the controller
        initPanel(controller);
        
        // Let the controller know about the treetable
        controller.registerTreeTable(table);
        
        // Create a ref panel and add it to the tabbedpane
        int refColIndex = table.getColumnExt("References").getModelIndex();
        // The model index is used so the column still resolves when the view hides or reorders it;
        // "References" must match SlotModel.columnNames.
        refPanel = new ReferenceTabPanel(controller, SlotModel.getModel(), refColIndex);
        tabbedPane.addTab("Refs", refPanel);
        
        // Create an activities panel and add it.
        activityPanel = new ActivityViewTabPanel(false, false, controller);
        tabbedPane.addTab("Activities", activityPanel);
        
        // Create a task panel
        taskPanel = new RecurringTaskTabPanel(controller);
        // The task panel must exist before its controller is registered just below, which is why
        // it is created here.
        tabbedPane.addTab("Tasks", taskPanel);
        
        // Tell the controller about the task controller so that it can pass
        // down which slot is selected.
        controller.registerTaskTabController((RecurringTaskTabController)taskPanel.getController());
        
        // Add a list of logs
        logPanel = new LogTabPanel(controller);
        tabbedPane.addTab("Logs", logPanel);
        
        // Appointment List
        appointmentPanel = new AppointmentTabPanel(controller);
        // JTabbedPane.add with a String adds a tab with that title.
        tabbedPane.add("Schedule", appointmentPanel);
    }
}
