/*
 * Builds the contacts panel embedded under a parent tab. It has its own
 * ContactToManyTabController, a Description sub-tab bound to the "Comments" property, and a
 * References sub-tab tied to the model index of the References column.
 */
package fendara;

import TelvoVel.Contact;

public class ContactToManyTabPanel extends GrToManyTableTabPanel
{
    protected GrDescriptionPanel descPanel = null;
    protected ReferenceTabPanel refPanel = null;
    protected ContactToManyTabController controller = null;

    public ContactToManyTabPanel(GrTabController parent)
    {
        super("Contacts");

        controller = new ContactToManyTabController(parent);
        initPanel(controller);

        descPanel = new GrDescriptionPanel(Contact.class, "Comments");
        descPanel.setParent(controller);
        tabbedPane.addTab("Description", descPanel);
        controller.registerDescriptionPanel(descPanel);
        controller.registerTable(table);

        refPanel = new ReferenceTabPanel(controller, ContactModel.getModel(), table.getColumnExt("References").getModelIndex());
        tabbedPane.addTab("References", refPanel);
    }
}
