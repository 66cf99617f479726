/*
 * Assembles a to-many Activities table with Description and References sub-tabs, both driven by an
 * ActivityToManyTabController made for the given parent.
 */
package fendara;

import TelvoVel.Activity;

/* 
 * This is a tab panel form object that displays
 * view table or treetable elements and their attributes.
 */

public class ActivityToManyTabPanel extends GrToManyTableViewTabPanel
{	
	protected GrDescriptionPanel descPanel = null;
	protected ReferenceTabPanel refPanel = null;
	protected ActivityToManyTabController controller = null;
	
	public ActivityToManyTabPanel(GrTabController parent)
	{
		super("Activities");
		controller = new ActivityToManyTabController(parent);
		initPanel(controller);
		descPanel = new GrDescriptionPanel(Activity.class, "Description");
		descPanel.setParent(controller);
		tabbedPane.addTab("Description", descPanel);
		controller.registerDescriptionPanel(descPanel);
		controller.registerTable(table);
		// References finds its data through the model index of the table's References column.
		refPanel = new ReferenceTabPanel(controller,
			ActivityModel.getModel(), table.getColumnExt("References").getModelIndex());
		tabbedPane.addTab("References", refPanel);
	}
}
