/*
 * Drives the projects tab on top of the shared ProjectModel. Each selection change passes the
 * selected Project, or null for a section row, to the recurring-task controller, the description
 * panel and the two effort-total fields, and enables or disables the new, sibling and totals
 * actions. Move checks and moves are handed to the model. A Totals action, reached from the menu
 * or Ctrl+Shift+T, opens a totals dialog for the selected project.
 */
package fendara;

import TelvoVel.Project;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JFormattedTextField;
import javax.swing.KeyStroke;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;

/**
 * Tree table tab controller for projects tab
 */
public class ProjectTabController extends GrTreeTableTabController {
	protected RecurringTaskTabController taskController = null;
	protected JFormattedTextField estimatedEffortTxt = null;
	protected JFormattedTextField remainingEffortTxt = null;
	protected ProjectModel projectModel = null;
	
	public ProjectTabController(GrTabController parent) {
		// When the tab has a parent tab, its id is nested under the parent's id.
		super(parent == null ? "ProjectTab" : parent.getTabId() + ".ProjectTab");
		parentController = parent;
	}
	
	public void registerTaskTabController(RecurringTaskTabController t) {
		taskController = t;
		// The task controller starts with no project until a row is selected.
		t.setProject(null); // initialize tasks
	}

	public void registerEffortTotals(JFormattedTextField estimatedEffortTxt, JFormattedTextField remainingEffortTxt) {
		this.estimatedEffortTxt = estimatedEffortTxt;
		this.remainingEffortTxt = remainingEffortTxt;
		showEffortTotals();
	}
	
	@Override
	protected void initTable() {
		((JXTreeTable) table).setRootVisible(false);
		// add project totals action to the menu
		menu.addSeparator();
		menu.add(new GrMenuItem(totalsAction));
		// The key stroke is mapped to the name "totalsAction", which the action map then binds to
		// the action itself. Both entries are needed for the shortcut to work.
		table.getInputMap().put(KeyStroke.getKeyStroke("ctrl shift T"), "totalsAction");
		table.getActionMap().put("totalsAction", totalsAction);
		enableCopyPaste();
	}
	
	/**
	 * Selection has been changed
	 */
	@Override
	protected void selectionChanged() {
		Project project = selectedObject instanceof Project ? (Project) selectedObject : null;
		taskController.setProject(project);
		descPanel.setRow(selectedNode);
		showEffortTotals();
		totalsAction.setEnabled(project != null);
		if(selectedNode != null) {
			// On a section row other than the first, creating a new row is disabled.
			if(project == null && treeTable.getSelectedRow() != 0) {
				newAction.setEnabled(false); // inhibit new row
			}
			// The sibling check looks at the parent of the selection. When that parent is a
			// section whose row is not row 0, both sibling actions are turned off.
			GrTreeTableNode parent = (GrTreeTableNode) selectedNode.getParent();
			if(parent != null && !(parent.getUserObject() instanceof Project) &&
				treeTable.getRowForPath(new TreePath(model.getPathToRoot(parent))) != 0) {
				// Outside the first row's section, new siblings may only be added under projects.
				newSiblingBelowAction.setEnabled(false); // inhibit new sibling action
				newSiblingAboveAction.setEnabled(false); // inhibit new sibling action
			}
		}
	}
	
	@Override
	protected GrTreeTableModel initModel() {
		projectModel = ProjectModel.getModel();
		return projectModel;
	}
	
	/**
	 * Show details dialog for the selected project.
	 * 
	 * @param node tree node of the project
	 */
	@Override
	protected void showDetails(GrTreeTableNode node) { 
		new ProjectDetailsDialog(node).setVisible(true);
	}
	
	@Override
	protected void tableChangedCallback() {
		showEffortTotals();
	}

	protected void showEffortTotals() {
		// Nothing is shown until registerEffortTotals supplies the fields. When a section row is
		// selected, both totals show 0.
		if(estimatedEffortTxt != null) {
			Integer estimatedTotals = 0;
			Integer remainingTotals = 0;
			if(selectedObject instanceof Project) {
				Project p = (Project) selectedObject;
				estimatedTotals = p.getTotalEstimatedEffort();
				remainingTotals = p.getTotalRemainingEffort();
			}
			estimatedEffortTxt.setValue(estimatedTotals);
			remainingEffortTxt.setValue(remainingTotals);
		}
	}

	@Override
	protected Boolean canMove(Object from, Object to, boolean drag) {
		return projectModel.canMove(from, to, drag);
	}
	
	@Override
	protected void moved(Object from, Object to) {
		projectModel.moved(from, to);
	}
	
	public Action totalsAction = new GrAction(null, null, "Totals", "View Project Totals (Ctrl+Shift+T)", KeyEvent.VK_UNDEFINED) {
		@Override
		public void actionPerformed(ActionEvent event) {
			try {
				// The cast holds because the action is enabled only while a Project is selected.
				// Focus goes back to the table once the modal dialog closes.
				new ProjectTotalsDialog((Project) selectedObject).setVisible(true);
				table.requestFocusInWindow();
			} catch (Exception e) {
				Main.showException("Error displaying project totals", e);
			}
		}
	};
}
