/*
 * Gives a persistent log entry typed access to its stored values and its links to other records,
 * keeping no Java fields of its own. Each getter asks the Cayenne base class for the value under a
 * property-name constant and casts it, and each setter hands a value back under the same name.
 * Plain values go through writeProperty, single links go through setToOneTarget, and the mission
 * and tag collections go through add and remove calls. Every relationship change passes true, so
 * Cayenne also updates the reverse relationship on the other object.
 */
package TelvoVel.auto;

import TelvoVel.Activity;
import TelvoVel.Appointment;
import TelvoVel.AppointmentItem;
import TelvoVel.Contact;
import TelvoVel.Mission;
import TelvoVel.Objective;
import TelvoVel.Plan;
import TelvoVel.Project;
import TelvoVel.RecurringTask;
import TelvoVel.Slot;
import TelvoVel.Tag;

import java.util.Date;
import java.util.List;

import org.apache.cayenne.CayenneDataObject;

public class _Log extends CayenneDataObject {

	/**
	 * Attribute names that readProperty and writeProperty use as keys. Each must match its
	 * attribute name in the Cayenne mapping, or the accessor below stops reaching its column.
	 */
	public static final String CREATE_DATE_PROPERTY = "createDate";
	public static final String DESCRIPTION_PROPERTY = "description";
	public static final String DURATION_PROPERTY = "duration";
	public static final String EFFORT_PROPERTY = "effort";
	public static final String EVENT_DATE_PROPERTY = "eventDate";
	public static final String EVENT_END_TIME_PROPERTY = "eventEndTime";
	public static final String EVENT_START_TIME_PROPERTY = "eventStartTime";
	public static final String LAST_UPDATE_DATE_PROPERTY = "lastUpdateDate";
	public static final String MISSION_ID_PROPERTY = "missionId";
	public static final String REFERENCES_PROPERTY = "references";
	public static final String TITLE_PROPERTY = "title";

	/**
	 * Relationship names passed to the to-one and to-many helpers. They follow the same rule of
	 * matching the mapping exactly.
	 */
	public static final String APPOINTMENT_PROPERTY = "appointment";
	public static final String APPOINTMENT_ITEM_PROPERTY = "appointmentItem";
	public static final String LOG_ACTIVITY_PROPERTY = "logActivity";
	public static final String LOG_CONTACT_PROPERTY = "logContact";
	public static final String LOG_MISSION_PROPERTY = "logMission";
	public static final String LOG_OBJECTIVE_PROPERTY = "logObjective";
	public static final String LOG_PLAN_PROPERTY = "logPlan";
	public static final String LOG_PROJECT_PROPERTY = "logProject";
	public static final String LOG_SLOT_PROPERTY = "logSlot";
	public static final String LOG_TAGS_PROPERTY = "logTags";
	public static final String LOG_TASK_PROPERTY = "logTask";

	/**
	 * This is a database column name, not an object property, and no accessor in this class reads
	 * or writes the primary key.
	 */
	public static final String ID_PK_COLUMN = "ID";

	public void setCreateDate(Date createDate) {
		writeProperty(CREATE_DATE_PROPERTY, createDate);
	}
	public Date getCreateDate() {
		return (Date)readProperty(CREATE_DATE_PROPERTY);
	}

	public void setDescription(String description) {
		writeProperty(DESCRIPTION_PROPERTY, description);
	}
	public String getDescription() {
		return (String)readProperty(DESCRIPTION_PROPERTY);
	}

	public void setDuration(Integer duration) {
		writeProperty(DURATION_PROPERTY, duration);
	}
	/**
	 * Returned as Integer rather than int, so an unset duration stays null, and unboxing it in
	 * arithmetic throws NullPointerException.
	 */
	public Integer getDuration() {
		return (Integer)readProperty(DURATION_PROPERTY);
	}

	public void setEffort(Integer effort) {
		writeProperty(EFFORT_PROPERTY, effort);
	}
	public Integer getEffort() {
		return (Integer)readProperty(EFFORT_PROPERTY);
	}

	public void setEventDate(Date eventDate) {
		writeProperty(EVENT_DATE_PROPERTY, eventDate);
	}
	public Date getEventDate() {
		return (Date)readProperty(EVENT_DATE_PROPERTY);
	}

	public void setEventEndTime(Date eventEndTime) {
		writeProperty(EVENT_END_TIME_PROPERTY, eventEndTime);
	}
	public Date getEventEndTime() {
		return (Date)readProperty(EVENT_END_TIME_PROPERTY);
	}

	public void setEventStartTime(Date eventStartTime) {
		writeProperty(EVENT_START_TIME_PROPERTY, eventStartTime);
	}
	public Date getEventStartTime() {
		return (Date)readProperty(EVENT_START_TIME_PROPERTY);
	}

