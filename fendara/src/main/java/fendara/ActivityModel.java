/*
 * Supplies the single shared tree-table model for Activity records, describing 23 columns through
 * parallel static arrays and mapping each column to an entity property, with one computed column.
 * Beyond display, it runs lifecycle checks over every row (expiry, completion, escalation,
 * passivation, pending activation), logs reminders through ReminderModel, and tells
 * RecurringTaskModel when an activity tied to a recurring task changes bucket. It also enforces
 * move rules for drag and non-drag moves, and keeps reminders and effort in step when rows are
 * removed, loaded or refreshed. Callers obtain it through getModel rather than by construction.
 */
package fendara;

import TelvoVel.Activity;
import TelvoVel.Contact;
import TelvoVel.GrHelper;
import TelvoVel.Mission;
import TelvoVel.Project;
import TelvoVel.RecurringTask;
import TelvoVel.Slot;

import java.util.Date;
import java.util.List;

import javax.swing.tree.TreePath;

import org.apache.cayenne.DataObject;

@SuppressWarnings("serial")
public class ActivityModel extends GrBucketTreeTableModel implements GrModel 
{
	/**
	 * Every column array below has 23 entries read by the same column index, so adding, removing
	 * or reordering a column means editing each array at the same position.
	 */
	public static String [] columnNames = {"Title", "Status", "Due Date", 
											"Urgency", "Next Action", "Related To", 
											"Contact", "Estim. hr", "Rem. hr",
											"Importance", "Description", "Start Date", 
											"Update Date", "Deadline",
											"Task", "Project", "Status Date", "Slot",
											"References", "Values", "Dependencies", "Dependants",
											"Tags"};
	protected static boolean [] editableColumns = {true, true, true, 
													true, true, false, 
													true, true, true, 
													true, true, true, 
													false, true, false,
													false, false, false,
													false, false, false,
													false, false};
	protected static boolean [] searchableColumns = {true, false, false, 
													false, true, false, 
													false, false, false, 
													false, true, false, 
													false, false, false,
													false, false, false,
													true, false, false,
													false, false};
	public static boolean [] visibleColumns = {true, false, true, 
												true, true, false, 
												true, false, false,
												false, false, false, 
												false, false, false,
												false, false, false,
												false, false, false,
												false, false};
	public static int [] maxWidth = {0, 90, 105, 
										90, 0, 0, 
										0, 90, 90,
										90, 0, 105, 
										105, 105, 0,
										0, 105, 0,
										0, 0, 0,
										0, 0};
	public static int [] preferredWidth = {200, 90, 90, 
											90, 120, 150, 
											120, 40, 40,
											90, 150, 90, 
											90, 90, 120,
											120, 90, 120,
											120, 120, 120,
											120, 120};
	public static int [] fieldType = {TEXT, COMBO_BOX, DATE,
										COMBO_BOX, TEXT, TEXT,
										CONTACT, NUMBER, NUMBER,
										COMBO_BOX, TEXT, DATE,
										DATE, DATE, TEXT,
										TEXT, DATE, TEXT,
										TEXT, TEXT, TEXT,
										TEXT, TEXT};
	/**
	 * The null at index 5 marks Related To, which has no backing property and is computed by
	 * getRelatedTo in both getValueAt overloads and reported as String by getColumnClass.
	 */
	protected static String [] propertyNames = {"title", "status", "dueDate",
												"urgency", "nextAction", null, 
												"activityContact", "estimatedEffort", "remainingEffort",
												"importance", "description", "startDate", 
												"lastUpdateDate", "deadline", "activityRecurring",
												"activityProject", "statusChangeDate", "activitySlot",
												"references", "activityMission", "leadingActivities",
												"dependingActivities", "activityTags"};
	public static GrModel.ColumnFilterType [] columnFilters = {GrModel.ColumnFilterType.PATTERN, GrModel.ColumnFilterType.LIST, GrModel.ColumnFilterType.DATE, 
																GrModel.ColumnFilterType.LIST, GrModel.ColumnFilterType.PATTERN, GrModel.ColumnFilterType.LIST, 
																GrModel.ColumnFilterType.LIST, GrModel.ColumnFilterType.NUMBER, GrModel.ColumnFilterType.NUMBER, 
																GrModel.ColumnFilterType.LIST, GrModel.ColumnFilterType.PATTERN, GrModel.ColumnFilterType.DATE, 
																GrModel.ColumnFilterType.DATE, GrModel.ColumnFilterType.DATE, GrModel.ColumnFilterType.LIST,
																GrModel.ColumnFilterType.LIST, GrModel.ColumnFilterType.DATE, GrModel.ColumnFilterType.LIST,
																GrModel.ColumnFilterType.PATTERN, GrModel.ColumnFilterType.LIST, GrModel.ColumnFilterType.LIST,
																GrModel.ColumnFilterType.LIST, GrModel.ColumnFilterType.LIST};
	
