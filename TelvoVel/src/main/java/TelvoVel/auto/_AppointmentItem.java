/*
 * Stores an appointment item's data in Apache Cayenne's CayenneDataObject property map, so the
 * class keeps no Java fields of its own. Plain values (text, integers, a date) are written with
 * writeProperty and read with readProperty, keyed by the string constants below. Relationships go
 * through setToOneTarget, addToManyTarget and removeToManyTarget with the reverse flag set, so
 * Cayenne also updates the matching relationship on the other object. Changes stay in the object's
 * context until that context is committed.
 */
package TelvoVel.auto;

import TelvoVel.Activity;
import TelvoVel.Appointment;
import TelvoVel.Contact;
import TelvoVel.Log;
import TelvoVel.Mission;
import TelvoVel.Objective;
import TelvoVel.Project;
import TelvoVel.RecurringAppItem;

import java.util.Date;
import java.util.List;

import org.apache.cayenne.CayenneDataObject;

public class _AppointmentItem extends CayenneDataObject {

	/**
	 * Each *_PROPERTY value is the key that readProperty and writeProperty use, and it must equal
	 * the attribute name in the Cayenne mapping; a mismatch is not caught at compile time and only
	 * fails when the property is read or written.
	 */
	public static final String DESCRIPTION_PROPERTY = "description";
	public static final String DURATION_PROPERTY = "duration";
	public static final String ITEM_ORDER_PROPERTY = "itemOrder";
	public static final String LAST_UPDATE_DATE_PROPERTY = "lastUpdateDate";
	public static final String REFERENCES_PROPERTY = "references";
	public static final String TITLE_PROPERTY = "title";

	/**
	 * Relationship names, kept apart from the plain attributes above; their accessors use
	 * CayenneDataObject's relationship methods rather than writeProperty.
	 */
	public static final String ACTIVITY_PROPERTY = "activity";
	public static final String APPOINTMENT_PROPERTY = "appointment";
	public static final String CONTACT_PROPERTY = "contact";
	public static final String LOGS_PROPERTY = "logs";
	public static final String MISSION_PROPERTY = "mission";
	public static final String OBJECTIVE_PROPERTY = "objective";
	public static final String PROJECT_PROPERTY = "project";
	public static final String RECURRING_APP_ITEM_PROPERTY = "recurringAppItem";

	/**
	 * Name of the primary key column in the table, not an object property; no accessor in this
	 * class reads or sets the key.
	 */
	public static final String ID_PK_COLUMN = "ID";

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
	 * Returns null when no duration is stored, so a caller that unboxes the value to int must
	 * check for null first.
	 */
	public Integer getDuration() {
		return (Integer)readProperty(DURATION_PROPERTY);
	}

	public void setItemOrder(Integer itemOrder) {
		writeProperty(ITEM_ORDER_PROPERTY, itemOrder);
	}
	public Integer getItemOrder() {
		return (Integer)readProperty(ITEM_ORDER_PROPERTY);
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
	 * Passing true as the last argument tells Cayenne to also update the reverse relationship on
	 * the Activity side where one is mapped. Passing null clears the link.
	 */
	public void setActivity(Activity activity) {
		setToOneTarget(ACTIVITY_PROPERTY, activity, true);
	}

	/**
	 * readProperty resolves the relationship on first access, which may query the database; the
	 * result is null when no Activity is linked.
	 */
	public Activity getActivity() {
		return (Activity)readProperty(ACTIVITY_PROPERTY);
	}


	public void setAppointment(Appointment appointment) {
		setToOneTarget(APPOINTMENT_PROPERTY, appointment, true);
	}

	public Appointment getAppointment() {
		return (Appointment)readProperty(APPOINTMENT_PROPERTY);
	}


	public void setContact(Contact contact) {
		setToOneTarget(CONTACT_PROPERTY, contact, true);
	}

	public Contact getContact() {
		return (Contact)readProperty(CONTACT_PROPERTY);
	}


	/**
	 * Adds the Log to this item's logs list; the reverse flag also sets the Log's link back to
	 * this item where that reverse relationship is mapped.
	 */
	public void addToLogs(Log obj) {
		addToManyTarget(LOGS_PROPERTY, obj, true);
	}
	public void removeFromLogs(Log obj) {
		removeToManyTarget(LOGS_PROPERTY, obj, true);
	}
	/**
	 * Returns Cayenne's relationship list as a raw List, so elements must be cast to Log. Edits
	 * should go through addToLogs and removeFromLogs so that the reverse side is kept in step.
	 */
	@SuppressWarnings("unchecked")
	public List getLogs() {
		return (List)readProperty(LOGS_PROPERTY);
	}


	/**
	 * Despite the singular name, mission is a to-many relationship: this adds one Mission to a
	 * list rather than replacing a single value.
	 */
	public void addToMission(Mission obj) {
		addToManyTarget(MISSION_PROPERTY, obj, true);
	}
	public void removeFromMission(Mission obj) {
		removeToManyTarget(MISSION_PROPERTY, obj, true);
	}
	@SuppressWarnings("unchecked")
	public List getMission() {
		return (List)readProperty(MISSION_PROPERTY);
	}


	public void setObjective(Objective objective) {
		setToOneTarget(OBJECTIVE_PROPERTY, objective, true);
	}

	public Objective getObjective() {
		return (Objective)readProperty(OBJECTIVE_PROPERTY);
	}


	public void setProject(Project project) {
		setToOneTarget(PROJECT_PROPERTY, project, true);
	}

	public Project getProject() {
		return (Project)readProperty(PROJECT_PROPERTY);
	}


	/**
	 * Null detaches the item from any RecurringAppItem; the reverse flag updates the old and new
	 * targets' side where that side is mapped.
	 */
	public void setRecurringAppItem(RecurringAppItem recurringAppItem) {
		setToOneTarget(RECURRING_APP_ITEM_PROPERTY, recurringAppItem, true);
	}

	public RecurringAppItem getRecurringAppItem() {
		return (RecurringAppItem)readProperty(RECURRING_APP_ITEM_PROPERTY);
	}


}
