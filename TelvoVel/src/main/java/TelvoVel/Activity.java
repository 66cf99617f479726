/*
 * Models a hierarchical activity and keeps each activity consistent with its parent, linked
 * project, recurring task, time slot and missions (values), using the declaration order of the
 * nested enums as a ranking, where an earlier constant is more active, more important or more
 * urgent. New records take defaults from the parent in initNewRecord, validate checks dates and
 * statuses against every ancestor, and updateChildren pushes status, dates, importance, project
 * and task down the subtree. Status transitions (escalation, expiry, pending activation,
 * passivation, completion) each pair a test method with an action that goes through updateStatus,
 * so every change cascades to children. Effort tracking keeps per-instance state: initTotalEffort
 * sets a baseline, effortChangeNeeded caches the new total, and updateEffort must follow it. XML
 * encoding and decoding nest child activities under the class's simple name and add extra
 * reference properties in report mode.
 */
package TelvoVel;

import TelvoVel.auto._Activity;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.cayenne.DataObjectUtils;
import org.apache.cayenne.xml.XMLDecoder;
import org.apache.cayenne.xml.XMLEncoder;

public class Activity extends _Activity implements GrBucketDataObject {

    /**
     * Order matters: code compares constants with compareTo, so ACTIVE is the most active status
     * and any status after INACTIVE (COMPLETED, EXPIRED, CANCELED) is treated as closed.
     */
    public enum StatusType {

        ACTIVE,
        PENDING,
        NEW,
        INACTIVE,
        COMPLETED,
        EXPIRED,
        CANCELED
    }

    /**
     * VERY_HIGH comes first, so a lower ordinal means greater importance when constants are
     * compared.
     */
    public enum ImportanceType {

        VERY_HIGH,
        HIGH,
        MEDIUM,
        LOW,
        VERY_LOW
    }

    /**
     * CRITICAL comes first; escalation moves one step toward it by decrementing the ordinal.
     */
    public enum UrgencyType {

        CRITICAL,
        IMMEDIATE,
        IN_FOCUS,
        LOW
    }

    public enum ChildrenCompleteAction {

        COMPLETE,
        ASK,
        NO_ACTION
    }
    /**
     * When non-null, isPending uses this list instead of the stored leading activities, which lets
     * a caller test a prospective set of predecessors.
     */
    protected List<Activity> leadingActivities = null;
    /**
     * Baseline of logged effort in minutes, excluding children; set once by initTotalEffort and
     * advanced in whole hours by updateEffort.
     */
    protected Integer oldTotalEffort = null;
    /**
     * Latest logged total, cached by effortChangeNeeded for updateEffort to consume.
     */
    protected Integer totalEffort = null;

    /**
     * The parent is read first because status, importance, project and recurring task are
     * inherited from it.
     */
    public void initNewRecord() {
        Date now = new Date();
        Activity parent = getActivityParent();

        setCreateDate(now);
        setLastUpdateDate(now);
        setStatusChangeDate(now);

        String status = StatusType.NEW.toString();
        // A child inherits the parent's status only if it is less active than NEW; for example, a
        // parent at INACTIVE gives an INACTIVE child, while a parent at ACTIVE still gives NEW.
        // This keeps a new child from being more active than its parent.
        if (parent != null && StatusType.valueOf(parent.getStatus()).compareTo(StatusType.NEW) > 0) {
            status = parent.getStatus();
        }

        setStatus(status);

        String importance = ImportanceType.MEDIUM.toString();
        // Likewise, importance inherits only a parent importance below MEDIUM, such as LOW or
        // VERY_LOW; otherwise MEDIUM is used.
        if (parent != null && ImportanceType.valueOf(parent.getImportance()).compareTo(ImportanceType.MEDIUM) > 0) {
            importance = parent.getImportance();
        }

        setImportance(importance);

        if (parent != null) {
            setActivityRecurring(parent.getActivityRecurring());
            setActivityProject(parent.getActivityProject());
        }
        // These defaults are set after setStatus, so they overwrite the urgency that setStatus
        // resets for INACTIVE or later statuses.
        setUrgency(UrgencyType.LOW.toString());
        setMaxUrgency(UrgencyType.LOW.toString());
        setEstimatedEffort(Integer.valueOf(0));
        setRemainingEffort(Integer.valueOf(0));
        setEscalationDays(Integer.valueOf(0));
        this.setChildCompleteAction(ChildrenCompleteAction.ASK.toString());

        GrHelper.setLastChildOrder(this);
    }