	protected int lastDayOfMonth = -1;
	/**
	 * Lazily created instance returned by getModel; the controllers in these files all use it.
	 */
	protected static ActivityModel model = null;
	
	private ActivityModel() 
	{
		super(Activity.class, ActivityModel.columnNames, ActivityModel.editableColumns,
				ActivityModel.propertyNames);
		// New rows are placed under the bucket node named New, looked up once the superclass
		// constructor has built the model.
		setInsertionNode(findNode("New"));
	}

	public static ActivityModel getModel()
	{
		if(model == null)
			model = new ActivityModel();
		return model;
	}
	
	public Object getValueAt(Object node, int column) 
	{
		// Columns with a property defer to the superclass; otherwise only Related To on an
		// Activity node yields a value, so bucket nodes show null there. Any exception, including
		// an out-of-range column index, becomes a null cell.
		try
		{
			if(ActivityModel.propertyNames[column] == null)
			{
				Object value = null;
				Object obj = ((GrTreeTableNode)node).getUserObject();
				if(ActivityModel.columnNames[column].equals("Related To") && obj instanceof Activity)
					value = getRelatedTo((Activity)obj);
				return value;
			}
			else
				return super.getValueAt(node, column);
		}
		catch(Exception e)
		{
			return null;
		}
	}

	public Object getValueAt(int row, int column) 
	{
		try
		{
			// Row-based twin of the node overload, with the same null-property and exception
			// handling.
			if(ActivityModel.propertyNames[column] == null)
			{
				Object value = null;
				Object obj = getUserObject(row);
				if(ActivityModel.columnNames[column].equals("Related To") && obj instanceof Activity)
					value = getRelatedTo((Activity)obj);
				return value;
			}
			else
				return super.getValueAt(row, column);
		}
		catch(Exception e)
		{
			return null;
		}
	}
	
	/**
	 * Picks one relation in fixed priority: recurring task, then project, then the first mission,
	 * then contact, then slot, returning null when none is set. For example, an activity with both
	 * a project and a contact yields "Project:", the project's status bucket, ":" and its full
	 * path; the contact is ignored.
	 */
	protected String getRelatedTo(Activity obj)
	{
		String value = null;
		RecurringTask t = obj.getActivityRecurring();
		Project p = obj.getActivityProject();
		List<Mission> m = obj.getActivityMission();
		Contact c = obj.getActivityContact();
		Slot s = obj.getActivitySlot();
		if(t != null)
			value = "Task:" + t.getStatus() + ":" + t.toString();
		else if(p != null)
			value = "Project:" + p.getStatusBucket() + ":" + GrHelper.getFullPath(p);
		else if(m != null && m.size() > 0)
		{
			// Only the first mission is shown even when several are linked.
			Mission v = m.get(0);
			value = "Value:" + v.getStatus() + ":" + GrHelper.getFullPath(v);
		}
		else if(c != null)
			value = "Contact:" + c.toString();
		else if(s != null)
			value = "Slot:" + s.getStatus() + ":" + GrHelper.getFullPath(s);
		return value;
	}
	
