/*
 * Builds the objectives tab: a table run by an ObjectiveTabController under the given parent, plus
 * Description, References, Logs and Schedule sub-tabs that all share that controller.
 */
package fendara;

import TelvoVel.Objective;

public class ObjectiveTabPanel extends GrTableTabPanel {

    protected ObjectiveTabController controller;
    protected GrDescriptionPanel descPanel=null;
    protected ReferenceTabPanel refPanel=null;
    protected LogTabPanel logPanel=null;
    protected AppointmentTabPanel appointmentPanel=null;

    public ObjectiveTabPanel(GrTabController parent) {
        super("Objectives");
        controller=new ObjectiveTabController(parent);
        initPanel(controller);
        descPanel=new GrDescriptionPanel(Objective.class, "Description");
        descPanel.setParent(controller);
        tabbedPane.addTab("Description", descPanel);
        controller.registerDescriptionPanel(descPanel);
        controller.registerTable(table);

        // The References column is looked up by name and its model index passed on, so the
        // reference panel reads the right model column even if the table's columns are reordered.
        refPanel=new ReferenceTabPanel(controller, ObjectiveModel.getModel(),
                table.getColumnExt("References").getModelIndex());
        tabbedPane.addTab("References", refPanel);
        logPanel=new LogTabPanel(controller, false);
        tabbedPane.addTab("Logs", logPanel);
        appointmentPanel=new AppointmentTabPanel(controller, false);
        tabbedPane.addTab("Schedule", appointmentPanel);
    }
}
