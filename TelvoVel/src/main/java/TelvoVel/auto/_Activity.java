/*
 * Maps one activity record onto Cayenne's generic property store. Every accessor forwards a fixed
 * string key to readProperty or writeProperty, which are inherited from CayenneDataObject, so the
 * class declares no instance fields and all values live in the state Cayenne keeps for the object.
 * Plain attributes are read back by casting the stored Object to the declared type. To-one links
 * go through setToOneTarget, and to-many links go through addToManyTarget and removeToManyTarget.
 * The public constants spell the same keys for use in queries and expressions, and the literals in
 * the accessors repeat them, so renaming an attribute means changing both places and the Cayenne
 * mapping.
 */
package TelvoVel.auto;

import TelvoVel.Activity;
import TelvoVel.AppointmentItem;
import TelvoVel.Contact;
import TelvoVel.Log;
import TelvoVel.Mission;
import TelvoVel.Objective;
import TelvoVel.Project;
import TelvoVel.RecurringAppItem;
import TelvoVel.RecurringTask;
import TelvoVel.Slot;
import TelvoVel.Tag;

import java.util.List;

import org.apache.cayenne.CayenneDataObject;

/**
 * Declares no instance fields; every accessor below relies only on the property storage inherited
 * from CayenneDataObject.
 */
public class _Activity extends CayenneDataObject {

    /**
     * Attribute names as strings. Each value equals the key that the matching accessor pair passes
     * to Cayenne; for example, STATUS_PROPERTY is "status", the key used by setStatus and
     * getStatus.
     */
    public static final String CHILD_COMPLETE_ACTION_PROPERTY = "childCompleteAction";
    public static final String CHILD_ORDER_PROPERTY = "childOrder";
    public static final String CREATE_DATE_PROPERTY = "createDate";
    public static final String DEADLINE_PROPERTY = "deadline";
    public static final String DESCRIPTION_PROPERTY = "description";
    public static final String DUE_DATE_PROPERTY = "dueDate";
    public static final String ESCALATION_DATE_PROPERTY = "escalationDate";
    public static final String ESCALATION_DAYS_PROPERTY = "escalationDays";
    public static final String ESTIMATED_EFFORT_PROPERTY = "estimatedEffort";
    public static final String IMPORTANCE_PROPERTY = "importance";
    public static final String LAST_UPDATE_DATE_PROPERTY = "lastUpdateDate";
    public static final String MAX_URGENCY_PROPERTY = "maxUrgency";
    public static final String NEXT_ACTION_PROPERTY = "nextAction";
    public static final String REFERENCES_PROPERTY = "references";
    public static final String REMAINING_EFFORT_PROPERTY = "remainingEffort";
    public static final String START_DATE_PROPERTY = "startDate";
    public static final String STATUS_PROPERTY = "status";
    public static final String STATUS_CHANGE_DATE_PROPERTY = "statusChangeDate";
    public static final String TITLE_PROPERTY = "title";
    public static final String URGENCY_PROPERTY = "urgency";

    /**
     * Relationship names, kept apart from the attribute names. Reading one of these keys returns a
     * related object or a List of them rather than a single column value.
     */
    public static final String ACTIVITY_CHILD_PROPERTY = "activityChild";
    public static final String ACTIVITY_CONTACT_PROPERTY = "activityContact";
    public static final String ACTIVITY_LOG_PROPERTY = "activityLog";
    public static final String ACTIVITY_MISSION_PROPERTY = "activityMission";
    public static final String ACTIVITY_OBJECTIVE_PROPERTY = "activityObjective";
    public static final String ACTIVITY_PARENT_PROPERTY = "activityParent";
    public static final String ACTIVITY_PROJECT_PROPERTY = "activityProject";
    public static final String ACTIVITY_RECURRING_PROPERTY = "activityRecurring";
    public static final String ACTIVITY_SLOT_PROPERTY = "activitySlot";
    public static final String ACTIVITY_TAGS_PROPERTY = "activityTags";
    public static final String APPOINTMENT_ITEMS_PROPERTY = "appointmentItems";
    public static final String DEPENDING_ACTIVITIES_PROPERTY = "dependingActivities";
    public static final String LEADING_ACTIVITIES_PROPERTY = "leadingActivities";
    public static final String RECURRING_APP_ITEMS_PROPERTY = "recurringAppItems";

    /**
     * Name of the primary key column; this class has no accessor for it.
     */
    public static final String ID_PK_COLUMN = "ID";

    /**
     * Setters change only the object's in-memory state, and nothing reaches the database until the
     * owning context commits.
     */
    public void setChildCompleteAction(String childCompleteAction) {
        writeProperty("childCompleteAction", childCompleteAction);
    }
    /**
     * readProperty returns Object, so each getter casts. A value of another type stored under the
     * same key raises ClassCastException here, and an attribute that was never set comes back as
     * null.
     */
    public String getChildCompleteAction() {
        return (String)readProperty("childCompleteAction");
    }