    /**
     * Only the first call sets the baseline; later calls keep it, so logs added after the first
     * call are measured as a change.
     */
    public void initTotalEffort() {
        if (oldTotalEffort == null) {
            oldTotalEffort = getActualEffort(false);
        }
    }

    /**
     * Walks up to the root activity and returns its status, so every activity in a tree reports
     * the same bucket.
     */
    public String getStatusBucket() {
        Activity parent = getActivityParent();
        if (parent != null) {
            return parent.getStatusBucket();
        } else {
            return getStatus();
        }
    }

    public void validate() {
        validate(getActivityParent(), true);
    }

    public void validate(boolean update) {
        validate(getActivityParent(), update);
    }

    /**
     * The parent argument may differ from the stored parent, which lets a move be validated before
     * it is applied. Any violated rule throws GrException, and the first check that fails wins.
     */
    public void validate(GrBucketDataObject bucketParent, boolean update) {
        Activity parent = (Activity) bucketParent;

        // GrHelper.compareDates decides how null dates compare; start must not follow due date or
        // deadline, and due date must not follow deadline.
        if (GrHelper.compareDates(getStartDate(), getDueDate()) > 0
                || GrHelper.compareDates(getStartDate(), getDeadline()) > 0) {
            throw new GrException("Start Date cannot be later than Due Date or Deadline.");
        }

        if (GrHelper.compareDates(getDueDate(), getDeadline()) > 0) {
            throw new GrException("Due Date cannot be later than Deadline.");
        }

        // Walks every ancestor, not only the direct parent, so a grandparent's tighter dates or
        // lower status also constrain this activity.
        Activity rec = parent;
        while (rec != null) {
            if (GrHelper.compareDates(getDueDate(), rec.getDueDate()) > 0
                    || GrHelper.compareDates(getDeadline(), rec.getDeadline()) > 0) {
                throw new GrException("Due Date or Deadline cannot be later than those of an enclosing activity.");
            }

            if (GrHelper.compareDates(getStartDate(), rec.getStartDate()) < 0) {
                throw new GrException("Start Date cannot be earlier than that of an enclosing activity.");
            }

            // A smaller ordinal is more active, so for example an ACTIVE child under a PENDING
            // ancestor is rejected.
            if (StatusType.valueOf(getStatus()).compareTo(StatusType.valueOf(rec.getStatus())) < 0) {
                throw new GrException("Status of a sub-activity cannot be more active than that of an enclosing activity.");
            }

            if (ImportanceType.valueOf(getImportance()).compareTo(ImportanceType.valueOf(rec.getImportance())) < 0) {
                throw new GrException("Importance of a sub-activity cannot be greater than that of an enclosing activity.");
            }

            rec = rec.getActivityParent();
        }

        validateStatus(getStatus());

        // The prospective parent is attached only for the dependency check and put back in the
        // finally block, so a failed check leaves the stored parent unchanged.
        if (parent != null) {
            Activity currentParent = getActivityParent();
            try {
                if (!GrHelper.compareObjects(parent, currentParent)) {
                    setActivityParent(parent);
                }
                GrHelper.validateNodeDependencies(this, "leadingActivities", "dependingActivities");
            } finally {
                if (!GrHelper.compareObjects(parent, currentParent)) {
                    setActivityParent(currentParent);
                }
            }
        }

        // When update is true, a valid activity immediately pushes its values down to all
        // descendants.
        if (update) {
            updateChildren(this);
        }
    }

