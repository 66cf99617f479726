package fendara;

import TelvoVel.Contact;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;

/**
 * A custom component for selecting contacts. The component displays a 
 * non-editable text field that shows the selected contact, a 
 * button for selecting another contact, and a button for viewing 
 * details about the current selection.
 */
public class ContactComboBox extends JPanel {
    protected Contact contact = null;
    protected ContactModel model = ContactModel.getModel();
    protected JFormattedTextField contactText = new JFormattedTextField();
    protected JButton contactSelectButton = new JButton("<<");
    protected JButton contactDetailsButton = new JButton(">>");

    public ContactComboBox(int width)
    {
       // Height is read before any preferred size is set, so the buttons below can match the text
       // field's default height.
       int h = contactText.getPreferredSize().height;

       ((FlowLayout)getLayout()).setHgap(0);
       ((FlowLayout)getLayout()).setVgap(0);

       contactText.setEditable(false);
       contactText.setPreferredSize(new Dimension(width, h));
       this.add(contactText);

       contactSelectButton.setToolTipText("Select Contact");
       contactSelectButton.setPreferredSize(new Dimension(20, h));
       contactSelectButton.addActionListener(new ActionListener () {
           public void actionPerformed(ActionEvent e) {
               contactSelectHandler();
           }
       });
       this.add(contactSelectButton);

       // Empty panel acts as a spacer between the select and details buttons.
       this.add(new JPanel());

       contactDetailsButton.setToolTipText("View Contact Details");
       contactDetailsButton.setPreferredSize(new Dimension(
               contactDetailsButton.getPreferredSize().width, h));
       contactDetailsButton.addActionListener(new ActionListener () {
           public void actionPerformed(ActionEvent e) {
               contactDetailsHandler();
           }
       });
       // Stays disabled until setContact receives a non-null contact.
       contactDetailsButton.setEnabled(false);
       this.add(contactDetailsButton);
    }

    /**
     * Sets the contact selected by this component.
     */
    public void setContact(Contact contact) {
        this.contact = contact;
        contactText.setValue(contact);
        // Details need a contact to look up, so the button follows whether one is set.
        contactDetailsButton.setEnabled(contact != null);
    }

    /**
     * Returns the contact selected by this component.
     */
    public Contact getContact() {
        return contact;
    }

    /**
     * Displays the contact selection dialog when 
     * the << button is pressed.
     */
    protected void contactSelectHandler()
    {
       try {
           new ContactSelectionDialog(false, contact).setVisible(true);

           // A null result clears the contact only for an explicit empty selection; otherwise the
           // current contact is kept.
           Contact c = ContactSelectionDialog.getSelectedContact();
           if (c != null) {
               setContact(c);
           }
           else if (ContactSelectionDialog.isEmptySelection()) {
               setContact(null);
           }
       }
       catch (Exception e) {
           // Errors are reported here instead of escaping the button listener.
           Main.showException("Error selecting contact", e);
       }
    }

    /**
     * Displays the contact details dialog when the >>
     * button is pressed.
     */
    protected void contactDetailsHandler()
    {
       try {
           new ContactDetailsDialog(model.getRow(contact)).setVisible(true);
       }
       catch (Exception e) {
           Main.showException("Error viewing contact details", e);
       }
    }
}
