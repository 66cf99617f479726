package fendara;

import TelvoVel.RecurringTask;

/**
 * \class RecurringTaskTabPanel
 * \brief Container for RecurringTask table, description, log and other panels. Also creates the tab panel controller
 */

public class RecurringTaskTabPanel extends GrTableTabPanel{

    /** Tab controller for this panel */
    protected RecurringTaskTabController controller;

    /** Description panel attached to the table */
    protected GrDescriptionPanel descPanel = null;

    /** Reference tab */
    protected ReferenceTabPanel refPanel = null;
    
    /** Tab for the activities linked to this recurring task */
    protected ActivityViewTabPanel activityPanel = null;
    
    /** Values linked to this task */
    protected MissionToManyTabPanel valuesPanel = null;
    
    /** Log tab */
    protected LogTabPanel logPanel = null;
    
    public RecurringTaskTabPanel(GrTabController parent) {
        super("Tasks");

        // initialize controller
        controller = new RecurringTaskTabController(parent);
        // The code below uses table and tabbedPane only after this call, so it must stay ahead of
        // them.
        initPanel(controller);
        
        descPanel = new GrDescriptionPanel(RecurringTask.class, "Description");
        descPanel.setParent(controller);
        tabbedPane.addTab("Description", descPanel);

        controller.registerDescriptionPanel(descPanel);
        controller.registerTable(table);

        // Activities and Logs exist only on the top-level panel, the one with no parent
        // controller. Nested panels leave activityPanel and logPanel null.
        if (parent == null) {
            activityPanel = new ActivityViewTabPanel(false, false, controller);
            tabbedPane.addTab("Activities", activityPanel); 
            
            //add the standard log tab
            logPanel = new LogTabPanel(controller);
            tabbedPane.addTab("Logs", logPanel);
        }
        
        //add the References tab
        refPanel = new ReferenceTabPanel(controller, RecurringTaskModel.getModel(), table.getColumnExt("References").getModelIndex());
        // For a top-level panel the tab order is Description, Activities, Logs, References,
        // Values. Nested panels show only Description and References.
        tabbedPane.addTab("References",refPanel);

        //Finally, add the Values tab panel if relevant
        if (parent == null) {
            valuesPanel = new MissionToManyTabPanel(controller);
            tabbedPane.addTab("Values", valuesPanel);
        }

    }
}
