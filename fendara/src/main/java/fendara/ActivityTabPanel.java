/*
 * Builds the main Activities tab: a tree table driven by an ActivityTabController, Description,
 * Logs, References, Schedule, Objectives, Values, Tags and Dependencies sub-tabs bound to that
 * controller, and toolbar boxes for estimated and remaining hour totals. A maximize toggle is
 * added only for the main panel.
 */
package fendara;

import TelvoVel.Activity;

/* 
 * This is a tab panel form object that displays
 * treetable elements and their attributes.
 */

public class ActivityTabPanel extends GrTreeTableTabPanel
{	
	protected LogTabPanel logPanel = null;
	protected ReferenceTabPanel refPanel = null;
	protected GrDescriptionPanel descPanel = null;
	protected MissionToManyTabPanel valuesPanel = null;
	protected TagViewTabPanel tagPanel = null;
	protected ObjectiveTabPanel objectivePanel = null;
	protected ActivityDependenciesTabPanel dependenciesPanel = null;
	protected AppointmentTabPanel appointmentPanel = null;
	protected ActivityTabController controller = null;
	protected GrTotalAmount estimatedHours = new GrTotalAmount("Estimated Hours");
	protected GrTotalAmount remainingHours = new GrTotalAmount("Remaining Hours");
	
	public ActivityTabPanel(boolean mainPanel, GrTabController parent)
	{
		super("Activities");
		controller = new ActivityTabController(parent);
		initPanel(controller);
		descPanel = new GrDescriptionPanel(Activity.class, "Description");
		descPanel.setParent(controller);
		tabbedPane.addTab("Description", descPanel);
		// Registering the description panel lets the controller update it on each selection
		// change.
		controller.registerDescriptionPanel(descPanel);
		controller.registerTreeTable(table);
		logPanel = new LogTabPanel(controller);
		tabbedPane.addTab("Logs", logPanel);
		// The References panel gets the model index of the References column, so it reads the
		// right model column whatever the column's position in the view.
		refPanel = new ReferenceTabPanel(controller,
			ActivityModel.getModel(), table.getColumnExt("References").getModelIndex());
		tabbedPane.addTab("References", refPanel);
		appointmentPanel = new AppointmentTabPanel(controller);
		tabbedPane.add("Schedule", appointmentPanel);
		objectivePanel = new ObjectiveTabPanel(controller);
		tabbedPane.addTab("Objectives", objectivePanel);
		valuesPanel = new MissionToManyTabPanel(controller);
		tabbedPane.addTab("Values", valuesPanel);		
		tagPanel = new TagViewTabPanel(controller);
		tabbedPane.addTab("Tags", tagPanel);
		dependenciesPanel = new ActivityDependenciesTabPanel(controller);
		tabbedPane.addTab("Dependencies", dependenciesPanel);
		// Add a View-maximizing toggle button to the tool bar in main panel
		if(mainPanel)
			toolBar.add(new GrButton(MainFrame.getController().toggleAction));
		// Add total effort amount text box
		estimatedHours.addTo(toolBar);
		remainingHours.addTo(toolBar);
		// Registering after both boxes are on the toolbar fills them at once, because
		// registerEffortTotals shows the current totals.
		controller.registerEffortTotals(estimatedHours, remainingHours);
	}
}
