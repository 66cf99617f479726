/*
 * Assembles the flat Activities view around an ActivityViewTabController; each instance gets
 * Description, References and Dependencies, while the main panel also gets Logs, Values, Tags,
 * Objectives and a maximize toggle.
 */
package fendara;

import TelvoVel.Activity;

/* 
 * This is a tab panel form object that displays
 * view treetable elements and their attributes in a user-friendly GUI.
 */

public class ActivityViewTabPanel extends GrTableViewTabPanel
{
	protected LogTabPanel logPanel = null;
	protected ReferenceTabPanel refPanel = null;
	protected GrDescriptionPanel descPanel = null;
	protected MissionToManyTabPanel valuesPanel = null;
	protected TagViewTabPanel tagPanel = null;
	protected ObjectiveTabPanel objectivesPanel = null;
	protected ActivityDependenciesTabPanel dependenciesPanel = null;
	protected ActivityViewTabController controller = null;
	
	public ActivityViewTabPanel(boolean mainPanel, boolean showActive, GrTabController parent)
	{
		super("Activities");
		controller = new ActivityViewTabController(showActive, parent);
		// Adding is allowed with no parent, or with a parent whose simple tab id does not start
		// with RecurringTask; a parent id of RecurringTaskTab disables it.
		Boolean canAdd = parent == null || !parent.getSimpleTabId().startsWith("RecurringTask");
		initPanel(controller, canAdd);
		descPanel = new GrDescriptionPanel(Activity.class, "Description");
		descPanel.setParent(controller);
		controller.registerDescriptionPanel(descPanel);
		tabbedPane.addTab("Description", descPanel);
		controller.registerTable(table);
		if(mainPanel)
		{
			logPanel = new LogTabPanel(controller);
			tabbedPane.addTab("Logs", logPanel);
		}
		if(mainPanel)
		{
			valuesPanel = new MissionToManyTabPanel(controller);
			tabbedPane.addTab("Values", valuesPanel);		
			tagPanel = new TagViewTabPanel(controller);
			tabbedPane.addTab("Tags", tagPanel);
			objectivesPanel = new ObjectiveTabPanel(controller);
			tabbedPane.addTab("Objectives", objectivesPanel);
		}
		// The References panel is keyed to the References column's model index, looked up through
		// the table.
		refPanel = new ReferenceTabPanel(controller, 
				ActivityModel.getModel(), table.getColumnExt("References").getModelIndex());
		tabbedPane.addTab("References", refPanel);
		dependenciesPanel = new ActivityDependenciesTabPanel(controller);
		tabbedPane.addTab("Dependencies", dependenciesPanel);
		// Add a View-maximizing toggle button to the tool bar in main panel
		if(mainPanel)
			toolBar.add(new GrButton(MainFrame.getController().toggleAction));
	}
}
