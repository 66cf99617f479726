/*
 * Shows a project's dependencies in a table whose toolbar offers the controller's add, edit and
 * remove actions; the controller is made by this panel and bound to it.
 */
package fendara;

/**
 * Panel to display project dependencies
 */
public class ProjectDependenciesTabPanel extends GrCommonTableTabPanel {

	protected ProjectDependenciesTabController controller = null;

	public ProjectDependenciesTabPanel(GrTabController parent) {
		super("Dependencies");	
		controller = new ProjectDependenciesTabController(parent);
		initPanel(controller);
		toolBar.add(new GrButton(controller.addAction));
		toolBar.add(new GrButton(controller.editAction));
		toolBar.add(new GrButton(controller.removeAction));
		controller.registerTable(table);
	}
}