    /**
     * Boxed Integer, so an unset order reads as null, and unboxing it into an int throws
     * NullPointerException. The same holds for escalationDays, estimatedEffort and
     * remainingEffort.
     */
    public void setChildOrder(Integer childOrder) {
        writeProperty("childOrder", childOrder);
    }
    public Integer getChildOrder() {
        return (Integer)readProperty("childOrder");
    }

    public void setCreateDate(java.util.Date createDate) {
        writeProperty("createDate", createDate);
    }
    public java.util.Date getCreateDate() {
        return (java.util.Date)readProperty("createDate");
    }

    public void setDeadline(java.util.Date deadline) {
        writeProperty("deadline", deadline);
    }
    public java.util.Date getDeadline() {
        return (java.util.Date)readProperty("deadline");
    }

    public void setDescription(String description) {
        writeProperty("description", description);
    }
    public String getDescription() {
        return (String)readProperty("description");
    }

    public void setDueDate(java.util.Date dueDate) {
        writeProperty("dueDate", dueDate);
    }
    public java.util.Date getDueDate() {
        return (java.util.Date)readProperty("dueDate");
    }

    public void setEscalationDate(java.util.Date escalationDate) {
        writeProperty("escalationDate", escalationDate);
    }
    public java.util.Date getEscalationDate() {
        return (java.util.Date)readProperty("escalationDate");
    }

    public void setEscalationDays(Integer escalationDays) {
        writeProperty("escalationDays", escalationDays);
    }
    public Integer getEscalationDays() {
        return (Integer)readProperty("escalationDays");
    }

    public void setEstimatedEffort(Integer estimatedEffort) {
        writeProperty("estimatedEffort", estimatedEffort);
    }
    public Integer getEstimatedEffort() {
        return (Integer)readProperty("estimatedEffort");
    }

    public void setImportance(String importance) {
        writeProperty("importance", importance);
    }
    public String getImportance() {
        return (String)readProperty("importance");
    }

    /**
     * Writing status does not touch lastUpdateDate or statusChangeDate, so a caller that changes
     * the status must set the dates itself.
     */
    public void setLastUpdateDate(java.util.Date lastUpdateDate) {
        writeProperty("lastUpdateDate", lastUpdateDate);
    }
    public java.util.Date getLastUpdateDate() {
        return (java.util.Date)readProperty("lastUpdateDate");
    }

    public void setMaxUrgency(String maxUrgency) {
        writeProperty("maxUrgency", maxUrgency);
    }
    public String getMaxUrgency() {
        return (String)readProperty("maxUrgency");
    }

    public void setNextAction(String nextAction) {
        writeProperty("nextAction", nextAction);
    }
    public String getNextAction() {
        return (String)readProperty("nextAction");
    }

    public void setReferences(String references) {
        writeProperty("references", references);
    }
    public String getReferences() {
        return (String)readProperty("references");
    }

    public void setRemainingEffort(Integer remainingEffort) {
        writeProperty("remainingEffort", remainingEffort);
    }
    public Integer getRemainingEffort() {
        return (Integer)readProperty("remainingEffort");
    }

    public void setStartDate(java.util.Date startDate) {
        writeProperty("startDate", startDate);
    }
    public java.util.Date getStartDate() {
        return (java.util.Date)readProperty("startDate");
    }

    /**
     * Status is a free string here. Slot.validateStatusWithDependants parses it with
     * Activity.StatusType.valueOf, so a value that is not a constant name of that enum, or null,
     * makes that validation throw instead of comparing.
     */
    public void setStatus(String status) {
        writeProperty("status", status);
    }
    public String getStatus() {
        return (String)readProperty("status");
    }

    /**
     * Kept separate from lastUpdateDate, so the two dates can differ when only other attributes
     * change.
     */
    public void setStatusChangeDate(java.util.Date statusChangeDate) {
        writeProperty("statusChangeDate", statusChangeDate);
    }
    public java.util.Date getStatusChangeDate() {
        return (java.util.Date)readProperty("statusChangeDate");
    }

    public void setTitle(String title) {
        writeProperty("title", title);
    }
    public String getTitle() {
        return (String)readProperty("title");
    }

    public void setUrgency(String urgency) {
        writeProperty("urgency", urgency);
    }
    public String getUrgency() {
        return (String)readProperty("urgency");
    }

