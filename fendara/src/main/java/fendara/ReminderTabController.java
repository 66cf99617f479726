package fendara;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.jdesktop.swingx.JXTable;

/**
 * Controller of the reminder tab. It works on the shared ReminderModel, so reminders added
 * anywhere appear in its table.
 */
public class ReminderTabController extends GrTabController{
	ReminderModel model = null;
	
    protected int selectedRow = -1;
    
	public ReminderTabController(){ 
        super(null, "ReminderTab");
	}
	
	public void registerTable(JXTable table) {

		model = ReminderModel.getModel();
		table.setModel(model);
		super.registerTable(table, model);
	
		// This listener opens the Reminder dialog on insert and closes it when the last row goes.
		model.addTableModelListener(new GrTableModelListener());
		// Multiple selection lets removeAction and removeAllAction delete several reminders at
		// once.
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.getSelectionModel().addListSelectionListener(
				new TableSelectionListener());

		setActions();

		table.getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "gotoAction");
		table.getActionMap().put("gotoAction", goToAction);

		// Enable all selected rows to be deleted
		table.getInputMap().put(KeyStroke.getKeyStroke("DELETE"),
		"deleteAction");
		// DELETE and shift DELETE both map to removeAction.
		table.getInputMap().put(KeyStroke.getKeyStroke("shift DELETE"),
		"deleteAction");
		table.getActionMap().put("deleteAction", removeAction);
		                     
	}
	
	/**
	 * Responds to change of selected row in the table by setting it
	 * and calling setActions to configure actions that depend on rows selected.
	 */
	protected class TableSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			try {
				// Only the first selected view row drives selectedRow, which goToAction uses. It
				// is converted to a model index because the table view may be sorted.
				int tableRow = table.getSelectedRow();

				if (tableRow >= 0) {

					// convert to sorted model
					selectedRow = table.convertRowIndexToModel(tableRow);
				} else {
					selectedRow = -1;
				}

				setActions();
			} catch (Exception ex) {
				Main.showException("Error during row selection", ex);
			}
		}
	}
	
	  /**
     * Shows the Reminder dialog when a reminder is inserted and hides it
     * when the last reminder is deleted.
     */
    protected class GrTableModelListener implements TableModelListener {
        public void tableChanged(TableModelEvent e) {
        	ReminderDialog d = ReminderDialog.getDialog();
            switch(e.getType()) {
                case TableModelEvent.DELETE:
                	// The dialog is hidden only when the model is empty. Deleting one of several
                	// rows keeps it open.
                	if (model.getRowCount()==0) d.setVisible(false);                     
                    break;
                case TableModelEvent.INSERT:
                    if(!d.isVisible()) {
                        d.setVisible(true);
                    }
                    // Focus is requested only when the dialog is not already the active window.
                    if(!d.isActive()) {
                        d.requestFocus();
                    }
                    break;
                default:
                    break;
            }
        }
    }
    
	/**
	 * Set the enables of the actions.
	 */
	protected void setActions() {
		// Both actions need a selected row. goToAction reads selectedRow directly.
		goToAction.setEnabled(selectedRow >= 0);
		removeAction.setEnabled(selectedRow >= 0);
	}
	
	/**
	 * Return a list of sorted model row indexes for the selected rows in this
	 * instance's tableModel.
	 * 
	 * @param ascending
	 *            - true if result must be sorted ascending, false for descending
	 * 
	 * @return the model row indexes of the selected rows
	 */
	protected List<Integer> getSelectedRows(boolean ascending) {

		List<Integer> l = new ArrayList<Integer>();

		int selectedRows[] = table.getSelectedRows();
		for (int i : selectedRows) {
			l.add(table.convertRowIndexToModel(i));
		}

		// Sorted by model index, since view order and model order can differ.
		Collections.sort(l);
		if (!ascending) {
			Collections.reverse(l);
		}
		return l;
	}   
 
	/**
	 * Goto the associated data object
	 */
	public Action goToAction = new GrAction(null, null,
			"Go To", "Go to selected object (Enter)", KeyEvent.VK_UNDEFINED) {
		@Override
		public void actionPerformed(ActionEvent event) {
			try {
				goToObject(((Reminder) model.getUserObject(selectedRow)).getDataObject());				
			} catch (Exception e) {
				Main.showException("Cannot go to selected object", e);
			}
		}
	};

	
	public Action removeAllAction = new GrAction(null, null, "Remove All",
			"Remove All Reminders", KeyEvent.VK_UNDEFINED) {
		@Override
		public void actionPerformed(ActionEvent event) {
			try {
				// Selecting every row fires the selection listener, which sets selectedRow. With
				// an empty table it stays -1 and removeAction does nothing.
				table.selectAll();
				removeAction.actionPerformed(null);
			} catch (Exception e) {
				Main.showException("Error removing all reminders", e);
			}
		}
	};

	/**
	 * Remove the object from the reminder list
	 */ 
	public Action removeAction = new GrAction(
	            "/toolbarButtonGraphics/general/Remove16.gif",
			"/toolbarButtonGraphics/general/Remove24.gif", "Remove Reminder",
			"Remove selected reminders", KeyEvent.VK_UNDEFINED) {
		@Override
		public void actionPerformed(ActionEvent event) {
			try {

				if (selectedRow >= 0) {

					List<Integer> l;

					// get a list of selected rows sorted in descending order
					// so as to avoid problems with the effect of deleting some
					// rows on the selected row indexes
					l = getSelectedRows(false);

					// Captured before removal so the selection can be put back near where it was.
					int oldRow = table.getSelectedRow();
					int oldRowCount = table.getRowCount();

					// Clear the selected rows
					table.getSelectionModel().clearSelection();

					Iterator i = l.iterator();

					while (i.hasNext()) {
						// Each removal goes through ReminderModel.removeRow, which also clears an
						// Appointment's reminder period.
						model.removeRow(((Integer) i.next()));
					}

					if (table.getRowCount() > 0) {
						int nextRow;
						// The selection is clamped to the last remaining row. Example: with 5 rows
						// and rows 3 and 4 selected, 3 rows remain and the selection moves to row
						// min(3, 2) = 2.
						if (table.getRowCount() == oldRowCount) {
							nextRow = oldRow;
						} else {
							nextRow = Math.min(oldRow, (table.getRowCount() - 1));
						}
						table.setRowSelectionInterval(nextRow, nextRow);
					}
					table.requestFocusInWindow();
				}
			} catch (Exception e) {
				Main.showException("Error removing selected rows", e);
			}
		}
	};
}
