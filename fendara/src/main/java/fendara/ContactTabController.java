/*
 * Drives the main contact tab over the ContactModel singleton. It opens ContactDetailsDialog for
 * an existing row or a new record. It also forwards each selection change to the registered
 * recurring-task controller and to the description panel.
 */
package fendara;

import TelvoVel.Contact;

/**
 * Tab controller for Contacts
 */
public class ContactTabController extends GrTableTabController
{
    protected RecurringTaskTabController taskController = null;

    public ContactTabController()
    {
        super(null, "ContactTab");
    }

    /**
     * Must be called before any selection change, because selectionChanged uses taskController
     * without a null check; it starts with no contact set.
     */
    public void registerTaskTabController(RecurringTaskTabController t)
    {
        taskController = t;
        taskController.setContact(null);
    }

    protected void initTable()
    {
        enableCopyPaste();
    }

    protected GrCommonTableModel initModel()
    {
        return ContactModel.getModel();
    }

     protected void showDetails(int row)
     {
        new ContactDetailsDialog(row).setVisible(true);
     }

    protected void showDetails()
    {
        new ContactDetailsDialog().setVisible(true);
    }

    protected void tableChangedCallback()
    {
        super.tableChangedCallback();
    }

    /**
     * A negative row clears the task controller's contact; otherwise that row's contact from the
     * model is passed on.
     */
    protected void selectionChanged(int row)
    {
        if (row < 0)
            taskController.setContact(null);
        else
        {
            Contact c = (Contact)model.getUserObject(row);
            taskController.setContact(c);
        }

        descPanel.setRow(row);
    }
}
