/*
 * Stores a recurring task's scheduling data as named properties through writeProperty and
 * readProperty. That data covers recurrence type, frequency, month, weekday and day-of-month
 * numbers, and next, start, end and activation dates, together with priority strings and effort,
 * advance, escalation and grace figures. A task can point at other RecurringTask objects through
 * two to-many lists, dependentTasks and leadingTasks, so tasks form a graph of their own type. It
 * also holds to-many lists of activities, logs and missions and to-one links to a contact, a
 * project and a slot. All of these are changed with the reverse flag, so Cayenne keeps the other
 * ends in step. No scheduling is computed here; values such as nextDate are only stored.
 */
package TelvoVel.auto;

import TelvoVel.Activity;
import TelvoVel.Contact;
import TelvoVel.Log;
import TelvoVel.Mission;
import TelvoVel.Project;
import TelvoVel.RecurringTask;
import TelvoVel.Slot;

import java.util.Date;
import java.util.List;

import org.apache.cayenne.CayenneDataObject;

public class _RecurringTask extends CayenneDataObject {

	/**
	 * Attribute keys; each string must equal the mapped attribute name, because values are looked
	 * up by this name and a typo is not caught at compile time.
	 */
	public static final String ACTIVATION_DATE_PROPERTY = "activationDate";
	public static final String COUNT_EXPIRED_IND_PROPERTY = "countExpiredInd";
	public static final String CREATE_DATE_PROPERTY = "createDate";
	public static final String DAY_OF_MONTH_PROPERTY = "dayOfMonth";
	public static final String DAYS_IN_ADVANCE_PROPERTY = "daysInAdvance";
	public static final String DESCRIPTION_PROPERTY = "description";
	public static final String END_DATE_PROPERTY = "endDate";
	public static final String ESCALATION_DAYS_PROPERTY = "escalationDays";
	public static final String ESTIMATED_EFFORT_PROPERTY = "estimatedEffort";
	public static final String FREQUENCY_PROPERTY = "frequency";
	public static final String GRACE_PERIOD_PROPERTY = "gracePeriod";
	public static final String IMPORTANCE_PROPERTY = "importance";
	public static final String LAST_UPDATE_DATE_PROPERTY = "lastUpdateDate";
	public static final String MAX_OCCURRENCES_PROPERTY = "maxOccurrences";
	public static final String MAX_URGENCY_PROPERTY = "maxUrgency";
	public static final String MONTH_NO_PROPERTY = "monthNo";
	public static final String NEXT_DATE_PROPERTY = "nextDate";
	public static final String RECURRENCE_TYPE_PROPERTY = "recurrenceType";
	public static final String REFERENCES_PROPERTY = "references";
	public static final String START_DATE_PROPERTY = "startDate";
	public static final String STATUS_PROPERTY = "status";
	public static final String TITLE_PROPERTY = "title";
	public static final String URGENCY_PROPERTY = "urgency";
	public static final String WEEKDAY_PROPERTY = "weekday";
	public static final String WEEKDAY_NO_PROPERTY = "weekdayNo";

	/**
	 * Relationship keys; dependentTasks and leadingTasks both target RecurringTask, so those two
	 * relationships refer back to this entity's own type.
	 */
	public static final String DEPENDENT_TASKS_PROPERTY = "dependentTasks";
	public static final String LEADING_TASKS_PROPERTY = "leadingTasks";
	public static final String RECURRING_ACTIVITY_PROPERTY = "recurringActivity";
	public static final String RECURRING_CONTACT_PROPERTY = "recurringContact";
	public static final String TASK_LOG_PROPERTY = "taskLog";
	public static final String TASK_MISSION_PROPERTY = "taskMission";
	public static final String TASK_PROJECT_PROPERTY = "taskProject";
	public static final String TASK_SLOT_PROPERTY = "taskSlot";

	public static final String ID_PK_COLUMN = "ID";

	/**
	 * activationDate, startDate, nextDate and endDate are four independent Date attributes;
	 * nothing here orders them or derives one from another.
	 */
	public void setActivationDate(Date activationDate) {
		writeProperty(ACTIVATION_DATE_PROPERTY, activationDate);
	}
	public Date getActivationDate() {
		return (Date)readProperty(ACTIVATION_DATE_PROPERTY);
	}

	/**
	 * countExpiredInd is a Boolean wrapper, so null stays distinct from false, and unboxing null
	 * to boolean throws NullPointerException.
	 */
	public void setCountExpiredInd(Boolean countExpiredInd) {
		writeProperty(COUNT_EXPIRED_IND_PROPERTY, countExpiredInd);
	}
	public Boolean getCountExpiredInd() {
		return (Boolean)readProperty(COUNT_EXPIRED_IND_PROPERTY);
	}

	public void setCreateDate(Date createDate) {
		writeProperty(CREATE_DATE_PROPERTY, createDate);
	}
	public Date getCreateDate() {
		return (Date)readProperty(CREATE_DATE_PROPERTY);
	}

	public void setDayOfMonth(Integer dayOfMonth) {
		writeProperty(DAY_OF_MONTH_PROPERTY, dayOfMonth);
	}
	public Integer getDayOfMonth() {
		return (Integer)readProperty(DAY_OF_MONTH_PROPERTY);
	}

