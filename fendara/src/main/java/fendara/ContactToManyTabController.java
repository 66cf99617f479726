/*
 * Lists the contacts linked to the parent tab's current master object through a to-many property.
 * When the parent is a Tag, the property becomes "tags", and each update filters the rows to that
 * tag through the "Tags" column. New links are made in addToMany through a ContactSelectionDialog
 * rather than a details dialog.
 */
package fendara;

import TelvoVel.Contact;

import java.util.List;
import java.util.Observable;

import org.apache.cayenne.DataObject;

public class ContactToManyTabController extends GrToManyTableTabController
{
    public ContactToManyTabController(GrTabController parent)
    {
        super(parent, "ContactToManyTab");
    }

    protected void selectionChanged(int selectedRow)
    {
        descPanel.setRow(selectedRow);
    }

    protected GrCommonTableModel initModel()
    {
        return ContactModel.getModel();
    }

    protected void initTable()
    {
        super.initTable();

        // For any parent other than Tag, toManyProp keeps whatever the superclass set.
        if (parentController.getClassName().equals("Tag"))
            toManyProp = "tags";
    }

     protected void showDetails(int row)
     {
        new ContactDetailsDialog(row).setVisible(true);
     }

    protected void showDetails()
    {
        // No-op - add done in the selection dialog
    }

    protected void tableChangedCallback()
    {
        super.tableChangedCallback();
    }

    public void update(Observable o, Object arg)
    {
        // The superclass update runs first; the tag filter is then reapplied with the current
        // masterObject.
        super.update(o, arg);

        String className = parentController.getClassName();

        if (className.equals("Tag"))
            setNodeFilter(masterObject, "Tags");
    }

    /**
     * Clears the selection, shows the selection dialog and links each chosen contact that is not
     * yet linked. It refreshes that contact's row, adds the row to the selection and scrolls to
     * the highest view row added so far. For example, adds at view rows 3 and 7 end scrolled to
     * row 7. Contacts that are already linked are skipped. Any exception is reported and not
     * rethrown.
     */
    public void addToMany()
    {
        try
        {
            table.clearSelection();

            ContactSelectionDialog dlg = new ContactSelectionDialog(true, null);
            dlg.setVisible(true);
            // The chosen contacts are read from the dialog's static state once setVisible returns.
            List<Contact> contacts = ContactSelectionDialog.getSelectedContacts();

            int lastAddedRow = -1;

            for (Contact contact : contacts)
            {
                if (!((List<DataObject>)contact.readProperty(toManyProp)).contains(masterObject))
                {
                    contact.addToManyTarget(toManyProp, (DataObject)masterObject, true);
                    // The model row is refreshed, then converted to a view index, because
                    // selection and scrolling work in view coordinates.
                    int row = model.getRow(contact);

                    model.updateRow(row);
                    row = table.convertRowIndexToView(row);

                    table.getSelectionModel().addSelectionInterval(row, row);

                    if (row > lastAddedRow)
                        lastAddedRow = row;
                }

                if (lastAddedRow >= 0)
                    table.scrollRowToVisible(lastAddedRow);
            }

            // The parent controller is told once, after all the links have been added.
            parentController.tabFocusGained();
        }
        catch (Exception e)
        {
            Main.showException("Error adding contacts", e);
        }
    }
}
