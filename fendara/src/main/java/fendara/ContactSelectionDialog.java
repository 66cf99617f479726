/*
 * Lets the user pick one or more contacts from a table backed by the shared ContactModel. The
 * dialog builds a primary ContactSelectionPanel, which it places in the right panel, and a second
 * panel in slave mode, which it keeps as slavePanel. Each panel gets its own controller, whose tab
 * id selects a separate set of stored column preferences. Pressing Enter in a table calls the
 * dialog's okHandler. Callers then read the result through the static getters, which return
 * inherited static selection fields; getSelectedObjects is the method here that fills the list.
 */
package fendara;

import TelvoVel.Contact;
import TelvoVel.Tag;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

/**
 * Selection dialog for Contacts
 */
public class ContactSelectionDialog extends GrTagSelectionDialog
{
    public ContactSelectionDialog(Boolean multipleSelection, Contact contact)
    {
        super(multipleSelection);
        // multipleSelection is unboxed here, so it must not be null; true gives the title "Select
        // Contacts".
        setTitle("Select Contact" + (multipleSelection ? "s" : ""));

        selectionPanel = new ContactSelectionPanel(multipleSelection, false);

        // A null contact leaves the table unselected; the preselection needs the panel to exist,
        // so it follows its creation.
        if (contact != null)
            ((ContactSelectionPanel)selectionPanel).selectContact(contact);

        // Slave mode only changes the controller's tab id, so this panel keeps its column
        // preferences apart from the primary one.
        slavePanel = new ContactSelectionPanel(multipleSelection, true);

        rightPanel.add(selectionPanel);

        augmentDialog(selectionPanel);
    }

    /**
     * Picks tab id "ContactSelectorByTag" in slave mode and "ContactSelector" otherwise, and seeds
     * default visible columns the first time that id is seen.
     */
    protected class ContactSelectionController extends GrTabController
    {
        public ContactSelectionController(Boolean multipleSelection, Boolean slaveMode)
        {
            super(null, slaveMode ? "ContactSelectorByTag" : "ContactSelector");

            // The key is the tab id plus ".visibleColumns", e.g. "ContactSelector.visibleColumns";
            // a saved value is never overwritten.
            String visibleColumns = GrPreferences.getValue(tabId + ".visibleColumns");

            if (visibleColumns == null)
                GrPreferences.setValue(tabId + ".visibleColumns", "Category;Group;Name;");
        }
    }

    protected class ContactSelectionPanel extends SelectionSlavePanel
    {
        protected GrTable contactTable = new GrTable();
        protected ContactSelectionController controller;
        protected ContactModel model = ContactModel.getModel();

        public ContactSelectionPanel(final Boolean multipleSelection, final Boolean slaveMode)
        {
            super();
            // The controller is created before registerTable so that it can take over the table
            // and the shared model.
            controller = new ContactSelectionController(multipleSelection, slaveMode);
            contactTable.setModel(model);
            controller.registerTable(contactTable, model);

            // Without multiple selection the table keeps its default selection mode.
            if (multipleSelection)
                contactTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

            setViewportView(contactTable);
            setPreferredSize(new Dimension(350, 400));

            // Binds Enter in the table's focused input map to an action that calls the enclosing
            // dialog's okHandler.
            contactTable.getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "okAction");
            contactTable.getActionMap().put("okAction", new AbstractAction()
                                                        {
                                                            public void actionPerformed(ActionEvent e)
                                                            {
                                                                ContactSelectionDialog.this.okHandler();
                                                            }
                                                        });
        }

        public void selectContact(Contact contact)
        {
            // A negative row means the contact is not in the model, and nothing gets selected;
            // otherwise the model index is turned into a view index, because sorting and filtering
            // can reorder rows.
            int row = model.getRow(contact);

            if (row >= 0)
            {
                row = contactTable.convertRowIndexToView(row);
                contactTable.getSelectionModel().setSelectionInterval(row, row);
                contactTable.scrollRowToVisible(row);
            }
        }

        public Object getSelectedObject()
        {
            // getSelectedRow gives a view index, or -1 when nothing is selected; it is converted
            // back to a model index before the lookup.
            int row = contactTable.getSelectedRow();

            if (row >= 0)
                return model.getUserObject(contactTable.convertRowIndexToModel(row));
            else
                return null;
        }

        /**
         * Appends to the shared selectedObjects list without clearing it first, in view order;
         * rows 0 and 2 selected add two contacts.
         */
        public void getSelectedObjects()
        {
            int[] rows = contactTable.getSelectedRows();

            if (rows != null)
            {
                for (int row : rows)
                    selectedObjects.add(model.getUserObject(contactTable.convertRowIndexToModel(row)));
            }
        }

        public void update(Tag t)
        {
            // Filters the rows by the given tag, matched against the model's "Tags" column.
            controller.setNodeFilter(t, model.findColumn("Tags"));
        }

        public void clearSelection()
        {
            contactTable.clearSelection();
        }
    }

    /**
     * Casts whatever the inherited static selectedObject holds, which may be null.
     */
    public static Contact getSelectedContact()
    {
        return (Contact)selectedObject;
    }

    public static List<Contact> getSelectedContacts()
    {
        return selectedObjects;
    }
}
