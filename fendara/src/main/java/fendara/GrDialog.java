package fendara;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXDatePicker;

/**
 * Provides a basis for standardized GUI dialog's as provided by these utilities, with Ok and Cancel
 *  buttons at the bottom of the dialog and fields that trigger the Ok handler.
 * The GrDialog object is an abstract class.  When creating a dialog, create a subclass for the 
 *  dialog class and code your custom attributes, implementing the okHandler method.
 *  
 * @see GrDetailsDialog
 */
public abstract class GrDialog extends JDialog 
{
	protected JButton okButton = new JButton("Ok");
	protected JButton cancelButton = new JButton("Cancel");
	protected JPanel bottomPanel = new JPanel();
	
	
	public GrDialog()
	{
		/*
		 * set the Ok and Cancel buttons
		 */
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) 
			{
				// Unlike cancelHandler, nothing here closes the dialog; the subclass's okHandler
				// decides whether it closes.
				GrDialog.this.okHandler();
			}
		});
		bottomPanel.add(okButton);
		
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) 
			{
				GrDialog.this.cancelHandler();
			}
		});
		bottomPanel.add(cancelButton);
		add(bottomPanel, BorderLayout.PAGE_END);
	}
	
	protected void augmentDialog(JComponent focusField)
	{
		GrUtilities.augmentDialog(this, focusField, okButton, cancelButton);
		
		// Packing comes before centering so the dialog is centered at its final size.
		if (focusField == null)
			pack();
		
		MainFrame.getController().centerComponent(this);
	}
	
	protected abstract void okHandler();
	
	protected void cancelHandler()
	{
		dispose();
	}
	
	/**
	 * GrDialogFormattedField
	 * 
	 * Formatted text field that invokes the dialog's okHandler when RETURN is pressed in the field.
	 *
	 */
    protected class GrDialogFormattedField extends GrFormattedTextField
	{
    	public GrDialogFormattedField(int width)
		{
    		super(width);
    		// RETURN in the field acts like pressing Ok.
    		addActionListener(new ActionListener() {
    			public void actionPerformed(ActionEvent e) 
    			{
    				GrDialog.this.okHandler();;
    			}
    		});
		}
	}
	
	/**
	 * GrDialogMoneyField
	 * 
	 * Money field that invokes the dialog's okHandler when RETURN is pressed in the field.
	 */
    protected class GrDialogMoneyField extends GrMoneyField
	{
    	public GrDialogMoneyField(int width)
		{
    		super(width);
    		addActionListener(new ActionListener() {
    			public void actionPerformed(ActionEvent e) 
    			{
    				GrDialog.this.okHandler();;
    			}
    		});
		}
	}
    
    /**
     * GrDialogDatePicker
     * 
     * Date picker that moves the focus to the dialog's Ok button when a date is committed or cancelled.
     */
    protected class GrDialogDatePicker extends JXDatePicker
    {

		public GrDialogDatePicker(int width)
		{
			// The text field is used only for its height, so the picker matches a single-line
			// field.
			JTextField t = new JTextField();
			setPreferredSize(new Dimension(width, t.getPreferredSize().height));
		}

		public void setDate(Date date)
		{
			super.setDate(date);
		}

		@Override
		protected void fireActionPerformed(String action)
		{
			// Listeners are notified before focus moves to Ok.
			super.fireActionPerformed(action);
			if (action.equals("datePickerCommit") || action.equals("datePickerCancel"))
				okButton.requestFocusInWindow();
		}

    }
    
    /**
     * GrDialogDatePickerPanel
     * 
     * Encapsulates the date-picker with a clear button.  Mimics date-picker functionality.
     *
     */
    public class GrDialogDatePickerPanel extends JPanel
    {
    	GrDialogDatePicker datePicker;
    	
    	public GrDialogDatePickerPanel(int width)
    	{
    		((FlowLayout)getLayout()).setHgap(0);
    		((FlowLayout)getLayout()).setVgap(0);
    		
    		datePicker = new GrDialogDatePicker(width);
    		add(datePicker);
    		// Stands in for the gap, since hgap is set to 0.
    		add(new JPanel());  //fake gap
    		JButton clearButton = new JButton("Clear");
    		// The Clear button takes the picker's height so the row lines up.
    		clearButton.setPreferredSize(new Dimension(clearButton.getPreferredSize().width, datePicker.getPreferredSize().height));
    		clearButton.addActionListener(new ActionListener() {

    			public void actionPerformed(ActionEvent e)
    			{
    				// After a clear, getDate returns null.
    				datePicker.setDate(null);
    			}});
    		add(clearButton);
    	}
    	
    	public Date getDate() {
    		return datePicker.getDate();
    	}
    	
    	public void setDate(Date date) {
    		datePicker.setDate(date);
    	}
    	
    	public void addActionListener(ActionListener listener) {
    		// Listeners get the picker's own actions, such as commit and cancel.
    		datePicker.addActionListener(listener);
    	}
    }
   
}
