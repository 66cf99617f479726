/*
 * Maps one recurring appointment item record to a Cayenne data object. Its scalar accessors cover
 * date, count and per-weekday Boolean fields plus descriptive text. Its relationship accessors
 * link it to an activity, contact, objective, project, recurring appointment, missions and
 * appointment items. Reads and writes go through readProperty and writeProperty, so the object's
 * ObjectContext tracks changes until commit. Every relationship setter and add or remove method
 * passes true as the reverse flag, so the objects on the other side are updated in the same call.
 */
package TelvoVel.auto;

import TelvoVel.Activity;
import TelvoVel.AppointmentItem;
import TelvoVel.Contact;
import TelvoVel.Mission;
import TelvoVel.Objective;
import TelvoVel.Project;
import TelvoVel.RecurringAppointment;

import java.util.Date;
import java.util.List;

import org.apache.cayenne.CayenneDataObject;

/**
 * Property names passed to readProperty and writeProperty must match the mapping; the constants
 * below repeat them for building queries.
 */
public class _RecurringAppItem extends CayenneDataObject {

    public static final String DAY_OF_MONTH_PROPERTY = "dayOfMonth";
    public static final String DESCRIPTION_PROPERTY = "description";
    public static final String DURATION_PROPERTY = "duration";
    public static final String END_DATE_PROPERTY = "endDate";
    public static final String FREQUENCY_PROPERTY = "frequency";
    public static final String FRIDAY_PROPERTY = "friday";
    public static final String ITEM_ORDER_PROPERTY = "itemOrder";
    public static final String LAST_UPDATE_DATE_PROPERTY = "lastUpdateDate";
    public static final String MONDAY_PROPERTY = "monday";
    public static final String OCCURRENCES_PROPERTY = "occurrences";
    public static final String REFERENCES_PROPERTY = "references";
    public static final String SATURDAY_PROPERTY = "saturday";
    public static final String START_DATE_PROPERTY = "startDate";
    public static final String SUNDAY_PROPERTY = "sunday";
    public static final String THURSDAY_PROPERTY = "thursday";
    public static final String TITLE_PROPERTY = "title";
    public static final String TUESDAY_PROPERTY = "tuesday";
    public static final String WEDNESDAY_PROPERTY = "wednesday";

    /**
     * Five of these are to-one (activity, contact, objective, project, recurringAppointment) and
     * two are to-many (appointmentItems, mission), as the accessors below show.
     */
    public static final String ACTIVITY_PROPERTY = "activity";
    public static final String APPOINTMENT_ITEMS_PROPERTY = "appointmentItems";
    public static final String CONTACT_PROPERTY = "contact";
    public static final String MISSION_PROPERTY = "mission";
    public static final String OBJECTIVE_PROPERTY = "objective";
    public static final String PROJECT_PROPERTY = "project";
    public static final String RECURRING_APPOINTMENT_PROPERTY = "recurringAppointment";

    /**
     * Primary key column name in the database; no accessor here exposes the key itself.
     */
    public static final String ID_PK_COLUMN = "ID";

    /**
     * dayOfMonth is a boxed Integer that may be null, and this setter stores any value without a
     * range check.
     */
    public void setDayOfMonth(Integer dayOfMonth) {
        writeProperty("dayOfMonth", dayOfMonth);
    }
    public Integer getDayOfMonth() {
        return (Integer)readProperty("dayOfMonth");
    }

    public void setDescription(String description) {
        writeProperty("description", description);
    }
    public String getDescription() {
        return (String)readProperty("description");
    }

    public void setDuration(Integer duration) {
        writeProperty("duration", duration);
    }
    public Integer getDuration() {
        return (Integer)readProperty("duration");
    }

    public void setEndDate(Date endDate) {
        writeProperty("endDate", endDate);
    }
    public Date getEndDate() {
        return (Date)readProperty("endDate");
    }

    /**
     * frequency and occurrences are boxed as well, so unboxing either to an int throws
     * NullPointerException when the column is unset.
     */
    public void setFrequency(Integer frequency) {
        writeProperty("frequency", frequency);
    }
    public Integer getFrequency() {
        return (Integer)readProperty("frequency");
    }

    /**
     * Each weekday flag is a Boolean that may be null; if (getFriday()) throws
     * NullPointerException when unset, while Boolean.TRUE.equals(getFriday()) treats null as
     * false.
     */
    public void setFriday(Boolean friday) {
        writeProperty("friday", friday);
    }
    public Boolean getFriday() {
        return (Boolean)readProperty("friday");
    }

    /**
     * itemOrder is an Integer; sorting items by it must place null values explicitly, because
     * comparing a null Integer throws.
     */
    public void setItemOrder(Integer itemOrder) {
        writeProperty("itemOrder", itemOrder);
    }
    public Integer getItemOrder() {
        return (Integer)readProperty("itemOrder");
    }