    /**
     * Recursively aligns each descendant with its parent: status, due date, deadline and
     * importance can only be tightened, while project and recurring task are copied outright.
     */
    public void updateChildren(GrBucketDataObject bucketParent) {
        Activity parent = (Activity) bucketParent;
        StatusType parentStatus = StatusType.valueOf(parent.getStatus());
        Date parentDueDate = parent.getDueDate();
        Date parentDeadline = parent.getDeadline();
        ImportanceType parentImportance = ImportanceType.valueOf(parent.getImportance());
        Project parentProject = parent.getActivityProject();
        RecurringTask parentTask = parent.getActivityRecurring();
        parent.getActivityMission();
        List children = parent.getActivityChild();
        for (Object o : children) {
            // The child's values are read before it is localized, so the comparisons below use the
            // values of the object from the parent's list.
            Activity child = (Activity) o;
            StatusType status = StatusType.valueOf(child.getStatus());
            Date dueDate = child.getDueDate();
            Date deadline = child.getDeadline();
            ImportanceType importance = ImportanceType.valueOf(child.getImportance());
            boolean updated = false;

            // Changes are made on the copy that belongs to the parent's data context, so they are
            // committed with the parent.
            child = (Activity) parent.getDataContext().localObject(child.getObjectId(), null);

            // Only children in ACTIVE through INACTIVE that are more active than the parent are
            // pulled down; for example, with a COMPLETED parent an ACTIVE child becomes COMPLETED,
            // but a COMPLETED child under a CANCELED parent stays COMPLETED. A PENDING child whose
            // activation conditions are met also takes the parent's status.
            if (status.compareTo(parentStatus) < 0
                    && status.compareTo(StatusType.INACTIVE) <= 0
                    || child.pendingActivationNeeded()) {
                child.setStatus(parentStatus.toString());
                child.setStatusChangeDate(new Date());
                updated = true;
            }
            // A missing child due date is filled from the parent, but a missing child deadline in
            // the next check stays empty.
            if (parentDueDate != null && (dueDate == null || dueDate.after(parentDueDate))) {
                child.setDueDate(parentDueDate);
                updated = true;
            }
            if (deadline != null && parentDeadline != null && deadline.after(parentDeadline)) {
                child.setDeadline(parentDeadline);
                updated = true;
            }
            if (importance.compareTo(parentImportance) < 0) {
                child.setImportance(parentImportance.toString());
                updated = true;
            }
            // Project and recurring task must match the parent exactly, so a differing or null
            // value is replaced by the parent's.
            if (!GrHelper.compareObjects(parentProject, child.getActivityProject())) {
                child.setActivityProject(parentProject);
                updated = true;
            }
            if (!GrHelper.compareObjects(parentTask, child.getActivityRecurring())) {
                child.setActivityRecurring(parentTask);
                updated = true;
            }
            if (updated) {
                child.setLastUpdateDate(new Date());
            }
            // Recursion reaches the whole subtree, each level using its updated values as the new
            // parent.
            updateChildren(child);
        }
    }

    /**
     * The status is passed in rather than read, so a proposed status can be checked before it is
     * set.
     */
    public void validateStatus(String activityStatus) {
        //Activity cannot be more active than the associated entities.
        StatusType status = StatusType.valueOf(activityStatus);
        RecurringTask t = getActivityRecurring();
        if (t != null) {
            RecurringTask.StatusType taskStatus = RecurringTask.StatusType.valueOf(t.getStatus());
            // Any status from ACTIVE to INACTIVE needs an ACTIVE recurring task; only closed
            // activities may belong to a non-active task.
            if (status.compareTo(StatusType.INACTIVE) <= 0
                    && !taskStatus.equals(RecurringTask.StatusType.ACTIVE)) {
                throw new GrException("Activity cannot be more active than its task.");
            }
        }

        Project p = getActivityProject();
        if (p != null) {
            Project.StatusType projectStatus = Project.StatusType.valueOf(p.getStatus());
            // For each of the four open statuses, the project's status must not come after the
            // constant of the same name in the project's own status order.
            if ((status.equals(StatusType.ACTIVE)
                    && projectStatus.compareTo(Project.StatusType.ACTIVE) > 0)
                    || (status.equals(StatusType.PENDING)
                    && projectStatus.compareTo(Project.StatusType.PENDING) > 0)
                    || (status.equals(StatusType.NEW)
                    && projectStatus.compareTo(Project.StatusType.NEW) > 0)
                    || (status.equals(StatusType.INACTIVE)
                    && projectStatus.compareTo(Project.StatusType.INACTIVE) > 0)) {
                throw new GrException("Activity cannot be more active than its project.");
            }

            // The due date limit against the project applies only while the activity is still
            // open.
            if (p.getDueDate() != null
                    && getDueDate() != null
                    && getDueDate().after(p.getDueDate())
                    && status.compareTo(StatusType.INACTIVE) <= 0) {
                throw new GrException("Activity due date cannot be later than that of its project.");
            }
        }

        Slot s = getActivitySlot();
        if (s != null) {
            Slot.StatusType slotStatus = Slot.StatusType.valueOf(s.getStatus());
            // Only statuses strictly more active than INACTIVE are checked, so an INACTIVE
            // activity may sit in an INACTIVE slot.
            if (status.compareTo(StatusType.INACTIVE) < 0
                    && slotStatus.compareTo(Slot.StatusType.INACTIVE) >= 0) {
                throw new GrException("Activity cannot be more active than its time slot.");
            }
        }

        List<Mission> l = getActivityMission();
        validateStatusWithMission(activityStatus, l);

        // Here a true result means the status is PENDING with nothing left to wait for, which is
        // not allowed.
        if (pendingActivationNeeded(status)) {
            throw new GrException("Activity cannot be PENDING without future activation condition. Consider INACTIVE status.");
        }

        // The reverse rule: a remaining activation condition forbids ACTIVE and NEW.
        if ((status.equals(StatusType.ACTIVE) || status.equals(StatusType.NEW))
                && isPending()) {
            throw new GrException("Activity cannot be ACTIVE or NEW with future activation condition.");
        }
    }

