package fendara;

/**
 * \class ContactDetailsDialog
 * \brief Dialog for displaying/editing details of a contact, hosting a ContactDetailsPanel
 */
public class ContactDetailsDialog extends javax.swing.JDialog {

    /** Panel holding the contact fields and the OK/Cancel buttons */
    protected ContactDetailsPanel panel = null;

    /** Contact details dialog for a new contact */
    public ContactDetailsDialog() {
        init(new ContactDetailsPanel());
    }

    /** Contact details dialog for the contact in the given row of the contact model */
    public ContactDetailsDialog(int row) {
        init(new ContactDetailsPanel(row));
    }

    /**
     * The dialog is modal. augmentDialog wires the panel's focus root, OK button and Cancel button
     * to the dialog.
     */
    protected void init(ContactDetailsPanel panel) {
        this.panel = panel;
        this.setModal(true);
        this.setTitle("Contact Details");
        this.setContentPane(panel);
        GrUtilities.augmentDialog(this, panel.getFocusRoot(), panel.getDefaultButton(), panel.getCancelButton());
        MainFrame.getController().centerComponent(this);
    }
}