	@SuppressWarnings( { "unchecked", "rawtypes" } )
	public Class getColumnClass(int column)
	{
		try
		{
			// Related To has no property to take a class from, so it is reported as String here.
			if(ActivityModel.columnNames[column].equals("Related To"))
				return String.class;
			else
				return super.getColumnClass(column);
		}
		catch(Exception e)
		{
			return null;
		}
	}
	
	/**
	 * Creates the Activity in the recurring task's data context, links it to the task, appends its
	 * node as the last child of the New bucket, then sends it through valueForPathChanged like an
	 * edited row.
	 */
	public Activity generateActivity(RecurringTask t)
	{
		Activity a = (Activity)t.getDataContext().
		createAndRegisterNewObject(Activity.class);
		a.initNewRecord();
		a.setActivityRecurring(t);
		if(t != null)
		{
			// Notify the recurring task of the new activity's status
			RecurringTaskModel m = RecurringTaskModel.getModel();
			m.activityStatusChanged(t, a);
		}
		GrTreeTableNode node = new GrTreeTableNode(this, a);
		GrTreeTableNode newRoot = findNode("New");
		insertNodeInto(node, newRoot, newRoot.getChildCount());
		valueForPathChanged(new TreePath(getPathToRoot(node)), a);
		return a;
	}
	
	// Function to handle activity events such as expiration, completion, escalation
	public boolean handleActivityEvents()
	{
		// Walks rows by index and applies every check that fits an activity, not just the first;
		// returns true when at least one activity had an event.
		GrTreeTableNode node = null;
		int eventsCount = 0;
		ReminderModel rm = ReminderModel.getModel();
		for(int row = 0; row < getRowCount(); row++)
		{
			boolean hasEvent = false;
			node = getNode(row);
			Activity a = (Activity)node.getUserObject();
			// Rows without a user object, and statuses ordered after INACTIVE in
			// Activity.StatusType, are skipped.
			if(a == null || Activity.StatusType.valueOf(a.getStatus()).
					compareTo(Activity.StatusType.INACTIVE) > 0)
				continue;
			if(a.hasExpired())
			{
				a.setExpired();
				// Expiry reminders are dated at the deadline; the later reminders use the current
				// time.
				rm.addObject(a, "Activity has expired", a.getDeadline());
				hasEvent = true;
			}
			// Check parent activity for completion
			if(a.completionNeeded())
			{
				// With COMPLETE configured the parent completes without asking; otherwise the user
				// is asked, and a refusal stores NO_ACTION as its child-complete action.
				if(Activity.ChildrenCompleteAction.valueOf(a.getChildCompleteAction())
						.equals(Activity.ChildrenCompleteAction.COMPLETE))
				{
					a.complete();
					hasEvent = true;				
				}
				else if(Main.getConfirmation("All sub-activities are now complete. Is '"
						+ node.getFullPath() + "' complete?", "Confirm parent activity completion"))
				{
					a.complete();
					hasEvent = true;				
				}
				else
					a.setChildCompleteAction(Activity.ChildrenCompleteAction.NO_ACTION.
							toString());
			}
			if(a.needsEscalation())
			{
				a.escalateUrgency();
				rm.addObject(a, "Urgency has been escalated", new Date());
				hasEvent = true;
			}
			if(a.passivationNeeded())
			{
				a.passivate();
				rm.addObject(a, "Passivated to pending status", new Date());
				hasEvent = true;
			}
			if(a.pendingActivationNeeded())
			{
				a.activatePending();
				rm.addObject(a, "Activated from pending status", new Date());
				hasEvent = true;
			}
			// Only rows with an event are pushed through valueForPathChanged, which can move the
			// node and shift the rows after it.
			if(hasEvent)
			{
				eventsCount++;
				valueForPathChanged(new TreePath(getPathToRoot(node)), a);
				// Activity may have moved to another item; readjust current row to accommodate this
				if(!getUserObject(row).equals(a))
					row--;
			}
		}
		return eventsCount > 0;
	}
	
