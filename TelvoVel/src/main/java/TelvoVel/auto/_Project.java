/*
 * Maps one persisted project record to a Cayenne data object, with a typed getter and setter for
 * each column and to-one or to-many accessors for each relationship. Every scalar accessor goes
 * through readProperty or writeProperty. Reads therefore resolve the object's persistent state
 * through its ObjectContext, and writes are recorded as pending changes until that context
 * commits. Relationship changes go through addToManyTarget, removeToManyTarget or setToOneTarget
 * with the reverse flag set to true, so related objects are updated in memory together with this
 * one. The string constants name the same properties for use in queries, expressions and
 * orderings.
 */
package TelvoVel.auto;

import TelvoVel.Activity;
import TelvoVel.AppointmentItem;
import TelvoVel.Expense;
import TelvoVel.Log;
import TelvoVel.Mission;
import TelvoVel.Objective;
import TelvoVel.Project;
import TelvoVel.RecurringAppItem;
import TelvoVel.RecurringTask;
import TelvoVel.Tag;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.apache.cayenne.CayenneDataObject;

/**
 * readProperty and writeProperty come from CayenneDataObject and key every value by its property
 * name string, so each literal in the accessors below must match the mapped attribute or
 * relationship name exactly.
 */
public class _Project extends CayenneDataObject {

    /**
     * Attribute names for Cayenne expressions and orderings; each equals the literal passed in its
     * matching accessor, so renaming one means changing both places.
     */
    public static final String CHILD_COMPLETE_ACTION_PROPERTY = "childCompleteAction";
    public static final String CHILD_ORDER_PROPERTY = "childOrder";
    public static final String CREATE_DATE_PROPERTY = "createDate";
    public static final String DESCRIPTION_PROPERTY = "description";
    public static final String DUE_DATE_PROPERTY = "dueDate";
    public static final String ESTIMATED_EFFORT_PROPERTY = "estimatedEffort";
    public static final String IMPORTANCE_PROPERTY = "importance";
    public static final String LAST_UPDATE_DATE_PROPERTY = "lastUpdateDate";
    public static final String RATE_PER_HOUR_PROPERTY = "ratePerHour";
    public static final String REFERENCE_LIST_PROPERTY = "referenceList";
    public static final String REMAINING_EFFORT_PROPERTY = "remainingEffort";
    public static final String START_DATE_PROPERTY = "startDate";
    public static final String STATUS_PROPERTY = "status";
    public static final String STATUS_CHANGE_DATE_PROPERTY = "statusChangeDate";
    public static final String TITLE_PROPERTY = "title";

    /**
     * Relationship names; four of them (dependentProjects, leadingProjects, projectChild,
     * projectParent) hold Project objects, so projects can be linked to other projects.
     */
    public static final String APPOINTMENT_ITEMS_PROPERTY = "appointmentItems";
    public static final String DEPENDENT_PROJECTS_PROPERTY = "dependentProjects";
    public static final String EXPENSES_PROPERTY = "expenses";
    public static final String LEADING_PROJECTS_PROPERTY = "leadingProjects";
    public static final String PROJECT_ACTIVITY_PROPERTY = "projectActivity";
    public static final String PROJECT_CHILD_PROPERTY = "projectChild";
    public static final String PROJECT_LOG_PROPERTY = "projectLog";
    public static final String PROJECT_MISSION_PROPERTY = "projectMission";
    public static final String PROJECT_OBJECTIVE_PROPERTY = "projectObjective";
    public static final String PROJECT_PARENT_PROPERTY = "projectParent";
    public static final String PROJECT_TASK_PROPERTY = "projectTask";
    public static final String RECURRING_APP_ITEMS_PROPERTY = "recurringAppItems";
    public static final String TAGS_PROPERTY = "tags";

    /**
     * Database column name of the primary key, not an object property; no accessor in this class
     * reads or writes the key.
     */
    public static final String ID_PK_COLUMN = "ID";

    public void setChildCompleteAction(String childCompleteAction) {
        writeProperty("childCompleteAction", childCompleteAction);
    }
    public String getChildCompleteAction() {
        return (String)readProperty("childCompleteAction");
    }

