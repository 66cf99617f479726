/*
 * Drives a table of appointments shown only for a date window whose length comes from a range
 * style combo (day, week, month or year). The combo, the from-date picker, the week-start
 * preference, row selection and the previous/next/today actions all end in setDates or
 * navigateRange. Those compute fromDate and toDate, and updateRange then cuts them to day starts,
 * applies the table's date filter, syncs both pickers and asks the recurring model to generate
 * appointments up to toDate. The changingRange flag stops the picker's own listener from running
 * while this code sets the picker. When the parent selects a master object, update installs a
 * filter on the appointment items column, and appointments created through the details dialog get
 * an item linked to that master.
 */
package fendara;

import TelvoVel.Activity;
import TelvoVel.Appointment;
import TelvoVel.AppointmentItem;
import TelvoVel.Contact;
import TelvoVel.GrHelper;
import TelvoVel.Mission;
import TelvoVel.Objective;
import TelvoVel.Project;
import TelvoVel.RecurringAppointment;
import TelvoVel.Slot;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Observable;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import org.apache.cayenne.DataObject;
import org.jdesktop.swingx.JXDatePicker;

public class AppointmentTabController extends GrTableTabController
{
protected enum RangeStyle
	{
	DAY, WEEK, MONTH, YEAR
	};
/**
 * Null until setRangeStyle first assigns it; setDates and navigateRange switch on it, so they must
 * not run before then, since a switch on a null enum throws.
 */
protected RangeStyle rangeStyle = null;
protected GrPreferences.WeekStart weekStart;
/**
 * After updateRange, fromDate is 00:00 on the first day and toDate is one minute before the start
 * of the day after the range, so a day range for day D runs from D 00:00 to D 23:59.
 */
protected Date fromDate = null;
protected Date toDate = null;

protected JXDatePicker fromDateText = new JXDatePicker();
protected JXDatePicker toDateText = new JXDatePicker();
protected JComboBox rangeStyleText = new JComboBox(RangeStyle.values());
protected JButton todayButton = new JButton();
/**
 * True only while this class sets fromDateText itself, so the picker's action listener does not
 * call setDates again.
 */
protected boolean changingRange = false;

protected AppointmentModel appModel = null;
protected AppointmentModel.RecurringAppointmentModel recAppModel = null;
/**
 * The order matters: showOptionDialog returns the index of the chosen entry, so index 0 comes back
 * as YES_OPTION (whole future series), index 1 as NO_OPTION and index 2 as CANCEL_OPTION.
 */
protected String[] removeChoices = { "Future series also",
		"Just this appointment", "Cancel" };

/**
 * Model index of the "Appointment Items" column, set in initModel; every custom filter below is
 * bound to it.
 */
protected Integer appItemsColumn = null;

public AppointmentTabController(GrTabController parent)
	{
	super(parent, "AppointmentTab");

	// The pickers and the combo share the from picker's preferred height, and none of them is
	// focusable, so keyboard focus stays on the table; the to picker is also not editable because
	// its date is always derived.
	int height = fromDateText.getPreferredSize().height;
	fromDateText.setPreferredSize(new Dimension(105, height));
	fromDateText.setToolTipText("From Date");
	fromDateText.setFocusable(false);
	fromDateText.getEditor().setFocusable(false);

	toDateText.setPreferredSize(new Dimension(105, height));
	toDateText.setToolTipText("To Date");
	toDateText.setEditable(false);
	toDateText.setFocusable(false);
	toDateText.getEditor().setFocusable(false);

	rangeStyleText.setPreferredSize(new Dimension(90, height));
	rangeStyleText.setToolTipText("Range Style");
	rangeStyleText.setMaximumSize(new Dimension(90, height));
	rangeStyleText.setFocusable(false);

	todayButton.setFocusable(false);
	todayButton.setAction(todayAction);
	}

public JXDatePicker getFromDatePicker()
	{
	return fromDateText;
	}

public JXDatePicker getToDatePicker()
	{
	return toDateText;
	}

public JComboBox getRangeStyle()
	{
	return rangeStyleText;
	}

public JButton getTodayButton()
	{
	return todayButton;
	}

@Override
protected void initTable()
	{
	super.enableCopyPaste();
	// The new removeAction takes the same menu position, so deletion from the menu goes through
	// the series-aware removal below.
	menu.remove(2); // remove existing remove action
	menu.insert(new GrMenuItem(removeAction), 2);

	// Runs setRangeStyle with the combo's current item, which on this first call is DAY, the first
	// enum value, so a range exists before the saved style is restored below.
	setWeekStart();
	GrPreferences.addPropertyListener("WeekStart",
			new PropertyChangeListener()
			{
				public void propertyChange(PropertyChangeEvent evt)
					{
					setWeekStart();
					}
			});

	fromDateText.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent evt)
			{
			try
				{
				// A date the user picks becomes the anchor, and the range is rebuilt around it in
				// the current style.
				if ( !changingRange )
					setDates(fromDateText.getDate());
				}
			catch ( Exception e )
				{
				Main.showException("Error modifying dates range", e);
				}
			}
	});

	rangeStyleText.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent evt)
			{
			try
				{
				setRangeStyle((RangeStyle) rangeStyleText.getSelectedItem());
				}
			catch ( Exception e )
				{
				Main.showException("Error modifying range style", e);
				}
			}
	});

	// WEEK is the default; a saved value under tabId + ".RangeStyle" wins only if it equals an
	// enum name, and an unknown string leaves WEEK. The combo's listener passes a selection change
	// on to setRangeStyle, which saves the preference again.
	rangeStyleText.setSelectedItem(RangeStyle.WEEK);
	String style = GrPreferences.getValue(tabId + ".RangeStyle");
	if ( style != null )
		{
		for ( RangeStyle r : RangeStyle.values() )
			{
			if ( r.toString().equals(style) )
				{
				rangeStyleText.setSelectedItem(r);
				break;
				}
			}
		}

	// Delete uses the series-aware removeAction; Alt+Up/Down, including the keypad keys, step the
	// range, and Ctrl+T jumps to the range that holds today.
	table.getActionMap().put("deleteAction", removeAction);
	table.getInputMap().put(KeyStroke.getKeyStroke("alt UP"), "prevRange");
	table.getInputMap().put(KeyStroke.getKeyStroke("alt KP_UP"), "prevRange");
	table.getActionMap().put("prevRange", prevRangeAction);
	table.getInputMap().put(KeyStroke.getKeyStroke("alt DOWN"), "nextRange");
	table.getInputMap()
			.put(KeyStroke.getKeyStroke("alt KP_DOWN"), "nextRange");
	table.getActionMap().put("nextRange", nextRangeAction);
	table.getInputMap().put(KeyStroke.getKeyStroke("ctrl T"), "todayRange");
	table.getActionMap().put("todayRange", todayAction);
	}

