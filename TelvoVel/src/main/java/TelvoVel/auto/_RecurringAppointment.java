/*
 * Holds a recurring appointment's recurrence rule as separate attributes: a type string, a
 * frequency, seven per-day Boolean flags, month, day-of-month and weekday numbers, an occurrence
 * count, and start and end dates. Every value sits in the CayenneDataObject property map under the
 * constants below, is written with writeProperty and is read with readProperty. No recurrence is
 * computed here. Related Appointment and RecurringAppItem objects are held in two to-many lists
 * and a single Slot in a to-one link, all updated with the reverse flag so the other side follows.
 */
package TelvoVel.auto;

import TelvoVel.Appointment;
import TelvoVel.RecurringAppItem;
import TelvoVel.Slot;

import java.util.Date;
import java.util.List;

import org.apache.cayenne.CayenneDataObject;

public class _RecurringAppointment extends CayenneDataObject {

	/**
	 * Attribute keys; each must match the mapped attribute name, since lookups are made by string
	 * and a typo only shows up when the property is read or written.
	 */
	public static final String CREATE_DATE_PROPERTY = "createDate";
	public static final String DAY_OF_MONTH_PROPERTY = "dayOfMonth";
	public static final String DESCRIPTION_PROPERTY = "description";
	public static final String DURATION_PROPERTY = "duration";
	public static final String END_DATE_PROPERTY = "endDate";
	public static final String FREQUENCY_PROPERTY = "frequency";
	/**
	 * The seven day flags, monday to sunday, are independent Boolean attributes. More than one may
	 * be true and any may be null, and unboxing a null flag to a plain boolean throws
	 * NullPointerException.
	 */
	public static final String FRIDAY_PROPERTY = "friday";
	public static final String LAST_APPOINTMENT_PROPERTY = "lastAppointment";
	public static final String LAST_UPDATE_DATE_PROPERTY = "lastUpdateDate";
	public static final String LOCATION_PROPERTY = "location";
	public static final String MONDAY_PROPERTY = "monday";
	public static final String MONTH_NO_PROPERTY = "monthNo";
	public static final String OCCURRENCES_PROPERTY = "occurrences";
	public static final String RECURRENCE_TYPE_PROPERTY = "recurrenceType";
	public static final String REFERENCES_PROPERTY = "references";
	public static final String REMINDER_PERIOD_PROPERTY = "reminderPeriod";
	public static final String SATURDAY_PROPERTY = "saturday";
	public static final String START_DATE_PROPERTY = "startDate";
	public static final String START_TIME_PROPERTY = "startTime";
	public static final String SUNDAY_PROPERTY = "sunday";
	public static final String THURSDAY_PROPERTY = "thursday";
	public static final String TIME_ZONE_PROPERTY = "timeZone";
	public static final String TITLE_PROPERTY = "title";
	public static final String TUESDAY_PROPERTY = "tuesday";
	public static final String WEDNESDAY_PROPERTY = "wednesday";
	/**
	 * weekday and weekdayNo are both Integers with no range check here; this class does not fix
	 * which numbering they follow.
	 */
	public static final String WEEKDAY_PROPERTY = "weekday";
	public static final String WEEKDAY_NO_PROPERTY = "weekdayNo";

	/**
	 * Relationship keys: appointments and recurringAppItems are to-many lists, while slot is a
	 * single to-one target.
	 */
	public static final String APPOINTMENTS_PROPERTY = "appointments";
	public static final String RECURRING_APP_ITEMS_PROPERTY = "recurringAppItems";
	public static final String SLOT_PROPERTY = "slot";

	public static final String ID_PK_COLUMN = "ID";

	/**
	 * createDate is not set automatically; the caller must write it.
	 */
	public void setCreateDate(Date createDate) {
		writeProperty(CREATE_DATE_PROPERTY, createDate);
	}
	public Date getCreateDate() {
		return (Date)readProperty(CREATE_DATE_PROPERTY);
	}

	/**
	 * Accepts any Integer, such as 0 or 31 for a 30-day month; no range check is made here.
	 */
	public void setDayOfMonth(Integer dayOfMonth) {
		writeProperty(DAY_OF_MONTH_PROPERTY, dayOfMonth);
	}
	public Integer getDayOfMonth() {
		return (Integer)readProperty(DAY_OF_MONTH_PROPERTY);
	}

	public void setDescription(String description) {
		writeProperty(DESCRIPTION_PROPERTY, description);
	}
	public String getDescription() {
		return (String)readProperty(DESCRIPTION_PROPERTY);
	}

	/**
	 * duration is stored exactly as passed; this class gives it no unit and no bound.
	 */
	public void setDuration(Integer duration) {
		writeProperty(DURATION_PROPERTY, duration);
	}
	public Integer getDuration() {
		return (Integer)readProperty(DURATION_PROPERTY);
	}

	public void setEndDate(Date endDate) {
		writeProperty(END_DATE_PROPERTY, endDate);
	}
	public Date getEndDate() {
		return (Date)readProperty(END_DATE_PROPERTY);
	}