    /**
     * Takes the status and mission list as arguments, so any list can be checked, not only the
     * activity's stored missions; a null list passes. An open status above INACTIVE needs every
     * mission more active than INACTIVE, and INACTIVE needs every mission at most INACTIVE.
     */
    public static void validateStatusWithMission(String activityStatus, List<Mission> l) {
        StatusType status = StatusType.valueOf(activityStatus);
        if (l != null) {
            for (Mission m : l) {
                Mission.StatusType missionStatus = Mission.StatusType.valueOf(m.getStatus());
                if ((status.compareTo(StatusType.INACTIVE) < 0
                        && missionStatus.compareTo(Mission.StatusType.INACTIVE) >= 0)
                        || (status.equals(StatusType.INACTIVE)
                        && missionStatus.compareTo(Mission.StatusType.INACTIVE) > 0)) {
                    throw new GrException("Activity cannot be more active than its values.");
                }
            }
        }
    }

    @Override
    public String toString() {
        String title = getTitle();
        // A null or empty title both display as "Untitled".
        return title != null && title.length() > 0 ? title : "Untitled";
    }

    public int getId() {
        return DataObjectUtils.intPKForObject(this);
    }

    /**
     * The relationship setters below all delegate to GrHelper.setTarget with the relationship name
     * suffix instead of setting the relationship directly.
     */
    @Override
    public void setActivityContact(Contact contact) {
        GrHelper.setTarget(this, "Contact", contact);
    }

    @Override
    public void setActivityRecurring(RecurringTask task) {
        GrHelper.setTarget(this, "Recurring", task);
    }

    @Override
    public void setActivityProject(Project project) {
        GrHelper.setTarget(this, "Project", project);
    }

    @Override
    public void setActivityParent(Activity newParent) {
        GrHelper.setTarget(this, "Parent", newParent);
    }

    @Override
    public void setActivitySlot(Slot slot) {
        GrHelper.setTarget(this, "Slot", slot);
    }

    public void setMission(List values) {
        GrHelper.replaceToManyTarget(this, "activityMission", values);
    }

    /**
     * Statuses from INACTIVE onward clear the escalation date and reset urgency to LOW; closed
     * statuses after INACTIVE also zero remaining effort and clear the next action.
     */
    @Override
    public void setStatus(String status) {
        super.setStatus(status);
        if (StatusType.valueOf(status).compareTo(StatusType.INACTIVE) >= 0) {
            if (StatusType.valueOf(status).compareTo(StatusType.INACTIVE) > 0) {
                setRemainingEffort(0);
                setNextAction(null);
            }
            setEscalationDate(null);
            setUrgency(UrgencyType.LOW.toString());
        }
    }

    // **** Universal methods ****
    public boolean needsEscalation() {
        // Escalation is due only when the escalation date has passed, the status is more active
        // than INACTIVE, and urgency has not yet reached the maximum. For example, urgency LOW
        // with maximum IN_FOCUS qualifies, but urgency IN_FOCUS with maximum IN_FOCUS does not.
        String status = getStatus();
        String urgency = getUrgency();
        String maxUrgency = getMaxUrgency();
        Date escalationDate = getEscalationDate();
        return (escalationDate != null
                && escalationDate.before(new Date())
                && StatusType.valueOf(status).compareTo(StatusType.INACTIVE) < 0
                && urgency != null
                && maxUrgency != null
                && UrgencyType.valueOf(maxUrgency).compareTo(UrgencyType.valueOf(urgency)) < 0);
    }