	/**
	 * daysInAdvance, escalationDays and gracePeriod are plain nullable Integers with no range
	 * check; a zero or negative value is stored as given.
	 */
	public void setDaysInAdvance(Integer daysInAdvance) {
		writeProperty(DAYS_IN_ADVANCE_PROPERTY, daysInAdvance);
	}
	public Integer getDaysInAdvance() {
		return (Integer)readProperty(DAYS_IN_ADVANCE_PROPERTY);
	}

	public void setDescription(String description) {
		writeProperty(DESCRIPTION_PROPERTY, description);
	}
	public String getDescription() {
		return (String)readProperty(DESCRIPTION_PROPERTY);
	}

	public void setEndDate(Date endDate) {
		writeProperty(END_DATE_PROPERTY, endDate);
	}
	public Date getEndDate() {
		return (Date)readProperty(END_DATE_PROPERTY);
	}

	public void setEscalationDays(Integer escalationDays) {
		writeProperty(ESCALATION_DAYS_PROPERTY, escalationDays);
	}
	public Integer getEscalationDays() {
		return (Integer)readProperty(ESCALATION_DAYS_PROPERTY);
	}

	/**
	 * estimatedEffort is stored as passed, with no unit or bound applied by this class.
	 */
	public void setEstimatedEffort(Integer estimatedEffort) {
		writeProperty(ESTIMATED_EFFORT_PROPERTY, estimatedEffort);
	}
	public Integer getEstimatedEffort() {
		return (Integer)readProperty(ESTIMATED_EFFORT_PROPERTY);
	}

	public void setFrequency(Integer frequency) {
		writeProperty(FREQUENCY_PROPERTY, frequency);
	}
	public Integer getFrequency() {
		return (Integer)readProperty(FREQUENCY_PROPERTY);
	}

	public void setGracePeriod(Integer gracePeriod) {
		writeProperty(GRACE_PERIOD_PROPERTY, gracePeriod);
	}
	public Integer getGracePeriod() {
		return (Integer)readProperty(GRACE_PERIOD_PROPERTY);
	}

	/**
	 * importance, urgency and maxUrgency are strings; any text is accepted, and comparing them as
	 * levels needs a conversion done by the caller.
	 */
	public void setImportance(String importance) {
		writeProperty(IMPORTANCE_PROPERTY, importance);
	}
	public String getImportance() {
		return (String)readProperty(IMPORTANCE_PROPERTY);
	}

	public void setLastUpdateDate(Date lastUpdateDate) {
		writeProperty(LAST_UPDATE_DATE_PROPERTY, lastUpdateDate);
	}
	public Date getLastUpdateDate() {
		return (Date)readProperty(LAST_UPDATE_DATE_PROPERTY);
	}

	/**
	 * maxOccurrences is a nullable Integer; null and 0 are different stored values, and this class
	 * treats neither specially.
	 */
	public void setMaxOccurrences(Integer maxOccurrences) {
		writeProperty(MAX_OCCURRENCES_PROPERTY, maxOccurrences);
	}
	public Integer getMaxOccurrences() {
		return (Integer)readProperty(MAX_OCCURRENCES_PROPERTY);
	}

	public void setMaxUrgency(String maxUrgency) {
		writeProperty(MAX_URGENCY_PROPERTY, maxUrgency);
	}
	public String getMaxUrgency() {
		return (String)readProperty(MAX_URGENCY_PROPERTY);
	}

	public void setMonthNo(Integer monthNo) {
		writeProperty(MONTH_NO_PROPERTY, monthNo);
	}
	public Integer getMonthNo() {
		return (Integer)readProperty(MONTH_NO_PROPERTY);
	}

	/**
	 * nextDate is only stored; setting startDate, frequency or recurrenceType does not recompute
	 * it.
	 */
	public void setNextDate(Date nextDate) {
		writeProperty(NEXT_DATE_PROPERTY, nextDate);
	}
	public Date getNextDate() {
		return (Date)readProperty(NEXT_DATE_PROPERTY);
	}

	public void setRecurrenceType(String recurrenceType) {
		writeProperty(RECURRENCE_TYPE_PROPERTY, recurrenceType);
	}
	public String getRecurrenceType() {
		return (String)readProperty(RECURRENCE_TYPE_PROPERTY);
	}

	public void setReferences(String references) {
		writeProperty(REFERENCES_PROPERTY, references);
	}
	public String getReferences() {
		return (String)readProperty(REFERENCES_PROPERTY);
	}

	public void setStartDate(Date startDate) {
		writeProperty(START_DATE_PROPERTY, startDate);
	}
	public Date getStartDate() {
		return (Date)readProperty(START_DATE_PROPERTY);
	}

	public void setStatus(String status) {
		writeProperty(STATUS_PROPERTY, status);
	}
	public String getStatus() {
		return (String)readProperty(STATUS_PROPERTY);
	}

	public void setTitle(String title) {
		writeProperty(TITLE_PROPERTY, title);
	}
	public String getTitle() {
		return (String)readProperty(TITLE_PROPERTY);
	}

