/*
 * Controls an Activities table shown as a to-many list inside another object's tab, using the
 * shared ActivityModel and opening ActivityDetailsDialog for details.
 */
package fendara;

import java.util.Observable;

/* 
 * This is a tab controller object that is used with table
 * elements and controls their attributes and behavior.
 */

public class ActivityToManyTabController extends GrToManyTableViewTabController
{
	public ActivityToManyTabController(GrTabController parent)
	{
		super(parent, "ActivityToManyTab");
	}
	
	protected void initTable()
	{
		super.initTable();
	}
	
	protected void selectionChanged(int selectedRow)
	{
		// A negative row means no selection and clears the description panel.
		GrTreeTableNode node = (selectedRow < 0)?null:model.getNode(selectedRow);
		descPanel.setRow(node);
	}
	
	protected GrTreeTableModel initModel()
	{
		return ActivityModel.getModel();
	}
	
	protected void showDetails(GrTreeTableNode node)
	{
		new ActivityDetailsDialog(node).setVisible(true);
	}
	
	protected void tableChangedCallback()
	{
		super.tableChangedCallback();
	}
	
	public void update(Observable o, Object arg)
	{
		super.update(o, arg);
		String className = parentController.getClassName();
		// Under a Tag parent, the node filter is set from the master object on the Tags column.
		if(className.equals("Tag"))
			setNodeFilter(masterObject, "Tags");
	}
}