@Override
protected GrCommonTableModel initModel()
	{
	// recAppModel must be set here, because updateRange and tabFocusGained call createAppointments
	// on it.
	appModel = AppointmentModel.getModel();
	recAppModel = appModel.getRecurringModel();
	appItemsColumn = appModel.findColumn("Appointment Items");

	MainFrame.getController().saveAction
			.addPropertyChangeListener(new PropertyChangeListener()
			{
				public void propertyChange(PropertyChangeEvent evt)
					{
					// after a save, create recurring appointments up to
					// the end of the range
					if ( evt.getPropertyName().equals("afterSave") )
						recAppModel.createAppointments(toDate);
					}
			});

	return appModel;
	}

@Override
protected void showDetails(int row)
	{
	new AppointmentDetailsDialog(row).setVisible(true);
	}

@Override
protected void showDetails()
	{
	// The row count is read before the dialog opens, so that rows added by the time setVisible
	// returns can be found at the end of the model.
	int oldRowCount = appModel.getRowCount();

	if ( selectedObject != null )
		{
		Appointment app = (Appointment) selectedObject;
		// With a row selected, the new appointment starts from that appointment's end time rounded
		// by GrHelper.roundTime with 30 and true.
		Date appDate = GrHelper.roundTime(app.getEndTime(), 30, true);
		new AppointmentDetailsDialog(appDate, appDate, 60,
				(DataObject) masterObject).setVisible(true);
		}
	else
		{
		Date now = new Date();

		// If now is outside the shown range, the dialog starts at 08:00 on the range's first day;
		// for example, browsing a past week proposes 08:00 on that week's first day. Otherwise it
		// uses the current time rounded the same way.
		if ( now.before(fromDate) || !now.before(toDate) )
			{
			GregorianCalendar cal = new GregorianCalendar();
			cal.setTime(fromDate);
			cal.set(GregorianCalendar.HOUR_OF_DAY, 8);
			cal.set(GregorianCalendar.MINUTE, 0);
			new AppointmentDetailsDialog(fromDate, cal.getTime(), 60,
					(DataObject) masterObject).setVisible(true);
			}
		else
			{
			Date rounded = GrHelper.roundTime(now, 30, true);
			new AppointmentDetailsDialog(rounded, rounded, 60,
					(DataObject) masterObject).setVisible(true);
			}
		}

	int rowCount = appModel.getRowCount();
	// check if appointment(s) are saved via details
	if ( (rowCount > oldRowCount) && (masterObject != null)
			&& !(masterObject instanceof Slot) )
		{
		// managed to save something
		AppointmentItemModel itemModel = AppointmentItemModel.getModel();
		for ( int i = oldRowCount; i < rowCount; i++ )
			{
			Appointment app = (Appointment) appModel.getUserObject(i);
			AppointmentItem item = (AppointmentItem) MainFrame
					.getContext().createAndRegisterNewObject(
							AppointmentItem.class);
			// Each master type copies its title and related links onto the item; Mission uses
			// addToMission, a to-many link. Any other master type gets an item with only
			// initNewRecord applied.
			item.initNewRecord(app);
			if ( masterObject instanceof Activity )
				{
				Activity a = (Activity) masterObject;
				item.setActivity(a);
				item.setTitle(a.getTitle());
				item.setContact(a.getActivityContact());
				item.setProject(a.getActivityProject());
				item.setMission(a.getActivityMission());
				}
			else if ( masterObject instanceof Project )
				{
				Project p = (Project) masterObject;
				item.setProject(p);
				item.setTitle(p.getTitle());
				item.setMission(p.getProjectMission());
				}
			else if ( masterObject instanceof Mission )
				{
				Mission m = (Mission) masterObject;
				item.setTitle(m.getTitle());
				item.addToMission(m);
				}
			else if ( masterObject instanceof Contact )
				{
				Contact c = (Contact) masterObject;
				item.setContact(c);
				item.setTitle(c.toString());
				}
			else if ( masterObject instanceof Objective )
				{
				Objective o = (Objective) masterObject;
				item.setObjective(o);
				item.setTitle(o.getTitle());
				item.setActivity(o.getObjectiveActivity());
				item.setProject(o.getObjectiveProject());
				item.setContact(o.getObjectiveContact());
				item.setMission(o.getObjectiveMission());
				}
			itemModel.addRow(item);
			}
		}
	}

