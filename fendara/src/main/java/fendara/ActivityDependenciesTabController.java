package fendara;

import TelvoVel.Activity;
import TelvoVel.GrHelper;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Observable;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.tree.TreePath;

/**
 * Controller for activity dependency tab panels
 */
public class ActivityDependenciesTabController extends GrTableViewTabController {

	protected ActivityModel activityModel = null;
	protected GrTreeTableNode masterNode = null;
	protected Activity masterActivity = null;
	protected TreePath masterPath = null;  // used to notify tree changed
	protected Activity selectedDependency = null;

	/**
	 * Constructor, initializes for activity dependency tab panels
	 */
	public ActivityDependenciesTabController(GrTabController parent) {
		super(parent,"ActivityDependenciesTab");
		activityModel = ActivityModel.getModel();
	}

	/**
	 * Perform additional initialization for table of this controller
	 */
	@Override
	protected void initTable() {
		// The generic first menu item gives way to the custom add action; remove goes in at
		// position 2, counted after add is in place.
		menu.remove(0);
		menu.insert(new GrMenuItem(addAction),0);
		menu.insert(new GrMenuItem(removeAction),2);
		// Both Delete and Shift+Delete trigger removeAction through the table's own key bindings.
		table.getInputMap().put(KeyStroke.getKeyStroke("DELETE"),"deleteAction");
		table.getInputMap().put(KeyStroke.getKeyStroke("shift DELETE"),"deleteAction");
		table.getActionMap().put("deleteAction", removeAction);
		// There is no master activity yet; update sets the real filter.
		setToManyFilter(null,"Dependants");
		setLocalActions();
	}

	/**
	 * Handle selection change
	 */
	@Override
	protected void selectionChanged(int selectedRow) {
		// A negative row means no selection, which keeps removeAction disabled.
		selectedDependency = (selectedRow < 0)?null:(Activity)activityModel.getUserObject(selectedRow);
		setLocalActions();
	}

	/**
	 * Get model to be used by this controller.
	 * This controller uses the activityModel model
	 */
	@Override
	protected GrTreeTableModel initModel() {
		return activityModel;
	}

	/**
	 * Initialize the Activity details dialog for this controller
	 */
	@Override
	protected void showDetails(GrTreeTableNode node) {
		new ActivityDetailsDialog(node).setVisible(true);
	}

	/**
	 * Perform processing necessary after a change in the table
	 */
	@Override
	protected void tableChangedCallback() {
		super.tableChangedCallback();
	}
	
	/**
	 * Custom action 'add'. Selects another activity and adds it as a leading
	 * activity of the master activity
	 */
	public Action addAction = new GrAction(
			"/toolbarButtonGraphics/general/Add16.gif",
			"/toolbarButtonGraphics/general/Add24.gif",
			"Add Activity Dependency",
			"Add dependency on another activity",
			KeyEvent.VK_UNDEFINED) {
		public void actionPerformed(ActionEvent event) {
			try {
				new GrTreeSelectionDialog(activityModel, "Select Activity Dependency to Add").setVisible(true);
				TreePath path = GrTreeSelectionDialog.getPath();
				if (path != null) {
					GrTreeTableNode vNode = (GrTreeTableNode)path.getLastPathComponent();
					Object vObj = vNode.getUserObject();
					if (vObj instanceof Activity) {
						Activity lead = (Activity)vObj;
						// If the new dependency is rejected, this throws before anything is
						// linked, and the catch block reports the error.
						GrHelper.validateNewDependency(masterActivity,lead,"leadingActivities","dependingActivities",true);
						masterActivity.addToLeadingActivities(lead);
						// The master is checked only after it has the new lead, so the test sees
						// the link.
						if (masterActivity.passivationNeeded())
							masterActivity.passivate();
						activityModel.valueForPathChanged(masterPath, masterActivity);  // notify tree changed
					}
				}
			}
			catch(Exception e) {
				Main.showException("Error adding activity dependency",e);
			}
		}
	};
		
	/**
	 * Custom action 'remove'. Removes the selected dependency from the
	 * leading activities of the master activity
	 */
	public Action removeAction = new GrAction(
			"/toolbarButtonGraphics/general/Remove16.gif",
			"/toolbarButtonGraphics/general/Remove24.gif",
			"Remove Activity Dependency",
			"Remove selected dependency",
			KeyEvent.VK_UNDEFINED,
			KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,0)) {
		public void actionPerformed(ActionEvent event) {
			try {
				// This runs only while a dependency is selected, because setLocalActions disables
				// the action otherwise.
				masterActivity.removeFromLeadingActivities(selectedDependency);
				activityModel.valueForPathChanged(masterPath, masterActivity);  // notify tree changed
			}
			catch(Exception e) {
				Main.showException("Error removing activity dependency",e);
			}
		}
	};

	/**
	 * Handle change of the master node and filter the list for its activity.
	 * The notification object is the newly selected master node, or null
	 */
	public void update(Observable o, Object arg) {
		masterNode = (GrTreeTableNode)arg;
		// Cleared first so that a node that is not an activity leaves no master and disables add.
		masterActivity = null;
		if (masterNode != null) {
			Object obj = masterNode.getUserObject();
			if (obj instanceof Activity) {
				masterActivity = (Activity)obj;
				// valueForPathChanged needs the full path from the root to refresh the tree.
				masterPath = new TreePath(activityModel.getPathToRoot(masterNode));
			}
		}
		// With a null master the filter is reset, so no old dependencies remain listed.
		setToManyFilter(masterActivity,"Dependants");
		setLocalActions();
	}

	/**
	 * Set enable for actions local to this controller
	 */
	protected void setLocalActions() {
		addAction.setEnabled(masterActivity != null);
		removeAction.setEnabled(selectedDependency != null);
	}
}