	public void setUrgency(String urgency) {
		writeProperty(URGENCY_PROPERTY, urgency);
	}
	public String getUrgency() {
		return (String)readProperty(URGENCY_PROPERTY);
	}

	public void setWeekday(Integer weekday) {
		writeProperty(WEEKDAY_PROPERTY, weekday);
	}
	public Integer getWeekday() {
		return (Integer)readProperty(WEEKDAY_PROPERTY);
	}

	public void setWeekdayNo(Integer weekdayNo) {
		writeProperty(WEEKDAY_NO_PROPERTY, weekdayNo);
	}
	public Integer getWeekdayNo() {
		return (Integer)readProperty(WEEKDAY_NO_PROPERTY);
	}

	/**
	 * Adds another RecurringTask to this task's dependentTasks list with the reverse flag set; no
	 * check in this method stops a task from being added to its own list.
	 */
	public void addToDependentTasks(RecurringTask obj) {
		addToManyTarget(DEPENDENT_TASKS_PROPERTY, obj, true);
	}
	public void removeFromDependentTasks(RecurringTask obj) {
		removeToManyTarget(DEPENDENT_TASKS_PROPERTY, obj, true);
	}
	@SuppressWarnings("unchecked")
	public List getDependentTasks() {
		return (List)readProperty(DEPENDENT_TASKS_PROPERTY);
	}


	/**
	 * leadingTasks is the second self-referencing list; whether it is mapped as the reverse of
	 * dependentTasks is set in the Cayenne mapping, not in this class.
	 */
	public void addToLeadingTasks(RecurringTask obj) {
		addToManyTarget(LEADING_TASKS_PROPERTY, obj, true);
	}
	public void removeFromLeadingTasks(RecurringTask obj) {
		removeToManyTarget(LEADING_TASKS_PROPERTY, obj, true);
	}
	/**
	 * Raw List of RecurringTask objects, resolved on first access; callers cast each element.
	 */
	@SuppressWarnings("unchecked")
	public List getLeadingTasks() {
		return (List)readProperty(LEADING_TASKS_PROPERTY);
	}


	/**
	 * Adds an Activity to recurringActivity, updating the Activity's reverse side where one is
	 * mapped.
	 */
	public void addToRecurringActivity(Activity obj) {
		addToManyTarget(RECURRING_ACTIVITY_PROPERTY, obj, true);
	}
	public void removeFromRecurringActivity(Activity obj) {
		removeToManyTarget(RECURRING_ACTIVITY_PROPERTY, obj, true);
	}
	@SuppressWarnings("unchecked")
	public List getRecurringActivity() {
		return (List)readProperty(RECURRING_ACTIVITY_PROPERTY);
	}


	/**
	 * Links this task to one Contact, and null clears the link. The reverse flag updates the
	 * Contact's side where it is mapped, for example _Contact's contactRecurring list if the
	 * mapping pairs the two.
	 */
	public void setRecurringContact(Contact recurringContact) {
		setToOneTarget(RECURRING_CONTACT_PROPERTY, recurringContact, true);
	}

	public Contact getRecurringContact() {
		return (Contact)readProperty(RECURRING_CONTACT_PROPERTY);
	}


	/**
	 * Adds a Log to taskLog; this list is separate from the log lists that other entities hold.
	 */
	public void addToTaskLog(Log obj) {
		addToManyTarget(TASK_LOG_PROPERTY, obj, true);
	}
	public void removeFromTaskLog(Log obj) {
		removeToManyTarget(TASK_LOG_PROPERTY, obj, true);
	}
	@SuppressWarnings("unchecked")
	public List getTaskLog() {
		return (List)readProperty(TASK_LOG_PROPERTY);
	}


	/**
	 * taskMission is to-many, so this adds one Mission rather than replacing a single value.
	 */
	public void addToTaskMission(Mission obj) {
		addToManyTarget(TASK_MISSION_PROPERTY, obj, true);
	}
	public void removeFromTaskMission(Mission obj) {
		removeToManyTarget(TASK_MISSION_PROPERTY, obj, true);
	}
	@SuppressWarnings("unchecked")
	public List getTaskMission() {
		return (List)readProperty(TASK_MISSION_PROPERTY);
	}


	/**
	 * Sets the one Project for this task, and null detaches it; the reverse flag keeps the
	 * Project's side in step where it is mapped.
	 */
	public void setTaskProject(Project taskProject) {
		setToOneTarget(TASK_PROJECT_PROPERTY, taskProject, true);
	}

	public Project getTaskProject() {
		return (Project)readProperty(TASK_PROJECT_PROPERTY);
	}


	/**
	 * Sets the task's single Slot, and null clears it; the reverse flag updates the Slot side
	 * where it is mapped.
	 */
	public void setTaskSlot(Slot taskSlot) {
		setToOneTarget(TASK_SLOT_PROPERTY, taskSlot, true);
	}

	/**
	 * Returns null when no Slot is linked; the first read may fetch the related row from the
	 * database.
	 */
	public Slot getTaskSlot() {
		return (Slot)readProperty(TASK_SLOT_PROPERTY);
	}


}