    /**
     * The final true asks Cayenne to also set the reverse relationship on obj when the mapping
     * defines one, so both sides stay consistent in memory without a second call.
     */
    public void addToActivityChild(Activity obj) {
        addToManyTarget("activityChild", obj, true);
    }
    public void removeFromActivityChild(Activity obj) {
        removeToManyTarget("activityChild", obj, true);
    }
    /**
     * Returns the list Cayenne holds for this relationship, loaded from the database on first read
     * for a persistent object. It is a raw List, so callers cast its elements, as Slot does with
     * its own lists.
     */
    public List getActivityChild() {
        return (List)readProperty("activityChild");
    }

    /**
     * A to-one link is replaced rather than added to. Passing null clears it, and the true flag
     * lets Cayenne update the reverse side of both the old and the new target.
     */
    public void setActivityContact(Contact activityContact) {
        setToOneTarget("activityContact", activityContact, true);
    }

    public Contact getActivityContact() {
        return (Contact)readProperty("activityContact");
    }


    public void addToActivityLog(Log obj) {
        addToManyTarget("activityLog", obj, true);
    }
    public void removeFromActivityLog(Log obj) {
        removeToManyTarget("activityLog", obj, true);
    }
    public List getActivityLog() {
        return (List)readProperty("activityLog");
    }

    public void addToActivityMission(Mission obj) {
        addToManyTarget("activityMission", obj, true);
    }
    public void removeFromActivityMission(Mission obj) {
        removeToManyTarget("activityMission", obj, true);
    }
    public List getActivityMission() {
        return (List)readProperty("activityMission");
    }

    public void addToActivityObjective(Objective obj) {
        addToManyTarget("activityObjective", obj, true);
    }
    public void removeFromActivityObjective(Objective obj) {
        removeToManyTarget("activityObjective", obj, true);
    }
    public List getActivityObjective() {
        return (List)readProperty("activityObjective");
    }

    /**
     * activityParent points to another Activity, so activities can form a tree through this link.
     */
    public void setActivityParent(Activity activityParent) {
        setToOneTarget("activityParent", activityParent, true);
    }

    public Activity getActivityParent() {
        return (Activity)readProperty("activityParent");
    }


    public void setActivityProject(Project activityProject) {
        setToOneTarget("activityProject", activityProject, true);
    }

    public Project getActivityProject() {
        return (Project)readProperty("activityProject");
    }


    public void setActivityRecurring(RecurringTask activityRecurring) {
        setToOneTarget("activityRecurring", activityRecurring, true);
    }

    public RecurringTask getActivityRecurring() {
        return (RecurringTask)readProperty("activityRecurring");
    }


    /**
     * Links the activity to a Slot. Slot's validation compares each activity's status with the
     * slot's status, so a changed slot status can reject activities attached through its activity
     * list.
     */
    public void setActivitySlot(Slot activitySlot) {
        setToOneTarget("activitySlot", activitySlot, true);
    }

    public Slot getActivitySlot() {
        return (Slot)readProperty("activitySlot");
    }


    public void addToActivityTags(Tag obj) {
        addToManyTarget("activityTags", obj, true);
    }
    public void removeFromActivityTags(Tag obj) {
        removeToManyTarget("activityTags", obj, true);
    }
    public List getActivityTags() {
        return (List)readProperty("activityTags");
    }

    public void addToAppointmentItems(AppointmentItem obj) {
        addToManyTarget("appointmentItems", obj, true);
    }
    public void removeFromAppointmentItems(AppointmentItem obj) {
        removeToManyTarget("appointmentItems", obj, true);
    }
    public List getAppointmentItems() {
        return (List)readProperty("appointmentItems");
    }

    /**
     * dependingActivities and leadingActivities both point from Activity to Activity. Adding to
     * one of them changes only that key, plus whatever reverse relationship the mapping declares.
     */
    public void addToDependingActivities(Activity obj) {
        addToManyTarget("dependingActivities", obj, true);
    }
    public void removeFromDependingActivities(Activity obj) {
        removeToManyTarget("dependingActivities", obj, true);
    }
    public List getDependingActivities() {
        return (List)readProperty("dependingActivities");
    }

    public void addToLeadingActivities(Activity obj) {
        addToManyTarget("leadingActivities", obj, true);
    }
    public void removeFromLeadingActivities(Activity obj) {
        removeToManyTarget("leadingActivities", obj, true);
    }
    public List getLeadingActivities() {
        return (List)readProperty("leadingActivities");
    }

    public void addToRecurringAppItems(RecurringAppItem obj) {
        addToManyTarget("recurringAppItems", obj, true);
    }
    public void removeFromRecurringAppItems(RecurringAppItem obj) {
        removeToManyTarget("recurringAppItems", obj, true);
    }
    public List getRecurringAppItems() {
        return (List)readProperty("recurringAppItems");
    }


}