    /**
     * Expects needsEscalation to have been true, which ensures urgency is after maxUrgency in the
     * enum, so the decremented ordinal stays in range.
     */
    public void escalateUrgency() {
        UrgencyType urgency = UrgencyType.valueOf(getUrgency());
        // Moves one step toward CRITICAL, for example LOW becomes IN_FOCUS.
        urgency = UrgencyType.values()[urgency.ordinal() - 1];
        setUrgency(urgency.toString());

        Integer escalationDays = getEscalationDays();
        UrgencyType maxUrgency = UrgencyType.valueOf(getMaxUrgency());

        // A new escalation date is scheduled escalationDays from now only while urgency is still
        // below the maximum; for example, IN_FOCUS with maximum CRITICAL and 3 days sets a date
        // three days ahead, and reaching the maximum clears the date.
        if (escalationDays != null && escalationDays > 0 && urgency.compareTo(maxUrgency) > 0) {
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTime(new Date());
            calendar.add(Calendar.DATE, escalationDays);
            setEscalationDate(calendar.getTime());
        } else {
            setEscalationDate(null);
        }
    }

    /**
     * Only open activities (ACTIVE through INACTIVE) with a deadline already in the past count as
     * expired.
     */
    public boolean hasExpired() {
        StatusType status = StatusType.valueOf(getStatus());
        Date deadline = getDeadline();
        return status.compareTo(StatusType.INACTIVE) <= 0
                && deadline != null
                && deadline.before(new Date());
    }

    /**
     * Every status transition goes through here, so the change dates are stamped and the new
     * status cascades to all children.
     */
    public void updateStatus(String status) {
        setStatus(status);
        setStatusChangeDate(new Date());
        setLastUpdateDate(new Date());
        updateChildren(this);
    }

    public void setExpired() {
        updateStatus(StatusType.EXPIRED.toString());
    }

    // **** Pending activation/reactivation ****
    public boolean pendingActivationNeeded() {
        return pendingActivationNeeded(StatusType.valueOf(getStatus()));
    }

    /*
     * A PENDING activity should be activated if:
     * 1. The linked project, if any, is active.
     * 2. The linked task, if any, is active.
     * 3. The parent activity, if any, is active.
     * 4. No activation condition is still pending.
     */
    public boolean pendingActivationNeeded(StatusType status) {
        Project project = getActivityProject();
        Activity parent = getActivityParent();
        RecurringTask task = getActivityRecurring();

        return status.equals(StatusType.PENDING)
                && (project == null || Project.StatusType.valueOf(project.getStatus()).equals(Project.StatusType.ACTIVE))
                && (task == null || RecurringTask.StatusType.valueOf(task.getStatus()).equals(RecurringTask.StatusType.ACTIVE))
                && (parent == null || StatusType.valueOf(parent.getStatus()).equals(StatusType.ACTIVE))
                && !isPending();
    }

    /**
     * Returns true if any activation condition is still outstanding; the checks run in order and
     * the first match returns.
     */
    protected boolean isPending() {
        // 1. There are leading activities, and not all of them are completed,
        List<Activity> leading = leadingActivities == null ? getLeadingActivities() : leadingActivities;
        if (leading != null) {
            //Leading activities set via setLeadingActivities take precedence over the stored ones.
            for (Activity a : leading) {
                // A leading activity at INACTIVE or more active is not finished, so this activity
                // must keep waiting.
                if (StatusType.valueOf(a.getStatus()).compareTo(StatusType.INACTIVE) <= 0) {
                    return true;
                }
            }
        }

        // 2. Or, the project linked is in PENDING status.
        Project p = getActivityProject();
        if (p != null && Project.StatusType.valueOf(p.getStatus()).equals(Project.StatusType.PENDING)) {
            return true;
        }

        // 3. Or, the start date has not reached.
        return getStartDate() != null && getStartDate().after(new Date());
    }

    public void setLeadingActivities(List<Activity> leading) {
        this.leadingActivities = leading;
    }

    public void activatePending() {
        updateStatus(StatusType.ACTIVE.toString());
    }

    // **** Passivation/transition to PENDING ****
    public boolean canPassivate() {
        //If the parent activity or the project is less active than PENDING, this activity cannot be passivated to PENDING.
        Activity parent = getActivityParent();
        if (parent != null && StatusType.valueOf(parent.getStatus()).compareTo(StatusType.PENDING) > 0) {
            return false;
        }

        Project p = getActivityProject();
        if (p != null && Project.StatusType.valueOf(p.getStatus()).compareTo(Project.StatusType.PENDING) > 0) {
            return false;
        }

        return true;
    }