	public void setFrequency(Integer frequency) {
		writeProperty(FREQUENCY_PROPERTY, frequency);
	}
	public Integer getFrequency() {
		return (Integer)readProperty(FREQUENCY_PROPERTY);
	}

	/**
	 * Boolean wrapper: null is stored as null and stays distinct from false.
	 */
	public void setFriday(Boolean friday) {
		writeProperty(FRIDAY_PROPERTY, friday);
	}
	public Boolean getFriday() {
		return (Boolean)readProperty(FRIDAY_PROPERTY);
	}

	/**
	 * lastAppointment is a plain Date attribute, not a link to an Appointment object, and
	 * addToAppointments does not update it.
	 */
	public void setLastAppointment(Date lastAppointment) {
		writeProperty(LAST_APPOINTMENT_PROPERTY, lastAppointment);
	}
	public Date getLastAppointment() {
		return (Date)readProperty(LAST_APPOINTMENT_PROPERTY);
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

	public void setMonday(Boolean monday) {
		writeProperty(MONDAY_PROPERTY, monday);
	}
	public Boolean getMonday() {
		return (Boolean)readProperty(MONDAY_PROPERTY);
	}

	public void setMonthNo(Integer monthNo) {
		writeProperty(MONTH_NO_PROPERTY, monthNo);
	}
	public Integer getMonthNo() {
		return (Integer)readProperty(MONTH_NO_PROPERTY);
	}

	/**
	 * occurrences is stored independently of endDate; both can be set at once, and this class does
	 * not reconcile them.
	 */
	public void setOccurrences(Integer occurrences) {
		writeProperty(OCCURRENCES_PROPERTY, occurrences);
	}
	public Integer getOccurrences() {
		return (Integer)readProperty(OCCURRENCES_PROPERTY);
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

	public void setReminderPeriod(Integer reminderPeriod) {
		writeProperty(REMINDER_PERIOD_PROPERTY, reminderPeriod);
	}
	public Integer getReminderPeriod() {
		return (Integer)readProperty(REMINDER_PERIOD_PROPERTY);
	}

	public void setSaturday(Boolean saturday) {
		writeProperty(SATURDAY_PROPERTY, saturday);
	}
	public Boolean getSaturday() {
		return (Boolean)readProperty(SATURDAY_PROPERTY);
	}

	public void setStartDate(Date startDate) {
		writeProperty(START_DATE_PROPERTY, startDate);
	}
	public Date getStartDate() {
		return (Date)readProperty(START_DATE_PROPERTY);
	}

	/**
	 * startTime is a full Date, held apart from startDate; nothing here merges the two into one
	 * moment.
	 */
	public void setStartTime(Date startTime) {
		writeProperty(START_TIME_PROPERTY, startTime);
	}
	public Date getStartTime() {
		return (Date)readProperty(START_TIME_PROPERTY);
	}

	public void setSunday(Boolean sunday) {
		writeProperty(SUNDAY_PROPERTY, sunday);
	}
	public Boolean getSunday() {
		return (Boolean)readProperty(SUNDAY_PROPERTY);
	}

	public void setThursday(Boolean thursday) {
		writeProperty(THURSDAY_PROPERTY, thursday);
	}
	public Boolean getThursday() {
		return (Boolean)readProperty(THURSDAY_PROPERTY);
	}

	/**
	 * The time zone is kept as a String, not as a java.util.TimeZone, so it is not validated when
	 * set.
	 */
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

	public void setTuesday(Boolean tuesday) {
		writeProperty(TUESDAY_PROPERTY, tuesday);
	}
	public Boolean getTuesday() {
		return (Boolean)readProperty(TUESDAY_PROPERTY);
	}

	public void setWednesday(Boolean wednesday) {
		writeProperty(WEDNESDAY_PROPERTY, wednesday);
	}
	public Boolean getWednesday() {
		return (Boolean)readProperty(WEDNESDAY_PROPERTY);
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
	 * Adds an Appointment to the appointments list; the reverse flag makes Cayenne update the
	 * Appointment's side of the relationship if one is mapped.
	 */
	public void addToAppointments(Appointment obj) {
		addToManyTarget(APPOINTMENTS_PROPERTY, obj, true);
	}
	public void removeFromAppointments(Appointment obj) {
		removeToManyTarget(APPOINTMENTS_PROPERTY, obj, true);
	}
	/**
	 * Raw List of Appointment objects, resolved on first access and possibly fetched from the
	 * database; callers cast each element.
	 */
	@SuppressWarnings("unchecked")
	public List getAppointments() {
		return (List)readProperty(APPOINTMENTS_PROPERTY);
	}


	/**
	 * recurringAppItems is a second to-many list, separate from appointments, and holds
	 * RecurringAppItem objects only.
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


	/**
	 * Replaces any current Slot, and null clears it; the reverse flag updates the old and new
	 * Slot's back-reference where one is mapped.
	 */
	public void setSlot(Slot slot) {
		setToOneTarget(SLOT_PROPERTY, slot, true);
	}

	/**
	 * Returns null when no Slot is linked; reading may trigger a fetch of the related row.
	 */
	public Slot getSlot() {
		return (Slot)readProperty(SLOT_PROPERTY);
	}


}