public void setRangeStyle(RangeStyle style)
	{
	// The anchor is the selected appointment's start, then fromDate when now lies outside the
	// current range, and otherwise now, so switching style keeps the user near what they were
	// viewing. On the first call fromDate is null, so now is used.
	Date now = new Date();
	Date anchorDate = null;

	if ( selectedObject != null )
		{
		Appointment app = (Appointment) selectedObject;
		anchorDate = app.getStartTime();
		}
	else if ( fromDate != null && (now.before(fromDate) || !now.before(toDate)) )
		anchorDate = fromDate;
	else
		anchorDate = now;

	// The button text and the saved preference change only when the style really changes, but
	// setDates always runs, so choosing the same style again re-anchors the range.
	if ( rangeStyle != style )
		{
		rangeStyle = style;

		switch ( rangeStyle )
			{
			case WEEK:
				todayButton.setText("This Week");
				break;
			case DAY:
				todayButton.setText("Today");
				break;
			case MONTH:
				todayButton.setText("This Month");
				break;
			case YEAR:
				todayButton.setText("This Year");
				break;
			}

		GrPreferences.setValue(tabId + ".RangeStyle", rangeStyle.toString());
		}

	setDates(anchorDate);
	}

protected void setWeekStart()
	{
	weekStart = GrPreferences.getWeekStart();
	try
		{
		changingRange = true;
		// Guarded so that any action event the picker fires while its month view changes is
		// ignored; setRangeStyle afterwards realigns week ranges to the new first day.
		fromDateText.getMonthView().setFirstDayOfWeek(weekStart.getWeekStart());
		}
	finally
		{
		changingRange = false;
		}

	toDateText.getMonthView().setFirstDayOfWeek(weekStart.getWeekStart());
	setRangeStyle((RangeStyle) rangeStyleText.getSelectedItem());
	}