    /**
     * Integer rather than int, so an unset column comes back as null; assigning getChildOrder()
     * straight to an int throws NullPointerException in that case.
     */
    public void setChildOrder(Integer childOrder) {
        writeProperty("childOrder", childOrder);
    }
    public Integer getChildOrder() {
        return (Integer)readProperty("childOrder");
    }

    public void setCreateDate(Date createDate) {
        writeProperty("createDate", createDate);
    }
    public Date getCreateDate() {
        return (Date)readProperty("createDate");
    }

    public void setDescription(String description) {
        writeProperty("description", description);
    }
    public String getDescription() {
        return (String)readProperty("description");
    }

    public void setDueDate(Date dueDate) {
        writeProperty("dueDate", dueDate);
    }
    public Date getDueDate() {
        return (Date)readProperty("dueDate");
    }

    /**
     * Same boxing rule as childOrder: a computation such as getEstimatedEffort() -
     * getRemainingEffort() throws NullPointerException if either value is null, so check both
     * before arithmetic.
     */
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

    public void setLastUpdateDate(Date lastUpdateDate) {
        writeProperty("lastUpdateDate", lastUpdateDate);
    }
    public Date getLastUpdateDate() {
        return (Date)readProperty("lastUpdateDate");
    }

    /**
     * BigDecimal keeps the rate exact; with multiply, a rate of 12.50 times 3 hours gives exactly
     * 37.50, where a double could drift.
     */
    public void setRatePerHour(BigDecimal ratePerHour) {
        writeProperty("ratePerHour", ratePerHour);
    }
    public BigDecimal getRatePerHour() {
        return (BigDecimal)readProperty("ratePerHour");
    }

    public void setReferenceList(String referenceList) {
        writeProperty("referenceList", referenceList);
    }
    public String getReferenceList() {
        return (String)readProperty("referenceList");
    }

    public void setRemainingEffort(Integer remainingEffort) {
        writeProperty("remainingEffort", remainingEffort);
    }
    public Integer getRemainingEffort() {
        return (Integer)readProperty("remainingEffort");
    }

    public void setStartDate(Date startDate) {
        writeProperty("startDate", startDate);
    }
    public Date getStartDate() {
        return (Date)readProperty("startDate");
    }

    public void setStatus(String status) {
        writeProperty("status", status);
    }
    public String getStatus() {
        return (String)readProperty("status");
    }

    public void setStatusChangeDate(Date statusChangeDate) {
        writeProperty("statusChangeDate", statusChangeDate);
    }
    public Date getStatusChangeDate() {
        return (Date)readProperty("statusChangeDate");
    }

    public void setTitle(String title) {
        writeProperty("title", title);
    }
    public String getTitle() {
        return (String)readProperty("title");
    }

    /**
     * The true flag asks Cayenne to also set the reverse relationship on obj, so both sides agree
     * in memory; nothing reaches the database until the ObjectContext commits.
     */
    public void addToAppointmentItems(AppointmentItem obj) {
        addToManyTarget("appointmentItems", obj, true);
    }
    public void removeFromAppointmentItems(AppointmentItem obj) {
        removeToManyTarget("appointmentItems", obj, true);
    }
    /**
     * Raw unchecked List whose elements are AppointmentItem objects; the first read may fetch the
     * related rows from the database.
     */
    @SuppressWarnings("unchecked")
    public List getAppointmentItems() {
        return (List)readProperty("appointmentItems");
    }


    /**
     * dependentProjects and leadingProjects both hold Project objects; which side of a dependency
     * each one represents is fixed by the mapping, not by this code.
     */
    public void addToDependentProjects(Project obj) {
        addToManyTarget("dependentProjects", obj, true);
    }
    public void removeFromDependentProjects(Project obj) {
        removeToManyTarget("dependentProjects", obj, true);
    }
    @SuppressWarnings("unchecked")
    public List getDependentProjects() {
        return (List)readProperty("dependentProjects");
    }


    public void addToExpenses(Expense obj) {
        addToManyTarget("expenses", obj, true);
    }
    public void removeFromExpenses(Expense obj) {
        removeToManyTarget("expenses", obj, true);
    }
    @SuppressWarnings("unchecked")
    public List getExpenses() {
        return (List)readProperty("expenses");
    }