	public void valueForPathChanged(TreePath path, Object value)
	{
		super.valueForPathChanged(path, value);
		// changedBucket is the inherited flag read after the superclass update; when it is true
		// and the activity has a recurring task, RecurringTaskModel is told of the new status.
		if(changedBucket == true)
		{
			Activity a = (Activity)value;
			RecurringTask t = a.getActivityRecurring();
			if(t != null)
			{
				// Notify the recurring task of the activity's status change
				RecurringTaskModel m = RecurringTaskModel.getModel();
				m.activityStatusChanged(t, a);
			}
		}
	}
	
	public void refresh(Activity a)
	{
		// A null activity does nothing; effort is recomputed first so the refreshed row shows
		// current values.
		if(a != null)
		{
			if(a.effortChangeNeeded())
				a.updateEffort();
			refreshPath(findNode(a));
		}
	}
	
	protected void loadFields(GrTreeTableNode node, DataObject obj)
	{
		super.loadFields(node, obj);
		// Total effort is initialised only after the superclass has loaded the node's fields.
		Activity a = (Activity)node.getUserObject();
		a.initTotalEffort();		
	}
	
    public void removeRow(GrTreeTableNode node)
    {
    	// Reminders for the object are removed before the row itself, so none point at a removed
    	// row.
    	ReminderModel.getModel().removeObject(node.getUserObject());
    	super.removeRow(node);
    }
	
	/*
	 * canMove method will ensure that important rules are not 
	 * violated in the process of row manipulation.
	 */
	@Override
	protected Boolean canMove(Object from, Object to, boolean drag)
	{
		// Starts from the superclass verdict and only tightens it; a destination that is not an
		// Activity is taken to be a section name whose status the activity must accept. Error
		// dialogs appear only for non-drag moves; a refused drag returns false silently.
		Boolean rc = super.canMove(from, to, drag);
		
		if(rc && !entity.isInstance(to))
		{
			// Moving first-level task to an appropriate bucket
			String status = getSectionStatus((String)to);
			// validateStatus refuses by throwing, and its message becomes the dialog text.
			try
			{
				((Activity)from).validateStatus(status);
			}
			catch(Exception e)
			{
				if(!drag)
					Main.showErrorMessage(e.getMessage(), "Cannot move the activity");
				return false;
			}
		}
		// make sure recurring task-related activity cannot be moved under another activity
		if(rc && entity.isInstance(to) && ((Activity)from).getActivityRecurring() != null && ((Activity)from).getActivityParent() == null)
		{
			if(!drag)
				Main.showErrorMessage("Main task-related activity cannot be moved under another activity.", "Cannot move the activity");
			return false;
		}
		// make sure recurring task-related sub-activity cannot be made first-level activity
		if(rc && !entity.isInstance(to) && ((Activity)from).getActivityRecurring() != null && ((Activity)from).getActivityParent() != null)
		{
			if(!drag)
				Main.showErrorMessage("Task-related sub-activity cannot be made first-level activity.", "Cannot move the activity");
			return false;
		}
		return rc;
	}
	
	public ColumnFilterType getColumnFilterType(int column)
	{
		// The getters below read the static column arrays by model column index; an index outside
		// 0 to 22 throws.
		return ActivityModel.columnFilters[column];
	}
	
	public boolean isSearchable(int column)
	{
		return ActivityModel.searchableColumns[column];
	}
	
	public boolean isVisible(int column)
	{
		return ActivityModel.visibleColumns[column];
	}
	
	public int getMaxWidth(int column)
	{
		return ActivityModel.maxWidth[column];
	}
	
	public int getPreferredWidth(int column)
	{
		return ActivityModel.preferredWidth[column];
	}
	
	public int getFieldType(int column)
	{
		return ActivityModel.fieldType[column];
	}
	
	public String getClassName()
	{
		return entity.getSimpleName();
	}

	public String getSortColumn()
	{
		return null;
	}
	
	public boolean isAscending()
	{
		return true;
	}

	public String getAliasName()
	{
		return "Activity";
	}

}
