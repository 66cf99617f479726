package fendara;

import TelvoVel.Mission;

import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;

/**
 * Tree table tab controller for values (missions) tab
 */
public class MissionTabController extends GrTreeTableTabController {
	protected RecurringTaskTabController taskController = null;
	protected ProjectViewTabController projectController = null;
	protected MissionModel missionModel = null;

	public MissionTabController(GrTabController parent) {
		// Prefixing the parent's tab id gives each embedded instance its own id.
		super(parent == null ? "MissionTab" : parent.getTabId() + ".MissionTab");
		parentController = parent;
	}

	public void registerTaskTabController(RecurringTaskTabController t) {
		taskController = t;
		// Null starts the sub-tab empty until a value is selected.
		t.setValue(null); // initialize tasks
	}

	public void registerProjectViewTabController(ProjectViewTabController p) {
		projectController = p;
		p.setValue(null); // initialize projects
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
		// Section rows carry no Mission, so sub-tabs receive null for them.
		Mission mission = selectedObject instanceof Mission ? (Mission) selectedObject : null;
		// The sub-tabs are registered after the tree table
		if(taskController != null) {
			taskController.setValue(mission);
		}
		if(projectController != null) {
			projectController.setValue(mission);
		}
		descPanel.setRow(selectedNode);
		if(selectedNode != null) {
			// On a section row other than the first, adding a new row is disabled.
			if(mission == null && treeTable.getSelectedRow() != 0) {
				newAction.setEnabled(false); // inhibit new row
			}
			GrTreeTableNode parent = (GrTreeTableNode) selectedNode.getParent();
			if(parent != null && !(parent.getUserObject() instanceof Mission) &&
				treeTable.getRowForPath(new TreePath(model.getPathToRoot(parent))) != 0) {
				// Outside the first row's section, new siblings may only be added under values.
				newSiblingBelowAction.setEnabled(false); // inhibit new sibling action
				newSiblingAboveAction.setEnabled(false); // inhibit new sibling action
			}
		}
	}

	@Override
	protected GrTreeTableModel initModel() {
		missionModel = MissionModel.getModel();
		return missionModel;
	}

	/**
	 * Show details dialog for the selected value.
	 * 
	 * @param node tree node of the value
	 */
	@Override
	protected void showDetails(GrTreeTableNode node) {
		new MissionDetailsDialog(node).setVisible(true);
	}

	@Override
	protected Boolean canMove(Object from, Object to, boolean drag) {
		// Delegates to the model so that tree moves and tab moves share the same status checks.
		return missionModel.canMove(from, to, drag);
	}

	@Override
	protected void moved(Object from, Object to) {
		missionModel.moved(from, to);
	}
}
