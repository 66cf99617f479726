/*
 * Builds the contacts tab: a table driven by a ContactTabController, with sub-tabs beneath it. The
 * sub-tabs are Comments, Activities, Tasks, Logs, Tags, Schedule, Objectives and References, and
 * each is handed the same controller. The order of setup matters: initPanel runs first, then the
 * description panel and table are registered, then the sub-panels are added. Only the task panel's
 * controller is registered back with the contact controller, so that a selection change updates
 * its contact.
 */
package fendara;

import TelvoVel.Contact;

/**
 * Tab panel for Contacts
 */
public class ContactTabPanel extends GrTableTabPanel
{
    protected RecurringTaskTabPanel taskPanel = null;
    protected ActivityViewTabPanel activityPanel = null;
    protected LogTabPanel logPanel = null;
    protected TagViewTabPanel tagPanel = null;
    protected ObjectiveTabPanel objectivePanel = null;
    protected AppointmentTabPanel appointmentPanel = null;
    protected ReferenceTabPanel refPanel = null;
    protected GrDescriptionPanel descPanel = null;
    protected ContactTabController controller = null;

    public ContactTabPanel()
    {
        super("Contacts");

        controller = new ContactTabController();
        // Runs before any sub-panel is added and before table is registered below.
        initPanel(controller);

        descPanel = new GrDescriptionPanel(Contact.class, "Comments");
        descPanel.setParent(controller);
        tabbedPane.addTab("Comments", descPanel);
        controller.registerDescriptionPanel(descPanel);
        controller.registerTable(table);

        activityPanel = new ActivityViewTabPanel(false, false, controller);
        tabbedPane.addTab("Activities", activityPanel);
        taskPanel = new RecurringTaskTabPanel(controller);
        tabbedPane.addTab("Tasks", taskPanel);
        // Required: selectionChanged in the controller calls the task controller without checking
        // for null.
        controller.registerTaskTabController((RecurringTaskTabController)taskPanel.getController());
        logPanel = new LogTabPanel(controller);
        tabbedPane.addTab("Logs", logPanel);
        tagPanel = new TagViewTabPanel(controller);
        tabbedPane.addTab("Tags", tagPanel);
        appointmentPanel = new AppointmentTabPanel(controller);
        tabbedPane.add("Schedule", appointmentPanel);
        objectivePanel = new ObjectiveTabPanel(controller);
        tabbedPane.addTab("Objectives", objectivePanel);
        // Passes the model index of the "References" column, so moving columns in the view does
        // not change which data the panel reads.
        refPanel = new ReferenceTabPanel(controller, ContactModel.getModel(), table.getColumnExt("References").getModelIndex());
        tabbedPane.addTab("References", refPanel);
   }
}