@Override
public void selectObject(Object obj)
	{
	// Moving the range to the appointment's start first lets its row pass the date filter before
	// it is selected.
	setDates(((Appointment) obj).getStartTime());
	super.selectObject(obj);
	}

protected void setDates(Date anchorDate)
	{
	switch ( rangeStyle )
		{
		case WEEK:
			fromDate = anchorDate;
			// Steps back one day at a time until the weekday equals the configured week start, at
			// most six steps; for a Monday start, a Thursday anchor goes back three days and
			// toDate becomes the next Monday. This loop needs GrHelper.getWeekDay and getWeekStart
			// to use the same numbering.
			int weekday = GrHelper.getWeekDay(anchorDate);
			while ( weekday != weekStart.getWeekStart() )
				{
				fromDate = GrHelper.addDays(fromDate, -1);
				weekday = GrHelper.getWeekDay(fromDate);
				}
			toDate = GrHelper.addDays(fromDate, 7);
			break;
		case DAY:
			fromDate = anchorDate;
			toDate = GrHelper.addDays(fromDate, 1);
			break;
		case MONTH:
			fromDate = GrHelper.getMonthStart(anchorDate);
			toDate = GrHelper.addMonths(fromDate, 1);
			break;
		case YEAR:
			fromDate = GrHelper.getYearStart(anchorDate);
			toDate = GrHelper.addYears(fromDate, 1);
			break;
		default:
			return;
		}

	updateRange();
	}

protected void updateRange()
	{
	// Because both ends are cut to day starts, DAY and WEEK anchors that carry a time of day still
	// give whole days. For example, a Monday-to-Monday week ends at Sunday 23:59 once the minute
	// is removed.
	fromDate = GrHelper.getDayStart(fromDate);
	toDate = GrHelper.getDayStart(toDate);

	// make toDate -1min for filter
	// also modifying date range revolves around toDate
	toDate = GrHelper.addMinutes(toDate, -1);

	// The date filter is applied to the model's "Date" column.
	setDateFilter(fromDate, toDate, model.findColumn("Date"));

	try
		{
		changingRange = true;
		fromDateText.setDate(fromDate);
		}
	finally
		{
		changingRange = false;
		}
	// create recurring appointments up to the end of the range
	recAppModel.createAppointments(toDate);
	// No guard is needed here, since no listener is attached to toDateText.
	toDateText.setDate(toDate);

	// Focus goes back to the table so the Alt and Ctrl shortcuts keep working.
	table.requestFocusInWindow();
	}

@Override
protected void tabFocusGained()
	{
	super.tabFocusGained();
	// Each time the tab gains focus, recurring appointments are generated again up to the end of
	// the shown range.
	recAppModel.createAppointments(toDate);
	}

@Override
protected void tableChangedCallback()
	{
	super.tableChangedCallback();
	}

@Override
protected void selectionChanged(final int row)
	{
	if ( descPanel != null )
		descPanel.setRow(row);

	// Removal is enabled only while a row is selected.
	removeAction.setEnabled(selectedRow >= 0);
	}

@Override
public void update(Observable o, Object arg)
	{
	super.update(o, arg);
	String className = parentController.getClassName();

	// The parent's class name picks the filter: Slot uses the node filter directly, Activity,
	// Project and Mission match against the master's tree node and its descendants, Objective
	// matches the object itself, and Contact matches the item contact. Any other name leaves the
	// current filter in place.
	if ( className.equals("Slot") )
		setNodeFilter(masterObject, "Slot");
	else if ( className.equals("Activity") )
		filterFactory.setCustomFilter(new AppointmentNodeFilter(
				ActivityModel.getModel().findNode(masterObject), "activity"),
				appItemsColumn);
	else if ( className.equals("Project") )
		filterFactory.setCustomFilter(new AppointmentNodeFilter(
				ProjectModel.getModel().findNode(masterObject), "project"),
				appItemsColumn);
	else if ( className.equals("Mission") )
		filterFactory.setCustomFilter(new AppointmentNodeFilter(
				MissionModel.getModel().findNode(masterObject), "mission"),
				appItemsColumn);
	else if ( className.equals("Objective") )
		filterFactory.setCustomFilter(new AppointmentObjectFilter(masterObject,
				"objective"), appItemsColumn);
	else if ( className.equals("Contact") )
		filterFactory.setCustomFilter(new AppointmentContactFilter(
				masterObject), appItemsColumn);

	setActions();
	}

