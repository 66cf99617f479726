package fendara;

import java.awt.Dimension;
import java.text.NumberFormat;

import javax.swing.JFormattedTextField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 *  This class is a formatted text control (float, integer etc) which commits
 * every valid edit as it is typed and fires an "edited" property change with
 * the old and new values.  Changes made through setValue are not reported.
 */
public class GrFormattedTextField extends JFormattedTextField
{
    /**
     * critical section to ignore change notifications invoked by internal changes
     */
    protected Boolean inChange = false;

    /**
     * constructor for an editable field.
     *
     * @param width preferred width
     */
    public GrFormattedTextField(int width)
    {
        this.init(width, true);
    }

    /**
     * text field constructor
     *
     * @param width preferred width
     * @param editable whether the field is editable
     */
    public GrFormattedTextField(int width, boolean editable)
    {
        this.init(width, editable);
    }

    /**
     * text field constructor for an editable field with a number format
     *
     * @param width preferred width
     * @param format the number format
     */
    public GrFormattedTextField(int width, NumberFormat format)
    {
        // The format must go to the superclass constructor, which has to run before init.
        super(format);
        this.init(width, true);
    }

    protected void init(int width, boolean editable)
    {
        this.setEditable(editable);
        // Only the width is changed; the height stays at the current preferred height.
        this.setPreferredSize(new Dimension(width, this.getPreferredSize().height));
        this.getDocument().addDocumentListener(new FormattedTextListener());
    }

    /**
     * we have a custom setValue that bypasses the notification
     * @param value new value
     */
    @Override
    public void setValue(Object value)
    {
        // Replacing the value rewrites the text and fires document events. The flag makes the
        // listener skip them, so programmatic changes are never reported as "edited".
        this.inChange = true;
        super.setValue(value);
        // Numbers are right-aligned; all other values use the leading edge.
        this.setHorizontalAlignment((value instanceof Number ? JTextField.RIGHT : JTextField.LEADING));
        this.inChange = false;
    }

    /**
     * class to listen to document changes
     */
    protected class FormattedTextListener implements DocumentListener
    {
        public void insertUpdate(DocumentEvent e)
        {
            this.handleChange();
        }

        public void removeUpdate(DocumentEvent e)
        {
            this.handleChange();
        }

        public void changedUpdate(DocumentEvent e)
        {
            this.handleChange();
        }

        /**
         * commits a valid edit and reports it
         */
        protected void handleChange()
        {
            try
            {
                // Text that does not parse fires nothing and leaves the last committed value in
                // place.
                if (!inChange && isEditValid())
                {
                    // The old value is read before commitEdit replaces it. No event is fired when
                    // the old and new values are equal and not null.
                    Object oldValue = GrFormattedTextField.this.getValue();
                    // commitEdit can throw a ParseException; the catch below then drops the change
                    // without firing.
                    GrFormattedTextField.this.commitEdit();
                    GrFormattedTextField.this.firePropertyChange("edited", oldValue, GrFormattedTextField.this.getValue());
                }
            }

            catch(Exception ex)
            {
                // doesn't matter
            }
        }
    }
}
