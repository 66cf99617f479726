/*
 * Lays out and runs a modal form that edits one activity, loading it into the controls with
 * displayRecord and writing them back with saveRecord. ActivityDetailsController owns load and
 * save; the dialog only passes OK and Cancel on to it and closes when it succeeds. The isDisplayed
 * flag keeps the listeners from reacting while displayRecord fills the controls. Those listeners
 * stamp the status date, put future-start work on hold and refresh the escalation text. The inner
 * EscalationDialog edits three escalation fields and writes them back only when its checks pass.
 */
package fendara;

import TelvoVel.Activity;
import TelvoVel.Activity.ChildrenCompleteAction;
import TelvoVel.Activity.ImportanceType;
import TelvoVel.Activity.StatusType;
import TelvoVel.Activity.UrgencyType;
import TelvoVel.Contact;
import TelvoVel.GrHelper;
import TelvoVel.Mission;
import TelvoVel.Project;
import TelvoVel.RecurringTask;
import TelvoVel.Slot;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.cayenne.DataObject;
import org.jdesktop.swingx.JXDatePicker;

public class ActivityDetailsDialog extends GrGridDialog implements GrDetailsDialog
{
	// constants
	protected static final int dataWidth = 230;
	protected static final int dataWidth1 = 180;

	// dialog data
	protected ActivityDetailsController controller = null;
	/**
	 * Tree node being edited; displayRecord reads an existing activity and its parent path from
	 * it.
	 */
	protected GrTreeTableNode node = null;
	protected ActivityModel model = ActivityModel.getModel();
	/**
	 * True only while displayRecord fills the controls, so listeners ignore those changes and
	 * react only to user edits.
	 */
	protected Boolean isDisplayed = false;
	/**
	 * Status as loaded, so the status listener can tell a real change from reselecting the same
	 * value.
	 */
	protected Activity.StatusType oldStatus = null;
	/**
	 * Estimate as loaded; saveRecord compares the new estimate with it to derive remaining effort.
	 */
	protected Integer oldEstimatedEffort = null;

	// controls
	protected JTextField titleText = new GrTextField(310);
	protected JComboBox statusText = new GrComboBox(115);
	protected JComboBox urgencyText = new GrComboBox(115);
	protected GrDialogDatePickerPanel startDateText = new GrDialogDatePickerPanel(130);
	protected GrDialogDatePickerPanel dueDateText = new GrDialogDatePickerPanel(130);
	protected GrDialogDatePickerPanel deadlineText = new GrDialogDatePickerPanel(130);
	protected ContactComboBox contactText = new ContactComboBox(230);
	protected JTextField nextActionText = new GrTextField(310);
	protected GrDescriptionControl descriptionText = new GrDescriptionControl("Description", 310, 100);
	protected JTextField fullPathText = new GrTextField(260);
	protected ProjectComboBox projectText = new ProjectComboBox(180);
	protected JComboBox importanceText = new GrComboBox(115);
	protected SlotComboBox slotText = new SlotComboBox(180);
	protected GrDialogFormattedField estimatedEffortText = new GrDialogFormattedField(90);
	protected GrDialogFormattedField remainingEffortText = new GrDialogFormattedField(90);
	/**
	 * Escalation state kept outside any control; it is loaded, changed only by EscalationDialog's
	 * OK, shown by setEscalation and saved as is.
	 */
	protected Date escalationDate = null;
	protected Integer escalationDays = null;
	protected UrgencyType maxUrgency = null;
	protected JTextField escalationText = new GrTextField(180);
	protected JButton escalationButton = new JButton("<<");
	/**
	 * Recurring task of the activity, or null; the recurrence button opens it and is disabled when
	 * it is null.
	 */
	protected RecurringTask task = null;
	protected JTextField recurrenceText = new GrTextField(180);
	protected JButton recurrenceButton = new JButton("<<");
	protected JComboBox completionActionText = new GrComboBox(115);
	protected JXDatePicker createDateText = new GrDialogDatePicker(130);
	protected JXDatePicker statusDateText = new GrDialogDatePicker(130);
	
	//-------------------------------------------------------------------------
	// constructors
	//-------------------------------------------------------------------------

	public ActivityDetailsDialog(GrTreeTableNode node)
	{
		init(node);
	}

