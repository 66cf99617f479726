package fendara;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.jdesktop.swingx.JXTable;

/**
 * Implements a controller for a tab showing tabular data using a JTable.
 * 
 */
public abstract class GrTableViewTabController extends GrTabController {
	/**
	 * The selected row in the table; -1 if no row is selected.
	 */
	protected int selectedRow = -1;
	protected GrTreeTableModel model = null;
	protected Boolean newActionSavedStatus = null;

	/**
	 * Constructs a tab controller appearing as a sub-tab of the given
	 * <code>parent</code> tab controller and identified by <code>tabId</code>.
	 */
	public GrTableViewTabController(GrTabController parent, String tabId) {
		super(parent, tabId);
		// Field initializers have already run here, so editAction exists. It starts disabled
		// because selectedRow is -1 until a row is selected.
		editAction.setEnabled(false);
	}

	/**
	 * Registers the given table with the controller.
	 */
	public void registerTable(JXTable table) {
		// A fresh model is built on every registration, so the model field always matches the
		// model set on the table below.
		model = initModel();
		model.addTableModelListener(new GrTableModelListener());
		table.setModel(model);
		super.registerTable(table, (GrModel) model);
		table.getSelectionModel().addListSelectionListener(
				new TableSelectionListener());
		addPopupMenu();
		// These bindings go into the table's default (focused) input map, so Ctrl+N, Ctrl+O and
		// Enter act only while the table has focus.
		table.getInputMap().put(KeyStroke.getKeyStroke("ctrl N"), "newAction");
		table.getActionMap().put("newAction", newAction);
		// Ctrl+O and Enter both map to the same editAction.
		table.getInputMap().put(KeyStroke.getKeyStroke("ctrl O"), "editAction");
		table.getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "editAction");
		table.getActionMap().put("editAction", editAction);
		// Actions are refreshed only after the table and its listeners are in place, because
		// setActions reads table.isEnabled().
		setActions();
		initTable();
	}

	protected void addPopupMenu() {
		menu = new JPopupMenu();
		menu.add(new GrMenuItem(newAction));
		menu.add(new GrMenuItem(editAction));
		super.addPopupMenu(menu);
		table.addMouseListener(new PopupMouseListener());
	}

	protected class PopupMouseListener extends MouseAdapter {
		@Override
		public void mousePressed(MouseEvent e) {
			checkPopup(e);
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			checkPopup(e);
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			checkPopup(e);
		}

		/**
		 * Called from press, release and click because the popup trigger fires on different mouse
		 * events on different platforms.
		 */
		protected void checkPopup(MouseEvent e) {
			try {
				if (e.isPopupTrigger() && table.isEnabled()) {
					int popupRow = table.rowAtPoint(e.getPoint());
					// A right-click selects the row under the pointer only when at most one row is
					// selected, so a multi-row selection is kept. A click below the last row
					// (index -1) leaves the selection unchanged.
					if (popupRow >= 0 && table.getSelectedRowCount() <= 1) {
						table.getSelectionModel().setSelectionInterval(
								popupRow, popupRow);
					}
					menu.show(table, e.getX(), e.getY());
				}
			} catch (Exception ex) {
				Main.showException("Error showing popup menu", ex);
			}
		}
	}

	protected class GrTableModelListener implements TableModelListener {
		@Override
		public void tableChanged(TableModelEvent e) {
			// If rows were removed and selectedRow now points past the end, nothing is refreshed,
			// so getNode is never called with a stale index.
			if (selectedRow >= model.getRowCount()) {
				return;
			}
			if (descPanel != null) {
				descPanel.setRow(selectedRow < 0 ? null : model
						.getNode(selectedRow));
			}
			tableChangedCallback();
		}
	}

	/**
	 * Disables the controller and updates the actions.
	 */
	@Override
	public void disable() {
		super.disable();
		setActions();
	}

	/**
	 * Enables the controller and updates the actions.
	 */
	@Override
	public void enable() {
		super.enable();
		setActions();
	}

	/**
	 * Applies an equality filter on the given column of the model.
	 * 
	 * @param obj
	 *            the value to compare with when filtering.
	 * @param columnName
	 *            the column on which to apply the filter.
	 */
	public void setObjectFilter(Object obj, String columnName) {
		super.setObjectFilter(obj, model.findColumn(columnName));
		setActions();
	}

	/**
	 * Applies a node filter on the given column of the model.
	 * 
	 * @param obj
	 *            the value to compare with when filtering.
	 * @param columnName
	 *            the column on which to apply the filter.
	 */
	public void setNodeFilter(Object obj, String columnName) {
		super.setNodeFilter(obj, model.findColumn(columnName));
		setActions();
	}

	/**
	 * Applies a filter on the given column of the model so that only records
	 * whose value belongs to the given list are shown.
	 * 
	 * @param l
	 *            the list of values to use for filtering.
	 * @param columnName
	 *            the column on which to apply the filter.
	 */
	public void setListFilter(Vector l, String columnName) {
		super.setListFilter(l, model.findColumn(columnName));
		setActions();
	}

	/**
	 * Applies a filter on the given column of the model so that only records
	 * with the given object among the values of this to-many column are
	 * shown.
	 * 
	 * @param obj
	 *            the value to compare with when filtering.
	 * @param columnName
	 *            the column on which to apply the filter.
	 */
	public void setToManyFilter(Object obj, String columnName) {
		super.setToManyFilter(obj, model.findColumn(columnName));
	}

	@Override
	public void selectObject(Object obj) {
		// A row of -1 means the object is not in the model, and the call then does nothing.
		int row = model.getRow(model.findNode(obj));
		if (row < 0) {
			return;
		}
		// Returns -1 when the row exists in the model but is hidden by the current filter.
		int tableRow = table.convertRowIndexToView(row);
		if (tableRow >= 0) {
			table.getSelectionModel().setSelectionInterval(tableRow, tableRow);
			table.scrollRowToVisible(tableRow);
		} else {
			Main.showInfoMessage("Requested " + baseModel.getClassName()
							+ " is filtered out, please change filter settings first.",
					"Cannot go to " + baseModel.getClassName());
		}
		table.requestFocusInWindow();
	}

	@Override
	protected void setActions() {
		// Edit needs an enabled table and a selected row.
		editAction.setEnabled(table.isEnabled() && selectedRow >= 0);
		// In slave mode a new record can be added only once a master object is set.
		newAction.setEnabled(table.isEnabled() && (!slaveMode || masterObject != null));
		super.setActions();
	}

	@Override
	protected void tabFocusGained() {
		try {
			setActions();
			selectionChanged(selectedRow);
			setChanged();
			notifyObservers(model.getNode(selectedRow));
		} catch (Exception e) {
			Main.showException("Error regaining tab focus", e);
		}
	}

	protected abstract void initTable();

	protected abstract void selectionChanged(int row);

	protected abstract GrTreeTableModel initModel();

	protected abstract void showDetails(GrTreeTableNode node);

	protected class TableSelectionListener implements ListSelectionListener {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			try {
				int tableRow = table.getSelectedRow();
				if (tableRow >= 0) {
					try {
						// selectedRow is kept in model coordinates, not view coordinates. Any
						// failure while converting or reading the row resets it to "no selection".
						selectedRow = table.convertRowIndexToModel(tableRow);
						selectedObject = model.getUserObject(selectedRow);
					} catch (Exception ex) {
						selectedRow = -1;
						selectedObject = null;
					}
				} else {
					selectedRow = -1;
					selectedObject = null;
				}
				setActions();
				selectionChanged(selectedRow);
				setChanged();
				notifyObservers(model.getNode(selectedRow));
			} catch (Exception ex) {
				Main.showException("Error selecting table view row", ex);
			}
		}
	}

	/**
	 * An action to add a new record to the table.
	 */
	public Action newAction = new GrAction(
			"/toolbarButtonGraphics/general/New16.gif",
			"/toolbarButtonGraphics/general/New24.gif",
			"Add New Record (Ctrl+N)", "Add new record",
			KeyEvent.VK_UNDEFINED) {
		@Override
		public void actionPerformed(ActionEvent event) {
			try {
				// The row count before inserting shows afterwards whether a record was really
				// added.
				int rowNum = table.getRowCount();
				int oldSelectedRow = table.getSelectedRow();
				if (oldSelectedRow >= 0) {
					// Clearing the selection fires the selection listener, which sets selectedRow
					// to -1 while the new record is being edited.
					table.getSelectionModel().clearSelection();
				}
				// The placeholder node has no user object and is appended as the last child of the
				// insertion node, so that showDetails can fill it.
				GrTreeTableNode node = new GrTreeTableNode(model, null);
				GrTreeTableNode insertionNode = model.getInsertionNode();
				model.insertNodeInto(node, insertionNode,
						insertionNode.getChildCount());
				showDetails(node);
				// Drop the placeholder node if no record was created
				if (node.getUserObject() == null) {
					model.removeNodeFromParent(node);
				}
				// The count grows only if the placeholder survived. Its model row is converted to
				// a view index before it is selected.
				if (rowNum < table.getRowCount()) {
					int row = table
							.convertRowIndexToView(model.getRow(node));
					table.getSelectionModel()
							.setSelectionInterval(row, row);
					table.scrollRowToVisible(row);
				} else {
					// oldSelectedRow is a view index, so the previous selection is restored as it
					// was.
					if (oldSelectedRow >= 0) {
						table.getSelectionModel().setSelectionInterval(
								oldSelectedRow, oldSelectedRow);
					}
				}
				table.requestFocusInWindow();

			} catch (Exception e) {
				Main.showException("Error creating new record", e);
			}
		}
	};

	/**
	 * An action to edit the currently selected table record.
	 */
	public Action editAction = new GrAction(
			"/toolbarButtonGraphics/general/Edit16.gif",
			"/toolbarButtonGraphics/general/Edit24.gif", "Edit Record (Enter)",
			"Edit selected record", KeyEvent.VK_UNDEFINED) {
		@Override
		public void actionPerformed(ActionEvent event) {
			try {
				// Does nothing when no row is selected.
				if (selectedRow >= 0) {
					showDetails(model.getNode(selectedRow));
					table.requestFocusInWindow();
				}
			} catch (Exception e) {
				Main.showException("Error editing selected record", e);
			}
		}
	};
}