/**
 * Matches an item whose named property equals the user object of the given tree node or of any
 * node below it. cloneFilter ignores its column and always uses the outer appItemsColumn.
 */
public class AppointmentNodeFilter extends GrNodeFilter
{
String relationship = null;

public AppointmentNodeFilter(Object node, String relationship)
	{
	super(node, appItemsColumn);
	this.relationship = relationship;
	}

public GrFilter cloneFilter(int col)
	{
	return new AppointmentNodeFilter(node, relationship);
	}

@SuppressWarnings("unchecked")
protected boolean filterValue(GrTreeTableNode node, Object value)
	{

	AppointmentItem item = (AppointmentItem) value;
	// The property is read by name, so it can be a single object or a List for to-many links such
	// as mission; both forms are checked.
	Object itemRelationship = item.readProperty(relationship);

	if ( itemRelationship != null && itemRelationship instanceof List )
		{
		for ( Object elem : (List<Object>) itemRelationship )
			if ( compareObjects(node.getUserObject(), elem) )
				return true;
		}
	else if ( compareObjects(node.getUserObject(), itemRelationship) )
		return true;

	// Searches the children depth-first, so a parent node also matches items linked to anything in
	// its subtree.
	GrTreeTableNode childNode;
	for ( Enumeration e = node.children(); e.hasMoreElements(); )
		{
		childNode = (GrTreeTableNode) e.nextElement();
		if ( filterValue(childNode, value) )
			return true;
		}

	return false;
	}
}

public class AppointmentObjectFilter extends GrObjectFilter
{
protected String relationship = null;

public AppointmentObjectFilter(Object obj, String rel)
	{
	super(obj, appItemsColumn);
	relationship = rel;
	}

public GrFilter cloneFilter(int col)
	{
	return new AppointmentObjectFilter(obj, relationship);
	}

@SuppressWarnings("unchecked")
protected boolean filterValue(Object value)
	{
	// A row with no items never matches.
	if ( value == null )
		return false;

	// The row matches if any of its items has the named property equal to obj.
	for ( AppointmentItem item : (List<AppointmentItem>) value )
		{
		Object itemRelationship = item.readProperty(relationship);
		if ( GrHelper.compareObjects(obj, itemRelationship) )
			return true;
		}

	return false;
	}
}

public class AppointmentContactFilter extends GrObjectFilter
{
Contact contact = null;

public AppointmentContactFilter(Object contact)
	{
	super(contact, appItemsColumn);
	// The contact is stored typed so that filterValue can compare it with each item's getContact.
	this.contact = (Contact) contact;
	}

public GrFilter cloneFilter(int col)
	{
	return new AppointmentContactFilter(obj);
	}

@SuppressWarnings("unchecked")
protected boolean filterValue(Object value)
	{
	if ( value == null )
		return false;

	for ( AppointmentItem item : (List<AppointmentItem>) value )
		if ( GrHelper.compareObjects(contact, item.getContact()) )
			return true;

	return false;
	}
}

/**
 * The previous and next actions shift the range by one unit of the current style, and any error is
 * shown to the user.
 */
public Action prevRangeAction = new GrAction(
		"/toolbarButtonGraphics/navigation/Back16.gif",
		"/toolbarButtonGraphics/navigation/Back24.gif",
		"Previous Date Range (Alt+Up)",
		"Show previous date range (Alt+Up)", KeyEvent.VK_UNDEFINED)
{
	public void actionPerformed(ActionEvent event)
		{
		try
			{
			navigateRange(-1);
			}
		catch ( Exception e )
			{
			Main.showException("Error showing previous date range", e);
			}
		}
};

public Action nextRangeAction = new GrAction(
		"/toolbarButtonGraphics/navigation/Forward16.gif",
		"/toolbarButtonGraphics/navigation/Forward24.gif",
		"Next Date Range (ALT+Down)", "Show next date range (Alt+Down)",
		KeyEvent.VK_UNDEFINED)
{
	public void actionPerformed(ActionEvent event)
		{
		try
			{
			navigateRange(1);
			}
		catch ( Exception e )
			{
			Main.showException("Error showing next date range", e);
			}
		}
};

