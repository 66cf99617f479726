/*
 * Controls a flat Activities view that follows the parent tab's selected object: each update picks
 * a filter by the parent's class, an optional active-only mode limits the Status column, and
 * details open in an ActivityDetailsDialog preset with the master object when its type is one
 * listed.
 */
package fendara;

import TelvoVel.Activity;
import TelvoVel.Contact;
import TelvoVel.Mission;
import TelvoVel.Project;
import TelvoVel.Slot;
import TelvoVel.Tag;

import java.util.Observable;
import java.util.Vector;

/* 
 * This is a tab controller object that is used with table
 * elements and controls their attributes and behavior.
 */

public class ActivityViewTabController extends GrTableViewTabController
{
	protected boolean showActive = false; 
	
	public ActivityViewTabController(boolean showActive, GrTabController parent)
	{
		super(parent, "ActivityViewTab");
		this.showActive = showActive;
	}
	
	
	public void update(Observable o, Object arg)
	{
		super.update(o, arg);
		// Mission filters on Values, Tag on Tags, RecurringTask on Task and Contact on Contact,
		// while any other class uses the column named like the class, such as Project or Slot.
		// Tag, RecurringTask and Contact use an object filter, the rest a node filter.
		String className = parentController.getClassName();
		if(className.equals("Mission"))
			setNodeFilter(masterObject, "Values");
		else if(className.equals("Tag"))
			setObjectFilter(masterObject, "Tags");
		else if(className.equals("RecurringTask"))
			setObjectFilter(masterObject, "Task");
		else if(className.equals("Contact"))
				setObjectFilter(masterObject, className);
		else
			setNodeFilter(masterObject, className);
	}
	
	protected void initTable()
	{
		ActivityHighlightPredicate.addHighlighters(table);
		// Show only not yet finished statuses when requested
		if(showActive)
		{
			// The four values go to a list filter on Status, so rows with any other status are
			// hidden.
			Vector l = new Vector();
			l.add(Activity.StatusType.ACTIVE.toString());
			l.add(Activity.StatusType.NEW.toString());
			l.add(Activity.StatusType.PENDING.toString());
			l.add(Activity.StatusType.INACTIVE.toString());
			setListFilter(l, "Status");
		}
	}

	protected void selectionChanged(int selectedRow)
	{
		GrTreeTableNode node = (selectedRow < 0)?null:model.getNode(selectedRow);
		descPanel.setRow(node);
	}
	
	protected GrTreeTableModel initModel()
	{
		return ActivityModel.getModel();
	}
	
	protected void showDetails(GrTreeTableNode node)
	{
		// A master of a type not listed here opens no dialog; with no master the plain dialog is
		// used.
		if(masterObject != null)
		{
			if(masterObject instanceof Contact)
				new ActivityDetailsDialog(node, (Contact)masterObject).setVisible(true);
			else if(masterObject instanceof Project)
				new ActivityDetailsDialog(node, (Project)masterObject).setVisible(true);
			else if(masterObject instanceof Slot)
				new ActivityDetailsDialog(node, (Slot)masterObject).setVisible(true);
			else if(masterObject instanceof Mission)
				new ActivityDetailsDialog(node, (Mission)masterObject).setVisible(true);
			else if(masterObject instanceof Tag)
				new ActivityDetailsDialog(node, (Tag)masterObject).setVisible(true);
		}
		else
			new ActivityDetailsDialog(node).setVisible(true);
	}
	
	protected void tableChangedCallback()
	{
		super.tableChangedCallback();
	}
}
