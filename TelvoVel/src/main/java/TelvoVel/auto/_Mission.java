/*
 * Gives a persistent mission record typed access to its stored values and relationships through
 * the Cayenne base class, keeping no Java fields of its own. Getters read a value by its
 * property-name constant and cast it, and setters write it back under the same name. Missions link
 * to each other through missionParent, a single link, and missionChild, a collection, with
 * childOrder stored as a plain integer. The other links are collections, and each one has add and
 * remove methods that pass true, so Cayenne updates the reverse side too.
 */
package TelvoVel.auto;

import TelvoVel.Activity;
import TelvoVel.AppointmentItem;
import TelvoVel.Log;
import TelvoVel.Mission;
import TelvoVel.Objective;
import TelvoVel.Project;
import TelvoVel.RecurringAppItem;
import TelvoVel.RecurringTask;

import java.util.Date;
import java.util.List;

import org.apache.cayenne.CayenneDataObject;

public class _Mission extends CayenneDataObject {

	/**
	 * Keys for readProperty and writeProperty. Each must equal its attribute name in the Cayenne
	 * mapping.
	 */
	public static final String CHILD_ORDER_PROPERTY = "childOrder";
	public static final String CREATE_DATE_PROPERTY = "createDate";
	public static final String DESCRIPTION_PROPERTY = "description";
	public static final String IMPORTANCE_PROPERTY = "importance";
	public static final String LAST_UPDATE_DATE_PROPERTY = "lastUpdateDate";
	public static final String REFERENCE_LIST_PROPERTY = "referenceList";
	public static final String STATUS_PROPERTY = "status";
	public static final String STATUS_CHANGE_DATE_PROPERTY = "statusChangeDate";
	public static final String TITLE_PROPERTY = "title";

	public static final String APPOINTMENT_ITEMS_PROPERTY = "appointmentItems";
	public static final String MISSION_ACTIVITY_PROPERTY = "missionActivity";
	public static final String MISSION_CHILD_PROPERTY = "missionChild";
	public static final String MISSION_LOG_PROPERTY = "missionLog";
	public static final String MISSION_OBJECTIVE_PROPERTY = "missionObjective";
	public static final String MISSION_PARENT_PROPERTY = "missionParent";
	public static final String MISSION_PROJECT_PROPERTY = "missionProject";
	public static final String MISSION_TASK_PROPERTY = "missionTask";
	public static final String RECURRING_APP_ITEMS_PROPERTY = "recurringAppItems";

	public static final String ID_PK_COLUMN = "ID";

