/*
 * Edits one recurring task in a modal two-column dialog and hands loading and saving to a
 * RecurringTaskDetailsController. The constructors either point at a model row or preset a
 * project, contact, slot or mission for a new task. displayRecord fills the edited fields only on
 * its first call, but refreshes status, due date and activation date on every call, since the
 * status buttons change those through the controller. Status lives in the status field, not in an
 * editable control. isDisplayed is true while a record is shown, so the project listener copies a
 * project's mission only for changes made outside displayRecord.
 */
package fendara;

import TelvoVel.Contact;
import TelvoVel.GrException;
import TelvoVel.Mission;
import TelvoVel.Project;
import TelvoVel.RecurringTask;
import TelvoVel.RecurringTask.ImportanceType;
import TelvoVel.RecurringTask.RecurrenceType;
import TelvoVel.RecurringTask.StatusType;
import TelvoVel.RecurringTask.UrgencyType;
import TelvoVel.Slot;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.cayenne.DataObject;
import org.jdesktop.swingx.JXDatePicker;

public class RecurringTaskDetailsDialog extends GrGridDialog implements GrDetailsDialog
{
	// dialog data
	protected RecurringTaskDetailsController controller = null;
	/**
	 * Stays -1 for the project, contact, slot and mission constructors, which pass it to the
	 * controller unchanged.
	 */
	protected int row = -1;
	protected RecurringTaskModel model = RecurringTaskModel.getModel();
	/**
	 * True only while displayRecord runs; the project listener ignores changes made then.
	 */
	protected Boolean isDisplayed = false;
	/**
	 * Cleared after the first display fills the edited fields, so later displays keep the user's
	 * edits.
	 */
	protected Boolean firstDisplay = true;
	// kept in the dialog: the status commands change it in the record, which is then displayed again
	protected StatusType status = null;

	// controls
	protected JTextField titleText = new GrTextField(310);
	protected JTextField statusText = new GrTextField(115);
	protected JButton toggleButton = new JButton("Turn Off");
	protected JButton completeButton = new JButton("Complete");
	protected JButton cancelTaskButton = new JButton("Cancel Task");
	protected JComboBox urgencyText = new GrComboBox(115);
	protected GrDialogDatePickerPanel startDateText = new GrDialogDatePickerPanel(130);
	protected GrDialogDatePickerPanel endDateText = new GrDialogDatePickerPanel(130);
	protected GrDialogDatePickerPanel dueDateText = new GrDialogDatePickerPanel(130);
	protected JButton calculateButton = new JButton("Calculate");
	protected GrDialogDatePickerPanel activationDateText = new GrDialogDatePickerPanel(130);
	protected JButton activateButton = new JButton("Activate");
	protected ContactComboBox contactText = new ContactComboBox(230);
	protected GrDescriptionControl descriptionText = new GrDescriptionControl("Description", 310, 100);
	protected ProjectComboBox projectText = new ProjectComboBox(180);
	protected SlotComboBox slotText = new SlotComboBox(180);
	protected JComboBox importanceText = new GrComboBox(115);
	protected GrDialogFormattedField estimatedEffortText = new GrDialogFormattedField(90);
	protected GrDialogFormattedField escalationDaysText = new GrDialogFormattedField(40);
	protected JComboBox maxUrgencyText = new GrComboBox(115);
	protected GrDialogFormattedField frequencyText = new GrDialogFormattedField(40);
	protected JComboBox recurrenceTypeText = new GrComboBox(90);
	protected JComboBox dayOfMonthText = new GrComboBox(55);
	protected JComboBox weekdayNoText = new GrComboBox(110);
	protected JComboBox weekdayText = new GrComboBox(100);
	protected JComboBox monthText = new GrComboBox(100);
	protected GrDialogFormattedField daysInAdvanceText = new GrDialogFormattedField(40);
	protected JTextField gracePeriodText = new GrTextField(40);
	protected JTextField maxOccurrencesText = new GrTextField(40);
	protected JCheckBox countExpiredText = new JCheckBox("Count expired");
	protected JXDatePicker createDateText = new GrDialogDatePicker(130);
	
