/*
 * Persistent state of a slot as a Cayenne data object: seven plain attributes (order among
 * siblings, two dates, references text, status, title, type) and seven relationships, six to-many
 * and one to-one. Each accessor passes a property-name constant to the inherited readProperty,
 * writeProperty or relationship calls, so values live in Cayenne's object state and the owning
 * context tracks every change. Two relationships point back at Slot itself: slotParent holds a
 * single slot and slotChild a list of slots. The other to-many lists link appointments, recurring
 * appointments, activities, logs and recurring tasks.
 */
package TelvoVel.auto;

import TelvoVel.Activity;
import TelvoVel.Appointment;
import TelvoVel.Log;
import TelvoVel.RecurringAppointment;
import TelvoVel.RecurringTask;
import TelvoVel.Slot;

import java.util.Date;
import java.util.List;

import org.apache.cayenne.CayenneDataObject;

public class _Slot extends CayenneDataObject {

	/**
	 * Attribute names as mapped in the Cayenne model; readProperty and writeProperty look values
	 * up by these strings, so each must match its model entry exactly or reads return nothing and
	 * writes are not persisted.
	 */
	public static final String CHILD_ORDER_PROPERTY = "childOrder";
	public static final String CREATE_DATE_PROPERTY = "createDate";
	public static final String LAST_UPDATE_DATE_PROPERTY = "lastUpdateDate";
	public static final String REFERENCES_PROPERTY = "references";
	public static final String STATUS_PROPERTY = "status";
	public static final String TITLE_PROPERTY = "title";
	public static final String TYPE_PROPERTY = "type";

	/**
	 * Relationship names: the to-many ones go to addToManyTarget and removeToManyTarget, and
	 * slotParent goes to setToOneTarget.
	 */
	public static final String APPOINTMENTS_PROPERTY = "appointments";
	public static final String RECURRING_APPOINTMENTS_PROPERTY = "recurringAppointments";
	public static final String SLOT_ACTIVITY_PROPERTY = "slotActivity";
	public static final String SLOT_CHILD_PROPERTY = "slotChild";
	public static final String SLOT_LOG_PROPERTY = "slotLog";
	public static final String SLOT_PARENT_PROPERTY = "slotParent";
	public static final String SLOT_TASK_PROPERTY = "slotTask";

	/**
	 * The primary key has no accessor in this class; Cayenne keeps it in the object's ObjectId,
	 * and this constant only names its column.
	 */
	public static final String ID_PK_COLUMN = "ID";

	/**
	 * The value is a nullable Integer; readProperty yields null for an order that was never set,
	 * so callers unboxing it must check first.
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

	public void setType(String type) {
		writeProperty(TYPE_PROPERTY, type);
	}
	public String getType() {
		return (String)readProperty(TYPE_PROPERTY);
	}

	/**
	 * The true argument asks Cayenne to update the reverse relationship as well, so the
	 * appointment's link back to this slot changes together with this list.
	 */
	public void addToAppointments(Appointment obj) {
		addToManyTarget(APPOINTMENTS_PROPERTY, obj, true);
	}
	public void removeFromAppointments(Appointment obj) {
		removeToManyTarget(APPOINTMENTS_PROPERTY, obj, true);
	}
	/**
	 * Raw List of Appointment objects that callers must cast; Cayenne may fetch the related rows
	 * the first time the list is read.
	 */
	@SuppressWarnings("unchecked")
	public List getAppointments() {
		return (List)readProperty(APPOINTMENTS_PROPERTY);
	}


	public void addToRecurringAppointments(RecurringAppointment obj) {
		addToManyTarget(RECURRING_APPOINTMENTS_PROPERTY, obj, true);
	}
	public void removeFromRecurringAppointments(RecurringAppointment obj) {
		removeToManyTarget(RECURRING_APPOINTMENTS_PROPERTY, obj, true);
	}
	@SuppressWarnings("unchecked")
	public List getRecurringAppointments() {
		return (List)readProperty(RECURRING_APPOINTMENTS_PROPERTY);
	}


	public void addToSlotActivity(Activity obj) {
		addToManyTarget(SLOT_ACTIVITY_PROPERTY, obj, true);
	}
	public void removeFromSlotActivity(Activity obj) {
		removeToManyTarget(SLOT_ACTIVITY_PROPERTY, obj, true);
	}
	@SuppressWarnings("unchecked")
	public List getSlotActivity() {
		return (List)readProperty(SLOT_ACTIVITY_PROPERTY);
	}


	/**
	 * Self-referencing list: the added slot is another Slot row, and with the reverse flag set its
	 * own reverse relationship is updated too.
	 */
	public void addToSlotChild(Slot obj) {
		addToManyTarget(SLOT_CHILD_PROPERTY, obj, true);
	}
	public void removeFromSlotChild(Slot obj) {
		removeToManyTarget(SLOT_CHILD_PROPERTY, obj, true);
	}
	@SuppressWarnings("unchecked")
	public List getSlotChild() {
		return (List)readProperty(SLOT_CHILD_PROPERTY);
	}


	public void addToSlotLog(Log obj) {
		addToManyTarget(SLOT_LOG_PROPERTY, obj, true);
	}
	public void removeFromSlotLog(Log obj) {
		removeToManyTarget(SLOT_LOG_PROPERTY, obj, true);
	}
	@SuppressWarnings("unchecked")
	public List getSlotLog() {
		return (List)readProperty(SLOT_LOG_PROPERTY);
	}


	/**
	 * With the reverse flag, Cayenne also removes this slot from the old target's reverse list and
	 * adds it to the new one's; null detaches the slot.
	 */
	public void setSlotParent(Slot slotParent) {
		setToOneTarget(SLOT_PARENT_PROPERTY, slotParent, true);
	}

	public Slot getSlotParent() {
		return (Slot)readProperty(SLOT_PARENT_PROPERTY);
	}


	public void addToSlotTask(RecurringTask obj) {
		addToManyTarget(SLOT_TASK_PROPERTY, obj, true);
	}
	public void removeFromSlotTask(RecurringTask obj) {
		removeToManyTarget(SLOT_TASK_PROPERTY, obj, true);
	}
	@SuppressWarnings("unchecked")
	public List getSlotTask() {
		return (List)readProperty(SLOT_TASK_PROPERTY);
	}


}