    public boolean passivationNeeded() {
        return passivationNeeded(StatusType.valueOf(getStatus()));
    }

    /**
     * Passivation needs all three: an ACTIVE or NEW status, an outstanding activation condition,
     * and a parent and project that allow PENDING.
     */
    public boolean passivationNeeded(StatusType status) {
        //The activity status is ACTIVE or NEW, it has a pending activation condition, and it can be passivated.
        return (status.equals(StatusType.ACTIVE) || status.equals(StatusType.NEW))
                && isPending()
                && canPassivate();
    }

    public void passivate() {
        updateStatus(StatusType.PENDING.toString());
    }

    // **** Completion ****
    public boolean completionNeeded() {
        List<Activity> children = getActivityChild();
        ChildrenCompleteAction action = ChildrenCompleteAction.valueOf(getChildCompleteAction());
        //There must be children for an activity to complete normally.
        if (children == null
                || children.size() == 0
                || action.equals(ChildrenCompleteAction.NO_ACTION)) {
            return false;
        }
        //Completion is needed only when no child is still active.
        for (Activity child : children) {
            // Any child at INACTIVE or more active keeps the parent open.
            if (StatusType.valueOf(child.getStatus()).compareTo(StatusType.INACTIVE) <= 0) {
                return false;
            }
        }
        return true;
    }

    public void complete() {
        updateStatus(StatusType.COMPLETED.toString());
    }

    // **** Effort ****
    public Integer getActualEffort(boolean includeChildren) {
        Integer effort = 0;
        List<Log> logs = getActivityLog();
        if (logs != null) {
            for (Log log : logs) {
                if (log.getEffort() != null)
                    effort = effort + log.getEffort();
            }
        }

        if (includeChildren) {
            List<Activity> children = getActivityChild();
            if (children != null) {
                for (Activity child : children) {
                    effort += child.getActualEffort(true);
                }
            }
        }
        return effort;
    }

    public boolean effortChangeNeeded() {
        // Only activities with remaining effort and an initialized baseline are checked; the
        // threshold is 60, one hour of logged minutes.
        if (getRemainingEffort() != 0 && oldTotalEffort != null) {
            totalEffort = getActualEffort(false);
            return Math.abs(oldTotalEffort - totalEffort) >= 60;
        }
        return false;
    }

    // This method should be invoked immediately after the effortChangeNeeded method
    // Otherwise, null pointer exceptions may occur
    public void updateEffort() {
        // Relies on totalEffort and oldTotalEffort set by initTotalEffort and effortChangeNeeded.
        Integer remainingEffort = getRemainingEffort();
        // Convert minutes to hours
        remainingEffort = Math.max(0, remainingEffort - (totalEffort - oldTotalEffort) / 60);
        setRemainingEffort(remainingEffort);
        // The baseline advances by the whole hours consumed, here 100 + 120 = 220, so the leftover
        // 30 minutes count toward the next change.
        oldTotalEffort += (totalEffort - oldTotalEffort) / 60 * 60;
    }

    // **** Deletion ****
    public boolean hasDependants() {
        return hasDependants(this);
    }