public Action todayAction = new GrAction(null, null, "Today's Range (Ctrl+T)",
		"Show today's range (Ctrl+T)", KeyEvent.VK_UNDEFINED)
{
	public void actionPerformed(ActionEvent event)
		{
		try
			{
			// Re-anchors on the current time and keeps the current style.
			setDates(new Date());
			}
		catch ( Exception e )
			{
			Main.showException("Error showing today's range", e);
			}
		}
};

/**
 * Shifts fromDate by diff units and derives toDate from the shifted fromDate, so the minute
 * removed earlier is not carried over. For example, with a month range, diff -1 moves from the
 * first of this month to the first of last month, and updateRange sets toDate to 23:59 on last
 * month's final day.
 */
protected void navigateRange(int diff)
	{
	switch ( rangeStyle )
		{
		case WEEK:
			fromDate = GrHelper.addDays(fromDate, 7 * diff);
			toDate = GrHelper.addDays(fromDate, 7);
			break;
		case DAY:
			fromDate = GrHelper.addDays(fromDate, diff);
			toDate = GrHelper.addDays(fromDate, 1);
			break;
		case MONTH:
			fromDate = GrHelper.addMonths(fromDate, diff);
			toDate = GrHelper.addMonths(fromDate, 1);
			break;
		case YEAR:
			fromDate = GrHelper.addYears(fromDate, diff);
			toDate = GrHelper.addYears(fromDate, 1);
			break;
		default:
			return;
		}

	updateRange();
	}

public Action removeAction = new GrAction(
		"/toolbarButtonGraphics/general/Remove16.gif",
		"/toolbarButtonGraphics/general/Remove24.gif", "Remove Appointment",
		"Remove selected records", KeyEvent.VK_UNDEFINED)
{
	public void actionPerformed(ActionEvent event)
		{
		try
			{
			// All selected appointments are checked first, and if any has dependants, nothing at
			// all is removed.
			if ( selectedRow >= 0 )
				{
				List<Appointment> l = getSelectedObjects();

				for ( Appointment app : l )
					{
					if ( app.hasDependants() )
						{
						Main.showInfoMessage(
								"Selected lines contain actual data.",
								"Cannot remove selected lines");
						return;
						}
					}

				int oldRow = table.getSelectedRow();
				int oldRowCount = table.getRowCount();

				// Rows are found by object rather than by saved index, because removals shift row
				// numbers; a row already gone, for example through a series deletion, returns a
				// negative row and is skipped.
				table.getSelectionModel().clearSelection();
				for ( Appointment selectedApp : l )
					{
					int row = model.getRow(selectedApp);
					if ( row >= 0 )
						{
						RecurringAppointment recApp = selectedApp
								.getRecurringAppointment();
						if ( recApp == null )
							// simple appointment
							model.removeRow(row);
						else
							{
							// This local fromDate is the appointment's start, not the range field;
							// series deletion counts from it.
							Date fromDate = selectedApp.getStartTime();
							switch ( JOptionPane.showOptionDialog(
									MainFrame.getFrame(),
									"<html>Appointment '" + selectedApp.getTitle()
											+ "' is part of the series.<br>Would you like to remove future series as well?",
									"Removing Recurring Appointment",
									JOptionPane.YES_NO_CANCEL_OPTION,
									JOptionPane.QUESTION_MESSAGE, null,
									removeChoices, removeChoices[1]) )
								{
								// remove all series
								case JOptionPane.YES_OPTION:
									// The whole series from this start on is deleted only when
									// none of its appointments has dependants, and otherwise
									// nothing changes. Cancel or closing the dialog keeps the
									// appointment.
									if ( !recAppModel.hasDependants(recApp,
											fromDate) )
										recAppModel
												.deleteAppointments(recApp,
														fromDate);
									break;
								// remove just this one appointment
								case JOptionPane.NO_OPTION:
									model.removeRow(row);
									break;
								default:
									break;
								}

							}
						}
					}

				// If nothing was removed, the old row stays selected; otherwise the old index is
				// clamped to the last row. For example, old row 5 with 3 rows left selects row 2.
				if ( table.getRowCount() > 0 )
					{
					int nextRow;
					if ( (table.getRowCount() == oldRowCount) )
						nextRow = oldRow;
					else
						{
						nextRow = Math.min(oldRow, table.getRowCount() - 1);
						}
					table.setRowSelectionInterval(nextRow, nextRow);
					}

				table.requestFocusInWindow();
				}
			}
		catch ( Exception e )
			{
			Main.showException("Error removing selected rows", e);
			}
		}
};

}
