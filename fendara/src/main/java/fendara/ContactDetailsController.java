/*
 * Hands the Contact entity class, the row index and the details dialog to the GrDetailsController
 * superclass constructor, which gives contact editing the shared details-controller behaviour.
 */
package fendara;

import TelvoVel.Contact;

import javax.swing.JComboBox;

public class ContactDetailsController extends GrDetailsController
{
    protected JComboBox categoryField = null;
    protected JComboBox groupField = null;

    protected ContactModel contactModel = null;
    
    public ContactDetailsController(int row, GrDetailsDialog dialog)
    {
        super(Contact.class, row, dialog);
    }    
}