    public void setLastUpdateDate(Date lastUpdateDate) {
        writeProperty("lastUpdateDate", lastUpdateDate);
    }
    public Date getLastUpdateDate() {
        return (Date)readProperty("lastUpdateDate");
    }

    public void setMonday(Boolean monday) {
        writeProperty("monday", monday);
    }
    public Boolean getMonday() {
        return (Boolean)readProperty("monday");
    }

    public void setOccurrences(Integer occurrences) {
        writeProperty("occurrences", occurrences);
    }
    public Integer getOccurrences() {
        return (Integer)readProperty("occurrences");
    }

    public void setReferences(String references) {
        writeProperty("references", references);
    }
    public String getReferences() {
        return (String)readProperty("references");
    }

    public void setSaturday(Boolean saturday) {
        writeProperty("saturday", saturday);
    }
    public Boolean getSaturday() {
        return (Boolean)readProperty("saturday");
    }

    public void setStartDate(Date startDate) {
        writeProperty("startDate", startDate);
    }
    public Date getStartDate() {
        return (Date)readProperty("startDate");
    }

    public void setSunday(Boolean sunday) {
        writeProperty("sunday", sunday);
    }
    public Boolean getSunday() {
        return (Boolean)readProperty("sunday");
    }

    public void setThursday(Boolean thursday) {
        writeProperty("thursday", thursday);
    }
    public Boolean getThursday() {
        return (Boolean)readProperty("thursday");
    }

    public void setTitle(String title) {
        writeProperty("title", title);
    }
    public String getTitle() {
        return (String)readProperty("title");
    }

    public void setTuesday(Boolean tuesday) {
        writeProperty("tuesday", tuesday);
    }
    public Boolean getTuesday() {
        return (Boolean)readProperty("tuesday");
    }

    public void setWednesday(Boolean wednesday) {
        writeProperty("wednesday", wednesday);
    }
    public Boolean getWednesday() {
        return (Boolean)readProperty("wednesday");
    }

    /**
     * setToOneTarget with true also sets the reverse relationship on the activity; passing null
     * detaches this item from it.
     */
    public void setActivity(Activity activity) {
        setToOneTarget("activity", activity, true);
    }

    public Activity getActivity() {
        return (Activity)readProperty("activity");
    }


    /**
     * Both this to-many list and Project's appointmentItems hold AppointmentItem objects; each add
     * or remove keeps its own reverse side in step.
     */
    public void addToAppointmentItems(AppointmentItem obj) {
        addToManyTarget("appointmentItems", obj, true);
    }
    public void removeFromAppointmentItems(AppointmentItem obj) {
        removeToManyTarget("appointmentItems", obj, true);
    }
    @SuppressWarnings("unchecked")
    public List getAppointmentItems() {
        return (List)readProperty("appointmentItems");
    }


    /**
     * Links one Contact; the true flag updates the contact's reverse relationship as well.
     */
    public void setContact(Contact contact) {
        setToOneTarget("contact", contact, true);
    }

    public Contact getContact() {
        return (Contact)readProperty("contact");
    }


    /**
     * Named mission in the singular, but to-many: it holds a list of Mission objects, and each add
     * also updates the reverse side.
     */
    public void addToMission(Mission obj) {
        addToManyTarget("mission", obj, true);
    }
    public void removeFromMission(Mission obj) {
        removeToManyTarget("mission", obj, true);
    }
    @SuppressWarnings("unchecked")
    public List getMission() {
        return (List)readProperty("mission");
    }


    /**
     * Same pattern as setActivity: null clears the link, and the reverse side follows.
     */
    public void setObjective(Objective objective) {
        setToOneTarget("objective", objective, true);
    }

    public Objective getObjective() {
        return (Objective)readProperty("objective");
    }


    /**
     * Connects this item to a Project; with the reverse flag set, Project's recurringAppItems list
     * reflects the change if the mapping pairs the two.
     */
    public void setProject(Project project) {
        setToOneTarget("project", project, true);
    }

    public Project getProject() {
        return (Project)readProperty("project");
    }


    /**
     * Links this item to a RecurringAppointment, updating the reverse relationship as the other
     * to-one setters do.
     */
    public void setRecurringAppointment(RecurringAppointment recurringAppointment) {
        setToOneTarget("recurringAppointment", recurringAppointment, true);
    }

    /**
     * Returns null when no recurring appointment is linked; the first read may fetch the related
     * row.
     */
    public RecurringAppointment getRecurringAppointment() {
        return (RecurringAppointment)readProperty("recurringAppointment");
    }


}
