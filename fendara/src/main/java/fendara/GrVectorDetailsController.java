/*
 * Drives a details dialog that edits one record shown in a GrVectorTableModel. A row of zero or
 * more edits the record taken from the model, while a negative row means a new record. okHandler
 * has the dialog copy its fields into the record, then adds or updates the model row and enables
 * the main save action; validation errors are shown to the user and reported as false.
 */
package fendara;

import TelvoVel.GrException;

//=========================================================================================================================================
public class GrVectorDetailsController
{
	protected GrVectorTableModel model = null;
	protected int row;
	protected GrVectorDetailsDialog dialog = null;
	protected Object rec = null;
	protected boolean isNewRec = false;

	//-----------------------------------------------------------------------------------------------------------------------------------------
	public GrVectorDetailsController(GrVectorTableModel model, int row, GrVectorDetailsDialog dialog)
	{
		this.model = model;
		this.row = row;
		this.dialog = dialog;
		if (row >= 0)
			rec = model.getUserObject(row);
		else
			isNewRec = true;
		// The dialog returns the record to edit, which for a new record is the object it creates
		// from null.
		rec = dialog.displayRecord(rec, isNewRec);
	}

	//-----------------------------------------------------------------------------------------------------------------------------------------
	public boolean okHandler()
	{
		try
		{
			if (!saveRecord())
				return false;
			if (isNewRec)
				model.addRow(rec);
			else
				model.updateRow(row);
			// Enabling the save action marks that unsaved changes exist.
			MainFrame.getController().saveAction.setEnabled(true);
			return true;
		}
		catch (Exception e)
		{
			Main.showException("Error saving vector details", e);
			return false;
		}
	}

	//-----------------------------------------------------------------------------------------------------------------------------------------
	public void cancelHandler()
	{
	}

	//-----------------------------------------------------------------------------------------------------------------------------------------
	public boolean saveRecord()
	{
		try
		{
			dialog.saveRecord(rec);
			return true;
		}
		catch (Exception e)
		{
			// A GrException is treated as a validation message and shown plainly, while any other
			// exception is shown as an error with details.
			if (GrException.class.isInstance(e))
				Main.showErrorMessage(e.getMessage(), "Record Validation Failed");
			else
				Main.showException("Error saving the record", e);
			return false;
		}
	}

};