	/**
	 * A nullable Integer. Nothing in this class keeps these values unique or in sequence among the
	 * missions in a missionChild list.
	 */
	public void setChildOrder(Integer childOrder) {
		writeProperty(CHILD_ORDER_PROPERTY, childOrder);
	}
	public Integer getChildOrder() {
		return (Integer)readProperty(CHILD_ORDER_PROPERTY);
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
	 * Stored as free text: any string, null included, is written without checking it against a
	 * fixed set of levels.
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

	public void setReferenceList(String referenceList) {
		writeProperty(REFERENCE_LIST_PROPERTY, referenceList);
	}
	public String getReferenceList() {
		return (String)readProperty(REFERENCE_LIST_PROPERTY);
	}

	/**
	 * Writing status leaves statusChangeDate untouched, so a caller that wants the two in step has
	 * to set both.
	 */
	public void setStatus(String status) {
		writeProperty(STATUS_PROPERTY, status);
	}
	public String getStatus() {
		return (String)readProperty(STATUS_PROPERTY);
	}

	public void setStatusChangeDate(Date statusChangeDate) {
		writeProperty(STATUS_CHANGE_DATE_PROPERTY, statusChangeDate);
	}
	public Date getStatusChangeDate() {
		return (Date)readProperty(STATUS_CHANGE_DATE_PROPERTY);
	}

	public void setTitle(String title) {
		writeProperty(TITLE_PROPERTY, title);
	}
	public String getTitle() {
		return (String)readProperty(TITLE_PROPERTY);
	}

	/**
	 * Passing true makes Cayenne update the reverse relationship on the appointment item as well,
	 * so only one side needs the call.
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


	public void addToMissionActivity(Activity obj) {
		addToManyTarget(MISSION_ACTIVITY_PROPERTY, obj, true);
	}
	public void removeFromMissionActivity(Activity obj) {
		removeToManyTarget(MISSION_ACTIVITY_PROPERTY, obj, true);
	}
	@SuppressWarnings("unchecked")
	public List getMissionActivity() {
		return (List)readProperty(MISSION_ACTIVITY_PROPERTY);
	}


	/**
	 * Adds obj under this mission. As with every collection here, true has Cayenne update obj's
	 * side of the relationship too.
	 */
	public void addToMissionChild(Mission obj) {
		addToManyTarget(MISSION_CHILD_PROPERTY, obj, true);
	}
	public void removeFromMissionChild(Mission obj) {
		removeToManyTarget(MISSION_CHILD_PROPERTY, obj, true);
	}
	/**
	 * Raw List whose elements callers cast to Mission. Change it through the add and remove
	 * methods so the reverse side follows.
	 */
	@SuppressWarnings("unchecked")
	public List getMissionChild() {
		return (List)readProperty(MISSION_CHILD_PROPERTY);
	}


	public void addToMissionLog(Log obj) {
		addToManyTarget(MISSION_LOG_PROPERTY, obj, true);
	}
	public void removeFromMissionLog(Log obj) {
		removeToManyTarget(MISSION_LOG_PROPERTY, obj, true);
	}
	@SuppressWarnings("unchecked")
	public List getMissionLog() {
		return (List)readProperty(MISSION_LOG_PROPERTY);
	}


	public void addToMissionObjective(Objective obj) {
		addToManyTarget(MISSION_OBJECTIVE_PROPERTY, obj, true);
	}
	public void removeFromMissionObjective(Objective obj) {
		removeToManyTarget(MISSION_OBJECTIVE_PROPERTY, obj, true);
	}
	@SuppressWarnings("unchecked")
	public List getMissionObjective() {
		return (List)readProperty(MISSION_OBJECTIVE_PROPERTY);
	}


	/**
	 * With true, Cayenne updates the reverse relationship on both the old parent and the new one.
	 * Passing null detaches this mission from its parent.
	 */
	public void setMissionParent(Mission missionParent) {
		setToOneTarget(MISSION_PARENT_PROPERTY, missionParent, true);
	}

	/**
	 * May make Cayenne fetch the parent from the database when it has not been loaded yet.
	 */
	public Mission getMissionParent() {
		return (Mission)readProperty(MISSION_PARENT_PROPERTY);
	}


	/**
	 * Follows the same add, remove and read pattern as the collections above, for Project
	 * elements.
	 */
	public void addToMissionProject(Project obj) {
		addToManyTarget(MISSION_PROJECT_PROPERTY, obj, true);
	}
	public void removeFromMissionProject(Project obj) {
		removeToManyTarget(MISSION_PROJECT_PROPERTY, obj, true);
	}
	@SuppressWarnings("unchecked")
	public List getMissionProject() {
		return (List)readProperty(MISSION_PROJECT_PROPERTY);
	}


	public void addToMissionTask(RecurringTask obj) {
		addToManyTarget(MISSION_TASK_PROPERTY, obj, true);
	}
	public void removeFromMissionTask(RecurringTask obj) {
		removeToManyTarget(MISSION_TASK_PROPERTY, obj, true);
	}
	@SuppressWarnings("unchecked")
	public List getMissionTask() {
		return (List)readProperty(MISSION_TASK_PROPERTY);
	}


	/**
	 * Elements are RecurringAppItem objects, and the getter's raw List needs a cast on each read.
	 */
	public void addToRecurringAppItems(RecurringAppItem obj) {
		addToManyTarget(RECURRING_APP_ITEMS_PROPERTY, obj, true);
	}
	public void removeFromRecurringAppItems(RecurringAppItem obj) {
		removeToManyTarget(RECURRING_APP_ITEMS_PROPERTY, obj, true);
	}
	@SuppressWarnings("unchecked")
	public List getRecurringAppItems() {
		return (List)readProperty(RECURRING_APP_ITEMS_PROPERTY);
	}


}