	/**
	 * Pre-fills the link to a master record; the other cases are left to the controls, and any
	 * other master type is ignored.
	 */
	public ActivityDetailsDialog(GrTreeTableNode node, DataObject masterObject)
	{
		// Must come first, since the controller and the combo boxes used below are set up here.
		init(node);

		if(masterObject instanceof Mission)
		{
			controller.setToManyTarget("activityMission", masterObject);
		}
		else if(masterObject instanceof Project)
		{
			projectText.setProject((Project)masterObject);
		}
		else if(masterObject instanceof Slot)
		{
			slotText.setSlot((Slot)masterObject);
		}
		else if(masterObject instanceof Contact)
		{
			contactText.setContact((Contact)masterObject);
		}
	}

	/**
	 * Controls and their listeners are built before the controller is created, so they already
	 * exist when the controller is handed this dialog.
	 */
	protected void init(GrTreeTableNode node)
	{
		// set data members
		this.node = node;

		// set dialog properties
		setTitle("Activity Details");
		setModal(true);

		// init components and register listeners
		initComponents();
		controller = new ActivityDetailsController(node, this);

		// put down for better display
		augmentDialog(titleText);
		
		this.setResizable(false);
	}

	protected void initComponents()
	{
		// get main constraints
		GridBagConstraints c = detailsPanel.getConstraints();
		c.anchor = GridBagConstraints.PAGE_START;

		// build left panel
		GrGridPanel leftPanel = new GrGridPanel();
		int h = leftPanel.getRowHeight();

		// title
		leftPanel.addGridLine("Title:", titleText);

		// status
		statusText.setModel(new DefaultComboBoxModel(StatusType.values()));
		
		// A status change the user makes stamps the status date with the current time and unlocks
		// that date for editing, then refreshes the escalation display, since the status decides
		// whether escalation applies.
		statusText.addActionListener
		(
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					if(!isDisplayed)
					{
						// Choosing the loaded status again stamps nothing, but a date stamped by
						// an earlier change in this session stays.
						if(!statusText.getSelectedItem().equals(oldStatus))
						{
							statusDateText.setDate(new Date());
							statusDateText.setEditable(true);
						}
						
						setEscalation();
					}
				}
			}
		);
		
		leftPanel.addGridLine("Status:", statusText);

		// urgency
		urgencyText.setModel(new DefaultComboBoxModel(UrgencyType.values()));
		
		urgencyText.addActionListener
		(
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					if(!isDisplayed)
					{
						setEscalation();
					}
				}
			}
		);		
		
		leftPanel.addGridLine("Urgency:", urgencyText);

		// start date
		startDateText.addActionListener
		(
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// Setting the status to PENDING here fires the status listener too, so the
					// status date is stamped and the escalation display refreshed.
					if(!isDisplayed)
					{
						// a future start date puts an active or new activity on hold
						if(startDateText.getDate() != null && startDateText.getDate().after(new Date())
							&& (statusText.getSelectedItem().equals(StatusType.ACTIVE) || statusText.getSelectedItem().equals(StatusType.NEW)))
						{
							statusText.setSelectedItem(StatusType.PENDING);
						}
					}
				}
			}
		);
		
		leftPanel.addGridLine("Start Date:", startDateText);

		// due date
		leftPanel.addGridLine("Due Date:", dueDateText);

		// deadline
		leftPanel.addGridLine("Expires On:", deadlineText);

		// contact
		leftPanel.addGridLine("Contact:", contactText);

		// next action
		leftPanel.addGridLine("Next Action:", nextActionText);
		
		// description
		descriptionText.add(leftPanel, leftPanel.getConstraints());		
		detailsPanel.add(leftPanel, c);
		
		// build right panel
		GrGridPanel rightPanel = new GrGridPanel();

		// parent
		fullPathText.setEditable(false);
		rightPanel.addGridLine("Parent Activity:", fullPathText);

		// project
		rightPanel.addGridLine("Project:", projectText);
		// Choosing a project also moves the activity to that project's mission; clearing the
		// project leaves the mission unchanged.
		projectText.addActionListener
		(
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					if(!isDisplayed)
					{
						Project p = projectText.getProject();
						if(p != null)
						{
							controller.setToManyTarget("activityMission", p.getProjectMission());
						}
					}
				}
			}
		);

		// importance
		importanceText.setModel(new DefaultComboBoxModel(ImportanceType.values()));
		rightPanel.addGridLine("Importance:", importanceText);

		// Slot
		rightPanel.addGridLine("Slot:", slotText);

		// estimated effort
		rightPanel.addGridLine("Estimated Hours:", estimatedEffortText);

		// remaining effort
		rightPanel.addGridLine("Remaining Hours:", remainingEffortText);

		// escalation
		JPanel escalationPanel = new JPanel();
		escalationText.setEditable(false);
		escalationPanel.add(escalationText);
		escalationButton.setPreferredSize(new Dimension(20, h));
		escalationButton.setToolTipText("Edit urgency escalation settings");
		// Opens the escalation editor for the values held in this dialog.
		escalationButton.addActionListener
		(
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						// The editor is modal, so this call blocks until it closes; only then does
						// setEscalation show what it may have changed.
						new EscalationDialog().setVisible(true);
						setEscalation();
					}
					catch(Exception ex)
					{
						Main.showException("Error displaying urgency escalation settings", ex);
					}
				}
			}
		);		
		escalationPanel.add(escalationButton);
		rightPanel.addGridLine("Urgency Escalation:", escalationPanel);

		// recurrence
		JPanel recurrencePanel = new JPanel();
		recurrenceText.setEditable(false);
		recurrencePanel.add(recurrenceText);
		recurrenceButton.setPreferredSize(new Dimension(20, h));
		recurrenceButton.setToolTipText("Edit recurrence settings");
		recurrenceButton.addActionListener
		(
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						// Opens the recurring task through its row in the recurring task model;
						// the button is enabled only when the activity has a task.
						new RecurringTaskDetailsDialog(RecurringTaskModel.getModel().getRow(task)).setVisible(true);
					}
					catch(Exception ex)
					{
						Main.showException("Error viewing recurring task details", ex);
					}
				}
			}
		);		
		recurrencePanel.add(recurrenceButton);
		rightPanel.addGridLine("Recurrence:", recurrencePanel);

		// child complete action
		completionActionText.setModel(new DefaultComboBoxModel(ChildrenCompleteAction.values()));
		rightPanel.addGridLine("<html>Upon Sub-Activities<br>Completion:", completionActionText);

		// create date
		createDateText.setEditable(false);
		rightPanel.addGridLine("Create Date:", createDateText);

		// status date
		statusDateText.setEditable(false);
		rightPanel.addGridLine("Status Date:", statusDateText);

		detailsPanel.add(rightPanel, c);
	}

	/**
	 * The dialog closes only when the controller reports success; on false or on an exception it
	 * stays open so the user can correct the input.
	 */
	@Override
	protected void okHandler()
	{
		try
		{
			if(controller.okHandler())
			{
				dispose();
			}
		}
		catch(Exception e)
		{
			Main.showException("Activity save error", e);
		}
	}

	/**
	 * Closes only after the controller's cancel finishes; if it throws, the error is shown and the
	 * dialog stays open.
	 */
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
		// A new record is taken from rec and given its defaults; otherwise rec is ignored and the
		// activity comes from the tree node.
		Activity a = (Activity)(isNewRec? rec : node.getUserObject());

		// Reset in the finally block, so a failure while loading cannot leave the listeners
		// switched off.
		isDisplayed = true;

		try
		{
			if(isNewRec)
			{
				a.initNewRecord();
			}
			
			titleText.setText(a.getTitle());
			nextActionText.setText(a.getNextAction());

			// display parent but only if it's not root but an activity
			GrTreeTableNode parent = (GrTreeTableNode)node.getParent();
			// The parent path is filled only when the parent node holds an activity; otherwise the
			// field keeps its text.
			if(parent.getUserObject() instanceof Activity)
			{
				fullPathText.setText(parent.getFullPath());
			}

			descriptionText.setDescription(a.getDescription());

			// dates
			createDateText.setDate(a.getCreateDate());
			statusDateText.setDate(a.getStatusChangeDate());

			// recurring task
			task = a.getActivityRecurring();
			recurrenceButton.setEnabled(task != null);

			// project
			projectText.setProject(a.getActivityProject());

			// slot
			slotText.setSlot(a.getActivitySlot());

			// contact
			contactText.setContact(a.getActivityContact());

			// status & urgency & importance
			oldStatus = StatusType.valueOf(a.getStatus());
			// Status, urgency, importance and completion action are stored as enum names and
			// converted back with valueOf, matching the toString calls in saveRecord.
			statusText.setSelectedItem(oldStatus);
			urgencyText.setSelectedItem(UrgencyType.valueOf(a.getUrgency()));
			importanceText.setSelectedItem(ImportanceType.valueOf(a.getImportance()));

			// completion action
			completionActionText.setSelectedItem(ChildrenCompleteAction.valueOf(a.getChildCompleteAction()));

			// dates
			dueDateText.setDate(a.getDueDate());
			deadlineText.setDate(a.getDeadline());
			startDateText.setDate(a.getStartDate());

			// effort
			oldEstimatedEffort = a.getEstimatedEffort();
			// The same value is kept in oldEstimatedEffort so saveRecord can see whether the
			// estimate grew.
			estimatedEffortText.setValue(oldEstimatedEffort);
			remainingEffortText.setValue(a.getRemainingEffort());

			// escalation
			escalationDays = a.getEscalationDays();
			maxUrgency = UrgencyType.valueOf(a.getMaxUrgency());
			escalationDate = a.getEscalationDate();
			setEscalation();
		}
		finally
		{
			// Runs last, so none of the setters above triggered the listeners.
			isDisplayed = false;
		}
	}

	/**
	 * Enables the escalation button and fills the read-only escalation text from the current
	 * status, urgency and stored escalation date.
	 */
	protected void setEscalation()
	{
		// only for active and not critical tasks
		escalationButton.setEnabled(((StatusType)statusText.getSelectedItem()).compareTo(StatusType.INACTIVE) < 0 && ((UrgencyType)urgencyText.getSelectedItem()).compareTo(UrgencyType.CRITICAL) > 0);

		String escalationString = null;
		// The text is set to null, clearing the field, when escalation does not apply or no date
		// is set; otherwise it shows weekday, month and day of month without the year.
		if(escalationButton.isEnabled() && escalationDate != null)
		{
			SimpleDateFormat f = new SimpleDateFormat("EEE MMM d");
			escalationString = "Next on " + f.format(escalationDate);
		}

		escalationText.setText(escalationString);
	}

	/**
	 * Copies every control and the escalation fields into the activity, stamps the last update
	 * time, then calls validate on it.
	 */
	@Override
	public void saveRecord(DataObject rec)
	{
		Activity a = (Activity)rec;

		a.setCreateDate(createDateText.getDate());
		a.setStatusChangeDate(statusDateText.getDate());
		a.setLastUpdateDate(new Date());
		a.setActivityProject(projectText.getProject());
		a.setActivitySlot(slotText.getSlot());
		a.setActivityContact(contactText.getContact());
		a.setTitle(titleText.getText());
		a.setNextAction(nextActionText.getText());
		a.setDescription(descriptionText.getDescription());
		a.setUrgency(urgencyText.getSelectedItem().toString());
		a.setImportance(importanceText.getSelectedItem().toString());
		a.setDueDate(dueDateText.getDate());
		a.setDeadline(deadlineText.getDate());
		a.setStartDate(startDateText.getDate());

		Integer estimatedEffort = (Integer)estimatedEffortText.getValue();
		a.setEstimatedEffort(estimatedEffort);

		Integer remainingEffort = (Integer)remainingEffortText.getValue();
		// When the estimate grows and remaining effort was left at zero, the increase becomes the
		// remaining effort: estimate 10 raised to 15 with remaining 0 gives remaining 5. A
		// non-zero remaining value is saved as entered.
		if(estimatedEffort > oldEstimatedEffort && remainingEffort == 0)
		{
			remainingEffort = estimatedEffort - oldEstimatedEffort;
		}

		a.setRemainingEffort(remainingEffort);
		a.setStatus(statusText.getSelectedItem().toString());
		a.setChildCompleteAction(completionActionText.getSelectedItem().toString());

		a.setEscalationDays(escalationDays);
		a.setEscalationDate(escalationDate);
		a.setMaxUrgency(maxUrgency.toString());
		
		// Runs after all fields are set, so it sees the complete record.
		a.validate();
	}

	/**
	 * Modal editor for the outer dialog's escalationDays, escalationDate and maxUrgency; it reads
	 * them on opening and writes them back only from a successful okHandler.
	 */
	protected class EscalationDialog extends GrGridDialog
	{
		protected GrDialogFormattedField escalationDaysText = new GrDialogFormattedField(40);
		protected JComboBox maxUrgencyText = new JComboBox(new DefaultComboBoxModel(UrgencyType.values()));
		protected GrDialogDatePickerPanel escalationDateText = new GrDialogDatePickerPanel(130);
		protected JButton calculateButton = new JButton("Calculate");

		public EscalationDialog()
		{
		    setTitle("Urgency Escalation Details");
		    setModal(true);
		    initComponents();
		    // A missing period is shown as 0, and Calculate stays disabled until the period is
		    // positive.
		    escalationDaysText.setValue(escalationDays == null ? 0 : escalationDays);
		    calculateButton.setEnabled(escalationDays != null && escalationDays > 0);
		    maxUrgencyText.setSelectedItem(maxUrgency);
		    escalationDateText.setDate(escalationDate);
		    augmentDialog(escalationDaysText);
		}

		protected void initComponents()
		{
			JPanel daysPanel = new JPanel();
			daysPanel.add(escalationDaysText);
			daysPanel.add(new JPanel());
			daysPanel.add(new JLabel("days"));
			
			// Pressing Enter in the days field confirms the whole dialog.
			escalationDaysText.addActionListener
			(
				new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent e)
					{
						okHandler();
					}
				}
			);

			// Enables Calculate whenever the edited period changes to a positive number of days
			// and disables it otherwise.
			escalationDaysText.addPropertyChangeListener
			(
				"edited",
				new PropertyChangeListener()
				{
					@Override
					public void propertyChange(PropertyChangeEvent evt)
					{
						calculateButton.setEnabled((Integer)escalationDaysText.getValue() > 0);
					}
				}
			);
			
			addGridLine("Escalate every:", daysPanel);
		    addGridLine("Max Urgency:", maxUrgencyText, 115);

		    JPanel datePanel = new JPanel();
   		    datePanel.add(escalationDateText);
   		    
		    calculateButton.setToolTipText("Calculate escalation date");

		    calculateButton.addActionListener
		    (
				new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent e)
					{
						try
						{
						    // The proposed first escalation date is the current date plus the
						    // period: with a period of 7 it is one week from now.
						    escalationDateText.setDate(GrHelper.addDays(new Date(), (Integer)escalationDaysText.getValue()));
						}
						catch(Exception ex)
						{
							Main.showException("Error calculating escalation date", ex);
						}
					}
				}
		    );

		    calculateButton.setPreferredSize(new Dimension(calculateButton.getPreferredSize().width, height));

		    datePanel.add(new JPanel());
		    datePanel.add(calculateButton);
		    addGridLine("Escalation Date:", datePanel);
		}

		/**
		 * Checks the settings against the urgency now selected in the outer dialog and keeps the
		 * dialog open with a message on the first failed rule.
		 */
		@Override
		protected void okHandler()
		{
			try
			{
				Date d = escalationDateText.getDate();
				Integer days = (Integer)escalationDaysText.getValue();
				UrgencyType mu = (UrgencyType)maxUrgencyText.getSelectedItem();
				UrgencyType u = (UrgencyType)urgencyText.getSelectedItem();
                
				// In enum order a more urgent value sorts first, so with a date set the maximum
				// must sort before the current urgency.
				if(d != null && mu.compareTo(u) >= 0)
				{
					Main.showErrorMessage("Max urgency should be higher than urgency", "Escalation Settings Error");
					return;
				}

				// A maximum above the current urgency needs a first escalation date.
				if(mu.compareTo(u) < 0 && d == null)
				{
					Main.showErrorMessage("Initial escalation date is not set", "Escalation Settings Error");
					return;
				}

				// With more than one step to climb, a period is needed for the later steps;
				// urgency ordinal 3 with maximum ordinal 1 needs one, a single step does not.
				if(mu.compareTo(u) < 0 && u.ordinal() - mu.ordinal() > 1 && (days == null || days == 0))
				{
					Main.showErrorMessage("Escalation period is not specified", "Escalation Settings Error");
					return;
				}

				// A maximum that is not above the current urgency and has no date passes every
				// check and is stored unchanged.
				escalationDays = days;
				escalationDate = d;
				maxUrgency = mu;
			    dispose();
			}
			catch(Exception e)
			{
				Main.showException("Error updating escalation settings", e);
			}
		}
	}
}