    /**
     * As with dependentProjects, the true flag keeps the reverse relationship on the other Project
     * updated in the same call.
     */
    public void addToLeadingProjects(Project obj) {
        addToManyTarget("leadingProjects", obj, true);
    }
    public void removeFromLeadingProjects(Project obj) {
        removeToManyTarget("leadingProjects", obj, true);
    }
    @SuppressWarnings("unchecked")
    public List getLeadingProjects() {
        return (List)readProperty("leadingProjects");
    }


    public void addToProjectActivity(Activity obj) {
        addToManyTarget("projectActivity", obj, true);
    }
    public void removeFromProjectActivity(Activity obj) {
        removeToManyTarget("projectActivity", obj, true);
    }
    @SuppressWarnings("unchecked")
    public List getProjectActivity() {
        return (List)readProperty("projectActivity");
    }


    /**
     * Children are Project objects too, so projectChild and projectParent together let projects
     * nest to any depth.
     */
    public void addToProjectChild(Project obj) {
        addToManyTarget("projectChild", obj, true);
    }
    public void removeFromProjectChild(Project obj) {
        removeToManyTarget("projectChild", obj, true);
    }
    @SuppressWarnings("unchecked")
    public List getProjectChild() {
        return (List)readProperty("projectChild");
    }


    /**
     * Attaches a Log to this project; removing it goes through removeFromProjectLog so the reverse
     * side is cleared as well.
     */
    public void addToProjectLog(Log obj) {
        addToManyTarget("projectLog", obj, true);
    }
    public void removeFromProjectLog(Log obj) {
        removeToManyTarget("projectLog", obj, true);
    }
    @SuppressWarnings("unchecked")
    public List getProjectLog() {
        return (List)readProperty("projectLog");
    }


    public void addToProjectMission(Mission obj) {
        addToManyTarget("projectMission", obj, true);
    }
    public void removeFromProjectMission(Mission obj) {
        removeToManyTarget("projectMission", obj, true);
    }
    @SuppressWarnings("unchecked")
    public List getProjectMission() {
        return (List)readProperty("projectMission");
    }


    public void addToProjectObjective(Objective obj) {
        addToManyTarget("projectObjective", obj, true);
    }
    public void removeFromProjectObjective(Objective obj) {
        removeToManyTarget("projectObjective", obj, true);
    }
    @SuppressWarnings("unchecked")
    public List getProjectObjective() {
        return (List)readProperty("projectObjective");
    }


    /**
     * setToOneTarget with true also updates the reverse relationship defined in the mapping;
     * passing null detaches this project from its parent.
     */
    public void setProjectParent(Project projectParent) {
        setToOneTarget("projectParent", projectParent, true);
    }

    public Project getProjectParent() {
        return (Project)readProperty("projectParent");
    }


    /**
     * The relationship is named projectTask, but, as the parameter type shows, it holds
     * RecurringTask objects.
     */
    public void addToProjectTask(RecurringTask obj) {
        addToManyTarget("projectTask", obj, true);
    }
    public void removeFromProjectTask(RecurringTask obj) {
        removeToManyTarget("projectTask", obj, true);
    }
    @SuppressWarnings("unchecked")
    public List getProjectTask() {
        return (List)readProperty("projectTask");
    }


    /**
     * RecurringAppItem also declares a to-one project link whose setter passes the reverse flag as
     * well, so either side can be used to connect the two.
     */
    public void addToRecurringAppItems(RecurringAppItem obj) {
        addToManyTarget("recurringAppItems", obj, true);
    }
    public void removeFromRecurringAppItems(RecurringAppItem obj) {
        removeToManyTarget("recurringAppItems", obj, true);
    }
    @SuppressWarnings("unchecked")
    public List getRecurringAppItems() {
        return (List)readProperty("recurringAppItems");
    }


    public void addToTags(Tag obj) {
        addToManyTarget("tags", obj, true);
    }
    public void removeFromTags(Tag obj) {
        removeToManyTarget("tags", obj, true);
    }
    /**
     * Like every to-many getter here, this returns the relationship list; change membership
     * through addToTags and removeFromTags so the reverse side is updated too.
     */
    @SuppressWarnings("unchecked")
    public List getTags() {
        return (List)readProperty("tags");
    }


}
