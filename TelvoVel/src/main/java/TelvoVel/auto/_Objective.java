/*
 * Gives a persistent objective record typed access to its stored values and relationships through
 * the Cayenne base class, with no Java fields of its own. Each getter reads by a property-name
 * constant and casts the result, and each setter writes back under the same name. Activity,
 * contact, plan and project are single links set through setToOneTarget. Appointment items, logs,
 * missions and recurring appointment items are collections with add and remove methods. All
 * relationship calls pass true, so Cayenne keeps the reverse side of each link in step.
 */
package TelvoVel.auto;

import TelvoVel.Activity;
import TelvoVel.AppointmentItem;
import TelvoVel.Contact;
import TelvoVel.Log;
import TelvoVel.Mission;
import TelvoVel.Plan;
import TelvoVel.Project;
import TelvoVel.RecurringAppItem;

import java.util.Date;
import java.util.List;

import org.apache.cayenne.CayenneDataObject;

public class _Objective extends CayenneDataObject {

	/**
	 * Keys for readProperty and writeProperty. Each must match its attribute name in the Cayenne
	 * mapping.
	 */
	public static final String COMPLETION_PERCENT_PROPERTY = "completionPercent";
	public static final String CREATE_DATE_PROPERTY = "createDate";
	public static final String DESCRIPTION_PROPERTY = "description";
	public static final String DUE_DATE_PROPERTY = "dueDate";
	public static final String LAST_UPDATE_DATE_PROPERTY = "lastUpdateDate";
	public static final String REFERENCES_PROPERTY = "references";
	public static final String TITLE_PROPERTY = "title";

	public static final String APPOINTMENT_ITEMS_PROPERTY = "appointmentItems";
	public static final String OBJECTIVE_ACTIVITY_PROPERTY = "objectiveActivity";
	public static final String OBJECTIVE_CONTACT_PROPERTY = "objectiveContact";
	public static final String OBJECTIVE_LOG_PROPERTY = "objectiveLog";
	public static final String OBJECTIVE_MISSION_PROPERTY = "objectiveMission";
	public static final String OBJECTIVE_PLAN_PROPERTY = "objectivePlan";
	public static final String OBJECTIVE_PROJECT_PROPERTY = "objectiveProject";
	public static final String RECURRING_APP_ITEMS_PROPERTY = "recurringAppItems";

	public static final String ID_PK_COLUMN = "ID";

	/**
	 * Any Integer is stored, including null, negative values or values over 100. No range is
	 * enforced in this class.
	 */
	public void setCompletionPercent(Integer completionPercent) {
		writeProperty(COMPLETION_PERCENT_PROPERTY, completionPercent);
	}
	public Integer getCompletionPercent() {
		return (Integer)readProperty(COMPLETION_PERCENT_PROPERTY);
	}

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

	/**
	 * Stored as given: the setter neither drops the time of day nor compares the date with
	 * createDate.
	 */
	public void setDueDate(Date dueDate) {
		writeProperty(DUE_DATE_PROPERTY, dueDate);
	}
	public Date getDueDate() {
		return (Date)readProperty(DUE_DATE_PROPERTY);
	}

	public void setLastUpdateDate(Date lastUpdateDate) {
		writeProperty(LAST_UPDATE_DATE_PROPERTY, lastUpdateDate);
	}
	public Date getLastUpdateDate() {
		return (Date)readProperty(LAST_UPDATE_DATE_PROPERTY);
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

	/**
	 * With true, Cayenne also updates the reverse relationship on the appointment item, so only
	 * this call is needed.
	 */
	public void addToAppointmentItems(AppointmentItem obj) {
		addToManyTarget(APPOINTMENT_ITEMS_PROPERTY, obj, true);
	}
	public void removeFromAppointmentItems(AppointmentItem obj) {
		removeToManyTarget(APPOINTMENT_ITEMS_PROPERTY, obj, true);
	}
	@SuppressWarnings("unchecked")
	public List getAppointmentItems() {
		return (List)readProperty(APPOINTMENT_ITEMS_PROPERTY);
	}


	/**
	 * A single activity. With true, Cayenne updates the reverse relationship on both the old
	 * activity and the new one, and null clears the link.
	 */
	public void setObjectiveActivity(Activity objectiveActivity) {
		setToOneTarget(OBJECTIVE_ACTIVITY_PROPERTY, objectiveActivity, true);
	}

	public Activity getObjectiveActivity() {
		return (Activity)readProperty(OBJECTIVE_ACTIVITY_PROPERTY);
	}


	public void setObjectiveContact(Contact objectiveContact) {
		setToOneTarget(OBJECTIVE_CONTACT_PROPERTY, objectiveContact, true);
	}

	public Contact getObjectiveContact() {
		return (Contact)readProperty(OBJECTIVE_CONTACT_PROPERTY);
	}


	public void addToObjectiveLog(Log obj) {
		addToManyTarget(OBJECTIVE_LOG_PROPERTY, obj, true);
	}
	public void removeFromObjectiveLog(Log obj) {
		removeToManyTarget(OBJECTIVE_LOG_PROPERTY, obj, true);
	}
	/**
	 * Raw List of Log objects. Use addToObjectiveLog and removeFromObjectiveLog to change it so
	 * the log side follows.
	 */
	@SuppressWarnings("unchecked")
	public List getObjectiveLog() {
		return (List)readProperty(OBJECTIVE_LOG_PROPERTY);
	}


	/**
	 * Missions are a collection here, while project and plan are single links, so an objective can
	 * be linked to several missions at once.
	 */
	public void addToObjectiveMission(Mission obj) {
		addToManyTarget(OBJECTIVE_MISSION_PROPERTY, obj, true);
	}
	public void removeFromObjectiveMission(Mission obj) {
		removeToManyTarget(OBJECTIVE_MISSION_PROPERTY, obj, true);
	}
	@SuppressWarnings("unchecked")
	public List getObjectiveMission() {
		return (List)readProperty(OBJECTIVE_MISSION_PROPERTY);
	}


	public void setObjectivePlan(Plan objectivePlan) {
		setToOneTarget(OBJECTIVE_PLAN_PROPERTY, objectivePlan, true);
	}

	public Plan getObjectivePlan() {
		return (Plan)readProperty(OBJECTIVE_PLAN_PROPERTY);
	}


	public void setObjectiveProject(Project objectiveProject) {
		setToOneTarget(OBJECTIVE_PROJECT_PROPERTY, objectiveProject, true);
	}

	/**
	 * May make Cayenne fetch the project from the database on first access.
	 */
	public Project getObjectiveProject() {
		return (Project)readProperty(OBJECTIVE_PROJECT_PROPERTY);
	}


	public void addToRecurringAppItems(RecurringAppItem obj) {
		addToManyTarget(RECURRING_APP_ITEMS_PROPERTY, obj, true);
	}
	public void removeFromRecurringAppItems(RecurringAppItem obj) {
		removeToManyTarget(RECURRING_APP_ITEMS_PROPERTY, obj, true);
	}
	/**
	 * Raw List, so each element must be cast to RecurringAppItem when read.
	 */
	@SuppressWarnings("unchecked")
	public List getRecurringAppItems() {
		return (List)readProperty(RECURRING_APP_ITEMS_PROPERTY);
	}


}
