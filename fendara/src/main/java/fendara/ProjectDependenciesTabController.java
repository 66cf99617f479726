package fendara;

import TelvoVel.GrHelper;
import TelvoVel.Project;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Observable;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.tree.TreePath;

/**
 * Controller for project dependency tab panels
 */
public class ProjectDependenciesTabController extends GrTableViewTabController {

	protected ProjectModel projectModel = null;
	protected GrTreeTableNode masterNode = null;
	protected Project masterProject = null;
	protected Project selectedDependency = null;

	/**
	 * Constructor, initializes for project dependency tab panels
	 */
	public ProjectDependenciesTabController(GrTabController parent) {
		super(parent,"ProjectDependenciesTab");
		projectModel = ProjectModel.getModel();
	}

	/**
	 * Perform additional initialization for table of this controller
	 */
	@Override
	protected void initTable() {
		// The first menu item is replaced by add, then remove is inserted at index 2.
		menu.remove(0);
		menu.insert(new GrMenuItem(addAction),0);
		menu.insert(new GrMenuItem(removeAction),2);
		// Both DELETE and shift DELETE run the remove action.
		table.getInputMap().put(KeyStroke.getKeyStroke("DELETE"),"deleteAction");
		table.getInputMap().put(KeyStroke.getKeyStroke("shift DELETE"),"deleteAction");
		table.getActionMap().put("deleteAction", removeAction);
		// No master project is known yet, so the filter starts with null.
		setToManyFilter(null,"Dependants");
		setLocalActions();
	}

	/**
	 * Handle selection change
	 */
	@Override
	protected void selectionChanged(int selectedRow) {
		// Negative rows mean no selection, which disables remove.
		selectedDependency = (selectedRow < 0)?null:(Project)projectModel.getUserObject(selectedRow);
		setLocalActions();
	}

	/**
	 * Get model to be used by this controller.
	 * This controller uses the projectModel model
	 */
	@Override
	protected GrTreeTableModel initModel() {
		return projectModel;
	}

	/**
	 * Initialize the Project details dialog for this controller
	 */
	@Override
	protected void showDetails(GrTreeTableNode node) {
		new ProjectDetailsDialog(node).setVisible(true);
	}

	/**
	 * Perform processing necessary after a change in the table
	 */
	@Override
	protected void tableChangedCallback() {
		super.tableChangedCallback();
	}
	
	/**
	 * Custom action 'add'. Selects another project and adds it as a leading
	 * project of the master project
	 */
	public Action addAction = new GrAction(
			"/toolbarButtonGraphics/general/Add16.gif",
			"/toolbarButtonGraphics/general/Add24.gif",
			"Add Project Dependency",
			"Add dependency on another project",
			KeyEvent.VK_UNDEFINED) {
		public void actionPerformed(ActionEvent event) {
			try {
				new GrTreeSelectionDialog(projectModel, "Select Project Dependency to Add").setVisible(true);
				TreePath path = GrTreeSelectionDialog.getPath();
				if (path != null) {
					GrTreeTableNode vNode = (GrTreeTableNode)path.getLastPathComponent();
					Object vObj = vNode.getUserObject();
					if (vObj instanceof Project) {
						Project lead = (Project)vObj;
						// Validation runs before the link is made, so if it throws, nothing is
						// added and the error is shown.
						GrHelper.validateNewDependency(masterProject,lead,"leadingProjects","dependentProjects",true);
						masterProject.addToLeadingProjects(lead);
						// The master project is passivated only when it reports that it needs it.
						if (masterProject.passivationNeeded())
							masterProject.passivate();
						projectModel.valueForPathChanged(getMasterPath(), masterProject);  // notify tree changed
					}
				}
			}
			catch(Exception e) {
				Main.showException("Error adding project dependency",e);
			}
		}
	};
		
	/**
	 * Custom action 'remove'. Removes the selected dependency from the
	 * leading projects of the master project
	 */
	public Action removeAction = new GrAction(
			"/toolbarButtonGraphics/general/Remove16.gif",
			"/toolbarButtonGraphics/general/Remove24.gif",
			"Remove Project Dependency",
			"Remove selected dependency",
			KeyEvent.VK_UNDEFINED,
			KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,0)) {
		public void actionPerformed(ActionEvent event) {
			try {
				// Runs only with a selected dependency, since setLocalActions disables the action
				// otherwise.
				masterProject.removeFromLeadingProjects(selectedDependency);
				projectModel.valueForPathChanged(getMasterPath(), masterProject);  // notify tree changed
			}
			catch(Exception e) {
				Main.showException("Error removing project dependency",e);
			}
		}
	};

	/**
	 * Handle change of the master node and filter the list for its project.
	 * The notification object is the newly selected master node, or null
	 */
	public void update(Observable o, Object arg) {
		// arg must be a GrTreeTableNode or null. A node that holds no project clears the master
		// and disables add.
		masterNode = (GrTreeTableNode)arg;
		masterProject = null;
		if (masterNode != null) {
			Object obj = masterNode.getUserObject();
			if (obj instanceof Project)
				masterProject = (Project)obj;
		}
		setToManyFilter(masterProject,"Dependants");
		setLocalActions();
	}

	/**
	 * Path of the master node, taken when the tree is notified: a status
	 * change may have moved the node to another bucket since it was selected
	 */
	protected TreePath getMasterPath() {
		// Built fresh each time from the node's current ancestors.
		return new TreePath(projectModel.getPathToRoot(masterNode));
	}

	/**
	 * Set enable for actions local to this controller
	 */
	protected void setLocalActions() {
		addAction.setEnabled(masterProject != null);
		removeAction.setEnabled(selectedDependency != null);
	}
}