    /**
     * Reports whether deleting the activity would lose linked data, checking this activity and
     * then each descendant recursively.
     */
    protected boolean hasDependants(Activity a) {
        // A root activity created from a recurring task counts as a dependant while its status is
        // before COMPLETED.
        if (a.getActivityParent() == null
                && a.getActivityRecurring() != null
                && StatusType.valueOf(a.getStatus()).compareTo(StatusType.COMPLETED) < 0) {
            return true;
        }
        List logs = a.getActivityLog();
        if (logs != null && logs.size() > 0) {
            return true;
        }
        List dependants = a.getDependingActivities();
        if (dependants != null && dependants.size() > 0) {
            return true;
        }
        List objectives = a.getActivityObjective();
        if (objectives != null && objectives.size() > 0) {
            return true;
        }
        List appointments = a.getAppointmentItems();
        if (appointments != null && appointments.size() > 0) {
            return true;
        }
        List<Activity> children = a.getActivityChild();
        for (Activity child : children) {
            if (hasDependants(child)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void encodeAsXML(XMLEncoder encoder) {
        // The encoder flags are read up front, so inhibitAll can be restored to its entry value
        // after report mode raises it.
        GrXMLEncoder grEncoder = (GrXMLEncoder) encoder;
        Boolean inhibitAll = grEncoder.getInhibitAll();
        Boolean reportMode = grEncoder.getReportMode();
        Boolean encodeTask = grEncoder.getEncodeTasks();
        Boolean encodeContact = grEncoder.getEncodeContact();
        Boolean encodeObjectives = grEncoder.getEncodeObjectives();
        Boolean encodeLogs = grEncoder.getEncodeLogs();
        Boolean encodeTags = grEncoder.getEncodeTags();
        Boolean encodeAppointments = grEncoder.getEncodeAppointments();

        super.encodeAsXML(encoder);

        List children = getActivityChild();
        // Children are written before report mode raises inhibitAll, so this activity's own
        // children are still encoded.
        if (children != null && !inhibitAll) {
            encoder.encodeProperty(this.getClass().getSimpleName(), children);
        }

        if (reportMode) {
            // While report properties are written, inhibitAll is raised so nested objects that
            // check it skip their children; it is restored at the end.
            grEncoder.setInhibitAll(true);
            encoder.encodeProperty("FullPath", GrHelper.getFullPath(this));
            encoder.encodeProperty("IssueDate", new Date());

            StatusType status = StatusType.valueOf(getStatus());
            // StatusRef is the status's position in the enum, for example 0 for ACTIVE and 3 for
            // INACTIVE.
            encoder.encodeProperty("StatusRef", Arrays.asList(StatusType.values()).indexOf(status));

            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
            encoder.encodeProperty("StatusDateRef", f.format(getStatusChangeDate()));

            String refs = getReferences();
            if (refs != null) {
                encoder.encodeProperty("reference", Reference.getReferences(refs));
            }

            RecurringTask task = getActivityRecurring();
            if (task != null) {
                // The encodeTasks and encodeContact flags choose between embedding the full object
                // and writing only a short reference string.
                if (encodeTask) {
                    encoder.encodeProperty("Task", task);
                } else {
                    encoder.encodeProperty("TaskRef", task.getFrequencyString());
                }
            }

            Project project = getActivityProject();
            if (project != null) {
                encoder.encodeProperty("ProjectRef", GrHelper.getFullPath(project));
            }

            Contact contact = getActivityContact();
            if (contact != null) {
                if (encodeContact) {
                    encoder.encodeProperty("Contact", contact);
                } else {
                    encoder.encodeProperty("ContactRef", contact.toString());
                }
            }

            Slot slot = getActivitySlot();
            if (slot != null) {
                encoder.encodeProperty("SlotRef", GrHelper.getFullPath(slot));
            }

            List<Mission> mission = getActivityMission();
            if (mission != null) {
                for (Mission m : mission) {
                    encoder.encodeProperty("ValueRef", GrHelper.getFullPath(m));
                }
            }

            List<Tag> tags = getActivityTags();
            if (tags != null && encodeTags) {
                for (Tag tag : tags) {
                    encoder.encodeProperty("TagRef", GrHelper.getFullPath(tag));
                }
            }

            List objectives = getActivityObjective();
            if (objectives != null && encodeObjectives) {
                encoder.encodeProperty("Objective", objectives);
            }

            List apps = getAppointmentItems();
            if (apps != null && encodeAppointments) {
                encoder.encodeProperty("AppointmentItem", apps);
            }

            List logs = getActivityLog();
            if (logs != null && encodeLogs) {
                encoder.encodeProperty("Log", logs);
            }

            grEncoder.setInhibitAll(inhibitAll);
        }
    }

    @Override
    public void decodeFromXML(XMLDecoder decoder) {
        super.decodeFromXML(decoder);
        // A record decoded without a child completion action gets ASK, the same default
        // initNewRecord uses.
        if (this.getChildCompleteAction() == null) {
            this.setChildCompleteAction(ChildrenCompleteAction.ASK.toString());
        }

        // Only a GrXMLDecoder can decode nested children, which are read under the class's simple
        // name, the same name used for them in encodeAsXML.
        if (GrXMLDecoder.class.isInstance(decoder)) {
            List<Activity> children = ((GrXMLDecoder) decoder).decodeChildren(this.getClass().getSimpleName(), this.getClass());
            for (Activity a : children) {
                // Each decoded child is linked back to this activity as its parent; null entries
                // are skipped.
                if (a != null) {
                    a.setActivityParent(this);
                }
            }
        }
    }
}
