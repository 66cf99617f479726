package fendara;

import TelvoVel.Slot;

import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;

/**
 * Tree table tab controller for time slots tab
 */
public class SlotTabController extends GrTreeTableTabController {
	protected RecurringTaskTabController taskController = null;
	protected SlotModel slotModel = null;

	public SlotTabController(GrTabController parent) {
		// The tab id nests under the parent's id; for example, a parent "Main" gives
		// "Main.SlotTab".
		super(parent == null ? "SlotTab" : parent.getTabId() + ".SlotTab");
		parentController = parent;
	}

	public void registerTaskTabController(RecurringTaskTabController t) {
		taskController = t;
		// The task tab starts with no slot before any row is selected.
		t.setSlot(null); // initialize tasks
	}

	@Override
	protected void initTable() {
		((JXTreeTable) table).setRootVisible(false);
		enableCopyPaste();
	}

	/**
	 * Selection has been changed
	 */
	@Override
	protected void selectionChanged() {
		Slot slot = selectedObject instanceof Slot ? (Slot) selectedObject : null;
		// The task tab is registered after the tree table
		if(taskController != null) {
			taskController.setSlot(slot);
		}
		if(selectedNode != null) {
			// Row 0 may take new rows even when it is a section; any other non-Slot row may not.
			if(slot == null && treeTable.getSelectedRow() != 0) {
				newAction.setEnabled(false); // inhibit new row
			}
			GrTreeTableNode parent = (GrTreeTableNode) selectedNode.getParent();
			if(parent != null && !(parent.getUserObject() instanceof Slot) &&
				treeTable.getRowForPath(new TreePath(model.getPathToRoot(parent))) != 0) {
				// Outside the first row's section, new siblings may only be added under slots.
				newSiblingBelowAction.setEnabled(false); // inhibit new sibling action
				newSiblingAboveAction.setEnabled(false); // inhibit new sibling action
			}
		}
	}

	@Override
	protected GrTreeTableModel initModel() {
		// A typed reference is kept so that canMove and moved reach SlotModel's slot-specific
		// rules.
		slotModel = SlotModel.getModel();
		return slotModel;
	}

	/**
	 * Show details dialog for the selected slot.
	 * 
	 * @param node tree node of the slot
	 */
	@Override
	protected void showDetails(GrTreeTableNode node) {
		new SlotDetailsDialog(node).setVisible(true);
	}

	@Override
	protected Boolean canMove(Object from, Object to, boolean drag) {
		// Tree moves go through the model, so the section status check applies here as well.
		return slotModel.canMove(from, to, drag);
	}

	@Override
	protected void moved(Object from, Object to) {
		slotModel.moved(from, to);
	}
}
