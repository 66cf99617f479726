package fendara;

/**
 * \class PlanTabPanel
 * \brief Container for Plan table, objective, log and reference panels. Also creates the tab panel controller
 */

public class PlanTabPanel extends GrTableTabPanel{

    /** Tab controller for this panel */
    protected PlanTabController controller;

    /** Reference tab */
    protected ReferenceTabPanel refPanel = null;
    
    /** Tab for the objectives of this plan */
    protected ObjectiveTabPanel objectivePanel = null;
    
    /** Log tab */
    protected LogTabPanel logPanel = null;
    
    public PlanTabPanel(GrTabController parent) {
        super("Plans");

        // initialize controller
        controller = new PlanTabController(parent);
        initPanel(controller);
        
        // The objective, log and reference panels take this controller as their parent, so they
        // follow the plan selected here.
        controller.registerTable(table);

        //add the Objectives tab
        objectivePanel = new ObjectiveTabPanel(controller);
        tabbedPane.addTab("Objectives", objectivePanel);

        //add the standard log tab
        logPanel = new LogTabPanel(controller);
        tabbedPane.addTab("Logs", logPanel);
        
        //add the References tab
        refPanel = new ReferenceTabPanel(controller, PlanModel.getModel(), table.getColumnExt("References").getModelIndex());
        tabbedPane.addTab("References",refPanel);
    }
}