	//-------------------------------------------------------------------------
	// constructors
	//-------------------------------------------------------------------------

	public RecurringTaskDetailsDialog(int row)
	{
		// Set before init, which hands row to the controller.
		this.row = row;
		init();
	}

	public RecurringTaskDetailsDialog(Project project)
	{
		init();
		// Set after init; isDisplayed is false here, so the project listener also copies the
		// project's mission into the controller.
		projectText.setProject(project);
	}

	public RecurringTaskDetailsDialog(Contact contact)
	{
		init();
		contactText.setContact(contact);
	}

	public RecurringTaskDetailsDialog(Slot slot)
	{
		init();
		slotText.setSlot(slot);
	}

	public RecurringTaskDetailsDialog(Mission mission)
	{
		init();
		// Needs the controller, so it comes after init.
		controller.setToManyTarget("taskMission", mission);
	}

	protected void init()
	{
		// set dialog properties
		setTitle("Task Details");
		setModal(true);

		// init components and register listeners
		initComponents();
		// Built after initComponents so every control exists when the controller is given this
		// dialog.
		controller = new RecurringTaskDetailsController(row, this);

		// put down for better display
		augmentDialog(titleText);
		
		this.setResizable(false);
	}

	protected void initComponents()
	{
		// get main constraints
		GridBagConstraints c = detailsPanel.getConstraints();
		// PAGE_START keeps the left and right panels aligned to the top when their heights differ.
		c.anchor = GridBagConstraints.PAGE_START;

		// build left panel
		GrGridPanel leftPanel = new GrGridPanel();

		// title
		leftPanel.addGridLine("Title:", titleText);

		// status, changed only by the status commands
		JPanel statusPanel = new JPanel();
		statusText.setEditable(false);
		statusPanel.add(statusText);
		statusPanel.add(new JPanel());
		toggleButton.setToolTipText("Turn the task on or off");
		toggleButton.addActionListener
		(
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						// Passes true when the status is INACTIVE or later in StatusType order,
						// and false when it is earlier; the button relies on displayRecord having
						// set status.
						controller.toggleStatus(status.compareTo(StatusType.INACTIVE) >= 0);
					}
					catch(Exception ex)
					{
						Main.showException("Error changing the task status", ex);
					}
				}
			}
		);
		statusPanel.add(toggleButton);
		statusPanel.add(new JPanel());
		completeButton.setToolTipText("Mark the task as completed");
		completeButton.addActionListener
		(
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						controller.completeTask();
					}
					catch(Exception ex)
					{
						Main.showException("Error completing the task", ex);
					}
				}
			}
		);
		statusPanel.add(completeButton);
		statusPanel.add(new JPanel());
		cancelTaskButton.setToolTipText("Mark the task as canceled");
		cancelTaskButton.addActionListener
		(
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						controller.cancelTask();
					}
					catch(Exception ex)
					{
						Main.showException("Error canceling the task", ex);
					}
				}
			}
		);
		statusPanel.add(cancelTaskButton);
		leftPanel.addGridLine("Status:", statusPanel);

		// urgency
		urgencyText.setModel(new DefaultComboBoxModel(UrgencyType.values()));
		leftPanel.addGridLine("Urgency:", urgencyText);

		// start and end of the recurrence
		leftPanel.addGridLine("Start Date:", startDateText);
		leftPanel.addGridLine("End Date:", endDateText);

		// due date of the next occurrence
		JPanel dueDatePanel = new JPanel();
		dueDatePanel.add(dueDateText);
		dueDatePanel.add(new JPanel());
		calculateButton.setToolTipText("Calculate the next due date");
		calculateButton.addActionListener
		(
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						// Calculate and Activate are enabled only for NEW or SLEEPING tasks, as
						// set in setStatusControls.
						controller.calculateDueDate();
					}
					catch(Exception ex)
					{
						Main.showException("Error calculating the due date", ex);
					}
				}
			}
		);
		dueDatePanel.add(calculateButton);
		leftPanel.addGridLine("Due Date:", dueDatePanel);

		// activation date of the next occurrence
		JPanel activationPanel = new JPanel();
		activationPanel.add(activationDateText);
		activationPanel.add(new JPanel());
		activateButton.setToolTipText("Activate the task now");
		activateButton.addActionListener
		(
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						controller.activateTask();
					}
					catch(Exception ex)
					{
						Main.showException("Error activating the task", ex);
					}
				}
			}
		);
		activationPanel.add(activateButton);
		leftPanel.addGridLine("Activation Date:", activationPanel);

		// contact
		leftPanel.addGridLine("Contact:", contactText);

		// description
		descriptionText.add(leftPanel, leftPanel.getConstraints());		
		detailsPanel.add(leftPanel, c);
		
		// build right panel
		GrGridPanel rightPanel = new GrGridPanel();

		// project
		rightPanel.addGridLine("Project:", projectText);
		projectText.addActionListener
		(
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// Selections made by displayRecord are skipped, so showing a stored task does
					// not replace its mission.
					if(!isDisplayed)
					{
						Project p = projectText.getProject();
						if(p != null)
						{
							// The task's mission target follows the chosen project's mission; a
							// cleared project leaves it unchanged.
							controller.setToManyTarget("taskMission", p.getProjectMission());
						}
					}
				}
			}
		);

		// slot
		rightPanel.addGridLine("Slot:", slotText);

		// importance
		importanceText.setModel(new DefaultComboBoxModel(ImportanceType.values()));
		rightPanel.addGridLine("Importance:", importanceText);

		// estimated effort
		rightPanel.addGridLine("Estimated Hours:", estimatedEffortText);

		// escalation
		JPanel escalationPanel = new JPanel();
		escalationPanel.add(escalationDaysText);
		escalationPanel.add(new JLabel(" days, up to "));
		maxUrgencyText.setModel(new DefaultComboBoxModel(UrgencyType.values()));
		escalationPanel.add(maxUrgencyText);
		rightPanel.addGridLine("Escalate Every:", escalationPanel);

		// recurrence
		JPanel frequencyPanel = new JPanel();
		frequencyPanel.add(frequencyText);
		frequencyPanel.add(new JPanel());
		recurrenceTypeText.setModel(new DefaultComboBoxModel(RecurrenceType.values()));
		recurrenceTypeText.addActionListener
		(
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// Each change of type re-enables only the day, weekday and month controls that
					// type uses.
					setRecurrenceControls();
				}
			}
		);
		frequencyPanel.add(recurrenceTypeText);
		rightPanel.addGridLine("Recurs Every:", frequencyPanel);

		JPanel recurrencePanel = new JPanel();
		DefaultComboBoxModel days = new DefaultComboBoxModel();
		// Index 0 is the "Day" placeholder and indices 1 to 31 match the day numbers, so the
		// selected index is the day itself, or 0 for none; choosing 15 gives index 15.
		days.addElement("Day");
		for(Integer i = 1; i <= 31; i++)
		{
			days.addElement(i);
		}
		dayOfMonthText.setModel(days);
		recurrencePanel.add(dayOfMonthText);
		recurrencePanel.add(new JPanel());
		// Weekday number, weekday and month are likewise stored as the selected index into these
		// arrays.
		weekdayNoText.setModel(new DefaultComboBoxModel(RecurringTask.weekdayNos));
		recurrencePanel.add(weekdayNoText);
		recurrencePanel.add(new JPanel());
		weekdayText.setModel(new DefaultComboBoxModel(RecurringTask.weekdays));
		recurrencePanel.add(weekdayText);
		recurrencePanel.add(new JLabel(" of "));
		monthText.setModel(new DefaultComboBoxModel(RecurringTask.months));
		recurrencePanel.add(monthText);
		rightPanel.addGridLine("On:", recurrencePanel);

		// activation in advance of the due date
		rightPanel.addGridLine("Days In Advance:", daysInAdvanceText);

		// expiration of the generated activities
		rightPanel.addGridLine("Grace Days:", gracePeriodText);

		// number of occurrences
		JPanel occurrencesPanel = new JPanel();
		occurrencesPanel.add(maxOccurrencesText);
		occurrencesPanel.add(new JPanel());
		occurrencesPanel.add(countExpiredText);
		rightPanel.addGridLine("Occurrences Left:", occurrencesPanel);

		// create date
		createDateText.setEditable(false);
		rightPanel.addGridLine("Create Date:", createDateText);

		detailsPanel.add(rightPanel, c);
	}

	@Override
	protected void okHandler()
	{
		try
		{
			// The dialog closes only when the controller accepts the save; on refusal or a shown
			// exception it stays open for correction.
			if(controller.okHandler())
			{
				dispose();
			}
		}
		catch(Exception e)
		{
			Main.showException("Task save error", e);
		}
	}

	@Override
	protected void cancelHandler()
	{
		try
		{
			controller.cancelHandler();
			dispose();
		}
		catch(Exception e)
		{
			Main.showException("Error canceling edit operations", e);
		}
	}

	@Override
	public void displayRecord(DataObject rec, boolean isNewRec)
	{
		// t is the record the status and dates are refreshed from; task, below, may instead be the
		// model's row when editing.
		RecurringTask t = (RecurringTask)rec;

		// Reset in the finally block, so an exception while displaying cannot leave the project
		// listener muted.
		isDisplayed = true;

		try
		{
			// the fields edited in the dialog are displayed once
			if(firstDisplay)
			{
				// A new task gets its defaults from initNewRecord before its fields are read.
				RecurringTask task = (RecurringTask)(isNewRec? rec : model.getUserObject(row));
				if(isNewRec)
				{
					task.initNewRecord();
				}

				titleText.setText(task.getTitle());
				descriptionText.setDescription(task.getDescription());
				createDateText.setDate(task.getCreateDate());
				startDateText.setDate(task.getStartDate());
				endDateText.setDate(task.getEndDate());

				contactText.setContact(task.getRecurringContact());
				projectText.setProject(task.getTaskProject());
				slotText.setSlot(task.getTaskSlot());

				urgencyText.setSelectedItem(UrgencyType.valueOf(task.getUrgency()));
				importanceText.setSelectedItem(ImportanceType.valueOf(task.getImportance()));
				estimatedEffortText.setValue(task.getEstimatedEffort());
				escalationDaysText.setValue(task.getEscalationDays());
				maxUrgencyText.setSelectedItem(UrgencyType.valueOf(task.getMaxUrgency()));

				frequencyText.setValue(task.getFrequency());
				recurrenceTypeText.setSelectedItem(RecurrenceType.valueOf(task.getRecurrenceType()));
				// Stored indexes select items directly; 0 selects the "Day" placeholder.
				dayOfMonthText.setSelectedIndex(task.getDayOfMonth());
				weekdayNoText.setSelectedIndex(task.getWeekdayNo());
				weekdayText.setSelectedIndex(task.getWeekday());
				monthText.setSelectedIndex(task.getMonthNo());
				// Syncs the enabled controls with the type just shown, without relying on the
				// combo's listener.
				setRecurrenceControls();

				daysInAdvanceText.setValue(task.getDaysInAdvance());
				// An empty field stands for null, which getNumber turns back into null on save.
				gracePeriodText.setText(task.getGracePeriod() == null? null : task.getGracePeriod().toString());
				maxOccurrencesText.setText(task.getMaxOccurrences() == null? null : task.getMaxOccurrences().toString());
				countExpiredText.setSelected(task.getCountExpiredInd());

				// Cleared only after every field is filled; an exception above leaves it set, so
				// the next display tries again.
				firstDisplay = false;
			}

			// status and dates of the next occurrence are also changed by the status commands
			status = StatusType.valueOf(t.getStatus());
			dueDateText.setDate(t.getNextDate());
			activationDateText.setDate(t.getActivationDate());
			// The buttons follow the status just read.
			setStatusControls();
		}
		finally
		{
			isDisplayed = false;
		}
	}

	protected void setStatusControls()
	{
		statusText.setText(status.toString());

		// a running task is driven by its activity
		toggleButton.setText(status.compareTo(StatusType.INACTIVE) < 0 ? "Turn Off" : "Turn On");
		// The label reads "Turn Off" for statuses before INACTIVE in StatusType order and "Turn
		// On" from INACTIVE on; the button is disabled only for ACTIVE.
		toggleButton.setEnabled(!status.equals(StatusType.ACTIVE));
		// Complete and cancel are offered for every status up to and including INACTIVE.
		completeButton.setEnabled(status.compareTo(StatusType.INACTIVE) <= 0);
		cancelTaskButton.setEnabled(status.compareTo(StatusType.INACTIVE) <= 0);

		// only a waiting task gets a next occurrence
		boolean waiting = status.equals(StatusType.NEW) || status.equals(StatusType.SLEEPING);
		activateButton.setEnabled(waiting);
		calculateButton.setEnabled(waiting);
	}

	protected void setRecurrenceControls()
	{
		RecurrenceType type = (RecurrenceType)recurrenceTypeText.getSelectedItem();
		boolean months = type.equals(RecurrenceType.MONTHS) || type.equals(RecurrenceType.YEARS);

		// For DAYS all four controls are off, for MONTHS all but the month are on, for YEARS all
		// four are on, and any other type enables only the weekday.
		dayOfMonthText.setEnabled(months);
		weekdayNoText.setEnabled(months);
		weekdayText.setEnabled(!type.equals(RecurrenceType.DAYS));
		monthText.setEnabled(type.equals(RecurrenceType.YEARS));
	}

	/**
	 * Trims the text and parses it as a whole number: " 12 " gives 12, an empty field gives null,
	 * and "1.5" or "x" throws a GrException naming the field.
	 */
	protected Integer getNumber(JTextField field, String name)
	{
		// an empty field means no limit
		String text = field.getText().trim();
		if(text.length() == 0)
		{
			return null;
		}

		try
		{
			return Integer.valueOf(text);
		}
		catch(NumberFormatException e)
		{
			throw new GrException(name + " should be a whole number.");
		}
	}

	@Override
	public void saveRecord(DataObject rec)
	{
		RecurringTask t = (RecurringTask)rec;

		// The read-only create date is written back as displayed.
		t.setCreateDate(createDateText.getDate());
		t.setLastUpdateDate(new Date());
		t.setTitle(titleText.getText());
		t.setDescription(descriptionText.getDescription());
		// Status comes from the field last set by displayRecord, not from a control.
		t.setStatus(status.toString());
		t.setRecurringContact(contactText.getContact());
		t.setTaskProject(projectText.getProject());
		t.setTaskSlot(slotText.getSlot());
		t.setUrgency(urgencyText.getSelectedItem().toString());
		t.setImportance(importanceText.getSelectedItem().toString());
		t.setEstimatedEffort((Integer)estimatedEffortText.getValue());
		t.setEscalationDays((Integer)escalationDaysText.getValue());
		t.setMaxUrgency(maxUrgencyText.getSelectedItem().toString());

		t.setStartDate(startDateText.getDate());
		t.setEndDate(endDateText.getDate());
		t.setNextDate(dueDateText.getDate());
		t.setActivationDate(activationDateText.getDate());

		t.setFrequency((Integer)frequencyText.getValue());
		t.setRecurrenceType(recurrenceTypeText.getSelectedItem().toString());
		// Controls disabled for the current type are saved as 0: with DAYS, day of month, weekday
		// number, weekday and month are all stored as 0.
		t.setDayOfMonth(dayOfMonthText.isEnabled()? dayOfMonthText.getSelectedIndex() : 0);
		t.setWeekdayNo(weekdayNoText.isEnabled()? weekdayNoText.getSelectedIndex() : 0);
		t.setWeekday(weekdayText.isEnabled()? weekdayText.getSelectedIndex() : 0);
		t.setMonthNo(monthText.isEnabled()? monthText.getSelectedIndex() : 0);

		t.setDaysInAdvance((Integer)daysInAdvanceText.getValue());
		// A malformed entry throws here, after the earlier setters have already changed t and
		// before validateTask runs.
		t.setGracePeriod(getNumber(gracePeriodText, "Grace days"));
		t.setMaxOccurrences(getNumber(maxOccurrencesText, "Occurrences left"));
		t.setCountExpiredInd(countExpiredText.isSelected());

		// Task validation runs last, on the fully filled record.
		t.validateTask();
	}
}
