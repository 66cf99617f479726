/*
 * Appointment data object for Apache Cayenne, with typed getters and setters for its stored values
 * and for its links to items, logs, a recurring appointment and a slot. Each accessor passes a
 * property name constant to the generic readProperty, writeProperty or relationship calls
 * inherited from CayenneDataObject and casts the result. Those calls also record the changes for
 * the object's context to commit.
 */
package TelvoVel.auto;

import TelvoVel.AppointmentItem;
import TelvoVel.Log;
import TelvoVel.RecurringAppointment;
import TelvoVel.Slot;

import java.util.Date;
import java.util.List;

import org.apache.cayenne.CayenneDataObject;

public class _Appointment extends CayenneDataObject {

	/**
	 * Each string is the key passed to readProperty and writeProperty, so it must match an
	 * attribute name in the mapping; GrHelper.getValue(obj, "title", false) reads the same stored
	 * value that getTitle returns.
	 */
	public static final String APPOINTMENT_DATE_PROPERTY = "appointmentDate";
	public static final String APPOINTMENT_TIME_PROPERTY = "appointmentTime";
	public static final String DESCRIPTION_PROPERTY = "description";
	public static final String DURATION_PROPERTY = "duration";
	public static final String LAST_UPDATE_DATE_PROPERTY = "lastUpdateDate";
	public static final String LOCATION_PROPERTY = "location";
	public static final String REFERENCES_PROPERTY = "references";
	public static final String REMINDER_PERIOD_PROPERTY = "reminderPeriod";
	public static final String TIME_ZONE_PROPERTY = "timeZone";
	public static final String TITLE_PROPERTY = "title";

	/**
	 * Relationship names; GrHelper.isList finds relationships by these names through the entity
	 * resolver, so appointmentItems and logs answer true there.
	 */
	public static final String APPOINTMENT_ITEMS_PROPERTY = "appointmentItems";
	public static final String LOGS_PROPERTY = "logs";
	public static final String RECURRING_APPOINTMENT_PROPERTY = "recurringAppointment";
	public static final String SLOT_PROPERTY = "slot";

	/**
	 * Name of the primary key column; no method of this class reads it.
	 */
	public static final String ID_PK_COLUMN = "ID";

	public void setAppointmentDate(Date appointmentDate) {
		writeProperty(APPOINTMENT_DATE_PROPERTY, appointmentDate);
	}
	/**
	 * readProperty returns Object, so a stored value of another type fails here with a
	 * ClassCastException.
	 */
	public Date getAppointmentDate() {
		return (Date)readProperty(APPOINTMENT_DATE_PROPERTY);
	}

	public void setAppointmentTime(Date appointmentTime) {
		writeProperty(APPOINTMENT_TIME_PROPERTY, appointmentTime);
	}
	public Date getAppointmentTime() {
		return (Date)readProperty(APPOINTMENT_TIME_PROPERTY);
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
	public Integer getDuration() {
		return (Integer)readProperty(DURATION_PROPERTY);
	}

	public void setLastUpdateDate(Date lastUpdateDate) {
		writeProperty(LAST_UPDATE_DATE_PROPERTY, lastUpdateDate);
	}
	public Date getLastUpdateDate() {
		return (Date)readProperty(LAST_UPDATE_DATE_PROPERTY);
	}

	public void setLocation(String location) {
		writeProperty(LOCATION_PROPERTY, location);
	}
	public String getLocation() {
		return (String)readProperty(LOCATION_PROPERTY);
	}

	public void setReferences(String references) {
		writeProperty(REFERENCES_PROPERTY, references);
	}
	public String getReferences() {
		return (String)readProperty(REFERENCES_PROPERTY);
	}

	public void setReminderPeriod(Integer reminderPeriod) {
		writeProperty(REMINDER_PERIOD_PROPERTY, reminderPeriod);
	}
	public Integer getReminderPeriod() {
		return (Integer)readProperty(REMINDER_PERIOD_PROPERTY);
	}

	public void setTimeZone(String timeZone) {
		writeProperty(TIME_ZONE_PROPERTY, timeZone);
	}
	public String getTimeZone() {
		return (String)readProperty(TIME_ZONE_PROPERTY);
	}

	public void setTitle(String title) {
		writeProperty(TITLE_PROPERTY, title);
	}
	public String getTitle() {
		return (String)readProperty(TITLE_PROPERTY);
	}

	/**
	 * The true argument makes Cayenne also update the reverse relationship on the AppointmentItem
	 * side.
	 */
	public void addToAppointmentItems(AppointmentItem obj) {
		addToManyTarget(APPOINTMENT_ITEMS_PROPERTY, obj, true);
	}
	public void removeFromAppointmentItems(AppointmentItem obj) {
		removeToManyTarget(APPOINTMENT_ITEMS_PROPERTY, obj, true);
	}
	@SuppressWarnings("unchecked")
	public List<AppointmentItem> getAppointmentItems() {
		return (List<AppointmentItem>)readProperty(APPOINTMENT_ITEMS_PROPERTY);
	}


	public void addToLogs(Log obj) {
		addToManyTarget(LOGS_PROPERTY, obj, true);
	}
	public void removeFromLogs(Log obj) {
		removeToManyTarget(LOGS_PROPERTY, obj, true);
	}
	@SuppressWarnings("unchecked")
	public List getLogs() {
		return (List)readProperty(LOGS_PROPERTY);
	}


	public void setRecurringAppointment(RecurringAppointment recurringAppointment) {
		// With true the reverse side is updated as well, and null clears the link.
		setToOneTarget(RECURRING_APPOINTMENT_PROPERTY, recurringAppointment, true);
	}

	public RecurringAppointment getRecurringAppointment() {
		return (RecurringAppointment)readProperty(RECURRING_APPOINTMENT_PROPERTY);
	}


	/**
	 * GrHelper.setRelationship makes this same call but first takes the target from this object's
	 * context, so use it when the slot belongs to another context.
	 */
	public void setSlot(Slot slot) {
		setToOneTarget(SLOT_PROPERTY, slot, true);
	}

	public Slot getSlot() {
		return (Slot)readProperty(SLOT_PROPERTY);
	}


}