	/**
	 * No setter here refreshes this date on its own, and writing another property leaves it
	 * unchanged.
	 */
	public void setLastUpdateDate(Date lastUpdateDate) {
		writeProperty(LAST_UPDATE_DATE_PROPERTY, lastUpdateDate);
	}
	public Date getLastUpdateDate() {
		return (Date)readProperty(LAST_UPDATE_DATE_PROPERTY);
	}

	/**
	 * A plain stored number written like any other attribute. Setting it does not alter the
	 * logMission collection, and adding or removing missions there does not update it.
	 */
	public void setMissionId(Long missionId) {
		writeProperty(MISSION_ID_PROPERTY, missionId);
	}
	public Long getMissionId() {
		return (Long)readProperty(MISSION_ID_PROPERTY);
	}

	public void setReferences(String references) {
		writeProperty(REFERENCES_PROPERTY, references);
	}
	public String getReferences() {
		return (String)readProperty(REFERENCES_PROPERTY);
	}

	public void setTitle(String title) {
		writeProperty(TITLE_PROPERTY, title);
	}
	public String getTitle() {
		return (String)readProperty(TITLE_PROPERTY);
	}

	public void setAppointment(Appointment appointment) {
		// With true, Cayenne also sets the reverse relationship on the new appointment and clears
		// it on the previously linked one, so both sides agree without a second call. Passing null
		// removes the link.
		setToOneTarget(APPOINTMENT_PROPERTY, appointment, true);
	}

	public Appointment getAppointment() {
		// Reading a relationship can make Cayenne fetch the related object from the database when
		// it has not been loaded yet.
		return (Appointment)readProperty(APPOINTMENT_PROPERTY);
	}


	public void setAppointmentItem(AppointmentItem appointmentItem) {
		setToOneTarget(APPOINTMENT_ITEM_PROPERTY, appointmentItem, true);
	}

	public AppointmentItem getAppointmentItem() {
		return (AppointmentItem)readProperty(APPOINTMENT_ITEM_PROPERTY);
	}


	public void setLogActivity(Activity logActivity) {
		setToOneTarget(LOG_ACTIVITY_PROPERTY, logActivity, true);
	}

	public Activity getLogActivity() {
		return (Activity)readProperty(LOG_ACTIVITY_PROPERTY);
	}


	public void setLogContact(Contact logContact) {
		setToOneTarget(LOG_CONTACT_PROPERTY, logContact, true);
	}

	public Contact getLogContact() {
		return (Contact)readProperty(LOG_CONTACT_PROPERTY);
	}


	/**
	 * Adds the mission to this log's collection and, because of true, updates the reverse
	 * relationship on the mission as well.
	 */
	public void addToLogMission(Mission obj) {
		addToManyTarget(LOG_MISSION_PROPERTY, obj, true);
	}
	public void removeFromLogMission(Mission obj) {
		removeToManyTarget(LOG_MISSION_PROPERTY, obj, true);
	}
	/**
	 * Raw List, so callers cast each element to Mission. Change membership through addToLogMission
	 * and removeFromLogMission, since those are the calls that keep the reverse side in step.
	 */
	@SuppressWarnings("unchecked")
	public List getLogMission() {
		return (List)readProperty(LOG_MISSION_PROPERTY);
	}


	public void setLogObjective(Objective logObjective) {
		setToOneTarget(LOG_OBJECTIVE_PROPERTY, logObjective, true);
	}

	public Objective getLogObjective() {
		return (Objective)readProperty(LOG_OBJECTIVE_PROPERTY);
	}


	public void setLogPlan(Plan logPlan) {
		setToOneTarget(LOG_PLAN_PROPERTY, logPlan, true);
	}

	public Plan getLogPlan() {
		return (Plan)readProperty(LOG_PLAN_PROPERTY);
	}


	public void setLogProject(Project logProject) {
		setToOneTarget(LOG_PROJECT_PROPERTY, logProject, true);
	}

	public Project getLogProject() {
		return (Project)readProperty(LOG_PROJECT_PROPERTY);
	}


	public void setLogSlot(Slot logSlot) {
		setToOneTarget(LOG_SLOT_PROPERTY, logSlot, true);
	}

	public Slot getLogSlot() {
		return (Slot)readProperty(LOG_SLOT_PROPERTY);
	}


	/**
	 * Follows the same pattern as the mission collection, with Tag elements.
	 */
	public void addToLogTags(Tag obj) {
		addToManyTarget(LOG_TAGS_PROPERTY, obj, true);
	}
	public void removeFromLogTags(Tag obj) {
		removeToManyTarget(LOG_TAGS_PROPERTY, obj, true);
	}
	@SuppressWarnings("unchecked")
	public List getLogTags() {
		return (List)readProperty(LOG_TAGS_PROPERTY);
	}


	public void setLogTask(RecurringTask logTask) {
		setToOneTarget(LOG_TASK_PROPERTY, logTask, true);
	}

	/**
	 * The target class is RecurringTask, so this cast must stay in line with the type the mapping
	 * gives logTask.
	 */
	public RecurringTask getLogTask() {
		return (RecurringTask)readProperty(LOG_TASK_PROPERTY);
	}


}
