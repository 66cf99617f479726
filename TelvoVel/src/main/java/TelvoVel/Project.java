/*
 * Models a project as a node in a tree of projects, with a status, an importance, dates, effort,
 * rate and costs, plus links to activities, recurring tasks, missions, logs and expenses. Status
 * and importance are enums compared by declaration order. Validation walks up through ancestors
 * and down through the subtree, and updateChildren pushes a parent's status, due date and
 * importance down to its descendants. Effort and cost totals are summed recursively over the
 * subtree. Effort tracking needs calls in order: initTotalEffort records a baseline,
 * effortChangeNeeded measures new logging, then updateEffort uses both shared fields.
 */
package TelvoVel;

import TelvoVel.auto._Project;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.apache.cayenne.xml.XMLDecoder;
import org.apache.cayenne.xml.XMLEncoder;

public class Project extends _Project implements GrBucketDataObject {

    /**
     * Declaration order is the activity scale: a lower ordinal counts as more active. ACTIVE
     * through INACTIVE are open states, and CANCELED and COMPLETED (anything after INACTIVE) are
     * closed.
     */
    public enum StatusType {
        ACTIVE,
        PENDING,
        NEW,
        INACTIVE,
        CANCELED,
        COMPLETED
    }

    /**
     * Ordinal order again: earlier constants are more important, so compareTo below zero means
     * greater importance.
     */
    public enum ImportanceType {
        VERY_HIGH,
        HIGH,
        MEDIUM,
        LOW,
        VERY_LOW
    }

    /**
     * Stored as its name in the childCompleteAction property and read back with valueOf. NO_ACTION
     * makes completionNeeded return false.
     */
    public enum ChildrenCompleteAction {
        COMPLETE,
        ASK,
        NO_ACTION
    }

    /**
     * When non-null, isPending checks this list instead of the stored leading projects, so pending
     * state can be tested against a list that has not been saved yet.
     */
    protected List<Project> leadingProjects = null;
    /**
     * Logged-effort baseline set by initTotalEffort; updateEffort advances it only by whole
     * multiples of 60.
     */
    protected Integer oldTotalEffort = null;
    /**
     * Latest logged-effort total, written by effortChangeNeeded and read by updateEffort, so
     * updateEffort must follow a true effortChangeNeeded.
     */
    protected Integer totalEffort;

    public void initNewRecord() {

        Date now = new Date();
        Project parent = getProjectParent();
        setCreateDate(now);
        setLastUpdateDate(now);
        setStatusChangeDate(now);
        // A child never starts more active or more important than its parent, which validate would
        // reject. A parent that is INACTIVE gives the child INACTIVE, while a parent that is
        // ACTIVE gives NEW. A parent that is LOW gives LOW, while a parent that is HIGH gives
        // MEDIUM.
        setStatus((parent != null &&
                StatusType.valueOf(parent.getStatus()).compareTo(StatusType.NEW) > 0)?
                parent.getStatus():StatusType.NEW.toString());
        setImportance((parent != null &&
                ImportanceType.valueOf(parent.getImportance()).compareTo(ImportanceType.MEDIUM) > 0)?
                parent.getImportance():ImportanceType.MEDIUM.toString());
        setEstimatedEffort(0);
        setRemainingEffort(0);
        // A zero rate makes getRate fall back to the parent's rate.
        setRatePerHour(BigDecimal.valueOf(0));
        setChildCompleteAction(ChildrenCompleteAction.ASK.toString());
        GrHelper.setLastChildOrder(this);
    }

    /**
     * Only the first call records the baseline, so effort logged after it stays measurable by
     * effortChangeNeeded.
     */
    public void initTotalEffort() {
        if (oldTotalEffort == null) {
            oldTotalEffort = getActualEffort(false);
        }
    }

    public void validate() {
        validate(getProjectParent(), true);
    }

    /**
     * Checks run in a fixed order and throw GrException at the first broken rule: the project's
     * own date order, then the rules against each ancestor, then the status rules, then the
     * dependency check with the proposed parent attached. The cascade to children runs last, and
     * only when update is true.
     */
    public void validate(GrBucketDataObject bucketParent, boolean update) {

        Project parent = (Project)bucketParent;
        if (GrHelper.compareDates(getStartDate(), getDueDate()) > 0) {
            throw new GrException("Start Date cannot be later than Due Date.");
        }
        Project rec = parent;
        // Climbs to the root, so the project must fit inside every ancestor, not only its direct
        // parent.
        while (rec != null) {
            if (GrHelper.compareDates(getDueDate(), rec.getDueDate()) > 0) {
                throw new GrException("Due Date cannot be later than those of an enclosing project.");
            }
            if (GrHelper.compareDates(getStartDate(), rec.getStartDate()) < 0) {
                throw new GrException("Start Date cannot be earlier than that of an enclosing project.");
            }
            // A child that is ACTIVE (0) under a PENDING parent (1) compares to -1 and fails. A
            // child that is INACTIVE under an ACTIVE parent passes.
            if (StatusType.valueOf(getStatus()).compareTo(StatusType.valueOf(rec.getStatus())) < 0) {
                throw new GrException(
                        "Status of a sub-project cannot be more active than that of an enclosing project.");
            }
            if (ImportanceType.valueOf(getImportance()).compareTo(ImportanceType.valueOf(rec.getImportance())) < 0) {
                throw new GrException(
                    "Importance of a sub-project cannot be greater than that of an enclosing project.");
            }
            rec = rec.getProjectParent();
        }

        validateStatus(getStatus());

        // The proposed parent may differ from the stored one, as when a project is moved. It is
        // attached only for the dependency check, and the finally block restores the stored parent
        // even if the check throws.
        if (parent != null) {
            Project currentParent = getProjectParent();
            try {
                if (!GrHelper.compareObjects(parent, currentParent)) {
                    setProjectParent(parent);
                }
                GrHelper.validateNodeDependencies(this, "leadingProjects",
                        "dependentProjects");
            }
            finally {
                if (!GrHelper.compareObjects(parent, currentParent)) {
                    setProjectParent(currentParent);
                }
            }
        }

        if (update) {
            updateChildren(this);
        }
    }

    /**
     * Recurses through the whole subtree. Each child's values are read first, and the child is
     * then re-fetched into the parent's DataContext and changed there. Passing that local copy
     * down means grandchildren are compared against the already updated values.
     */
    public void updateChildren(GrBucketDataObject bucketParent) {

        Project parent = (Project)bucketParent;
        StatusType parentStatus = StatusType.valueOf(parent.getStatus());
        Date parentDueDate = parent.getDueDate();
        ImportanceType parentImportance = ImportanceType.valueOf(parent.getImportance());
        Project child;
        Date dueDate;
        StatusType status;
        ImportanceType importance;
        boolean updated;

        List children = parent.getProjectChild();
        for (Object childObject: children) {
            child = (Project)childObject;
            status = StatusType.valueOf(child.getStatus());
            dueDate = child.getDueDate();
            importance = ImportanceType.valueOf(child.getImportance());
            updated = false;
            child = (Project)parent.getDataContext().localObject(child.getObjectId(), null);
            // An open child that is more active than its parent takes the parent's status. For
            // example, a parent that is INACTIVE turns an ACTIVE child INACTIVE, while CANCELED or
            // COMPLETED children are left alone. A PENDING child under an ACTIVE parent, with
            // nothing left to wait for, also takes the parent's status.
            if ((status.compareTo(parentStatus) < 0 &&
                    status.compareTo(StatusType.INACTIVE) <= 0) || child.pendingActivationNeeded()) {
                child.setStatus(parent.getStatus());
                child.setStatusChangeDate(new Date());
                updated = true;
            }
            // A child with no due date, or one later than the parent's, gets the parent's due
            // date; a parent with no due date imposes nothing.
            if (parentDueDate != null && (dueDate == null || dueDate.after(parentDueDate))) {
                child.setDueDate(parentDueDate);
                updated = true;
            }
            // A child more important than its parent is lowered to the parent's importance.
            if (importance.compareTo(parentImportance) < 0) {
                child.setImportance(parent.getImportance());
                updated = true;
            }

            // The last-update stamp changes only when a field actually changed.
            if (updated) {
                child.setLastUpdateDate(new Date());
            }
            updateChildren(child);
        }
    }

    /**
     * Makes every recurring task and activity carry this project's mission list. Each item is
     * re-fetched into this project's DataContext, and its links are replaced only when they
     * differ.
     */
    public void updateDependants() {

        List missions = getProjectMission();
        List<RecurringTask> tasks = getProjectTask();
        RecurringTask t;
        if (tasks != null) {

            for (RecurringTask task : tasks) {
                t = (RecurringTask) getDataContext().localObject(task.getObjectId(), null);
                if (!GrHelper.compareObjects(missions, t.getTaskMission())) {
                    GrHelper.replaceToManyTarget(t, "taskMission", missions);
                }
            }
        }
        List<Activity> activities = getProjectActivity();
        Activity a;
        if (activities != null) {

            for (Activity activity : activities) {
                a = (Activity) getDataContext().localObject(activity.getObjectId(), null);
                if (!GrHelper.compareObjects(missions, a.getActivityMission())) {
                    GrHelper.replaceToManyTarget(a, "activityMission", missions);
                }
            }
        }
    }

    /**
     * Checks run in order: against the missions, against the activities and tasks of the whole
     * subtree, PENDING without a reason to wait, then activation while conditions are still unmet.
     */
    public void validateStatus(String stringStatus) {

        StatusType status = StatusType.valueOf(stringStatus);
        validateStatusWithMission(stringStatus, getProjectMission());
        validateStatusWithDependants(status, this);

        // Fails, for example, for a PENDING root project with no open leading project and no
        // future start date.
        if (pendingActivationNeeded(status)) {
            throw new GrException(
                    "Project cannot be PENDING without future activation condition. " +
                            "Consider INACTIVE status.");
        }
        if ((status.equals(StatusType.ACTIVE) || status.equals(StatusType.NEW)) && isPending()) {
            throw new GrException("Project cannot be activated while activation conditions not met.");
        }
    }

    /**
     * A null mission list passes. A mission that is INACTIVE allows only an INACTIVE or closed
     * project. A mission whose status sorts after INACTIVE requires a closed project.
     */
    public static void validateStatusWithMission(String stringStatus, List<Mission> missions) {
        StatusType status = StatusType.valueOf(stringStatus);
        if (missions != null) {
            Mission.StatusType missionStatus;
            for (Mission m: missions) {
                missionStatus = Mission.StatusType.valueOf(m.getStatus());
                if ((missionStatus.equals(Mission.StatusType.INACTIVE) && status.compareTo(StatusType.INACTIVE) < 0)
                        ||
                        (missionStatus.compareTo(Mission.StatusType.INACTIVE) > 0
                                && status.compareTo(StatusType.INACTIVE) <= 0)) {
                    throw new GrException("Project cannot be more active than its values.");
                }
            }
        }
    }

    /**
     * Checks the status proposed for the top project, not each descendant's own, against every
     * activity and task in p and below. A NEW project needs its activities NEW or later. An
     * INACTIVE project needs its activities and tasks INACTIVE or later. A closed project needs
     * them all past INACTIVE. An open activity also may not be due after its project.
     */
    protected void validateStatusWithDependants(StatusType status, Project p) {

        List list = p.getProjectActivity();
        Activity.StatusType activityStatus;
        if (list != null) {

            for (Object o : list) {
                Activity a = (Activity) o;
                activityStatus = Activity.StatusType.valueOf(a.getStatus());
                if ((status.equals(StatusType.NEW) &&
                        activityStatus.compareTo(Activity.StatusType.NEW) < 0) ||
                        (status.equals(StatusType.INACTIVE) &&
                                activityStatus.compareTo(Activity.StatusType.INACTIVE) < 0) ||
                        (status.compareTo(StatusType.INACTIVE) > 0 &&
                                activityStatus.compareTo(Activity.StatusType.INACTIVE) <= 0)) {
                    throw new GrException("Activities cannot be more active than their project.");
                }
                if (p.getDueDate() != null && a.getDueDate() != null && a.getDueDate().after(p.getDueDate())
                        && activityStatus.compareTo(Activity.StatusType.INACTIVE) <= 0) {
                    throw new GrException("Activities cannot have later due date than their project.");
                }
            }
        }
        list = p.getProjectTask();
        RecurringTask.StatusType taskStatus;
        if (list != null) {

            for (Object o : list) {
                RecurringTask t = (RecurringTask) o;
                taskStatus = RecurringTask.StatusType.valueOf(t.getStatus());
                if ((status.equals(StatusType.INACTIVE) &&
                        taskStatus.compareTo(RecurringTask.StatusType.INACTIVE) < 0) ||
                        (status.compareTo(StatusType.INACTIVE) > 0 &&
                                taskStatus.compareTo(RecurringTask.StatusType.INACTIVE) <= 0)) {
                    throw new GrException("Tasks cannot be more active than their project.");
                }
            }
        }

        // Descends with the same proposed status, so one status change is checked against the
        // whole subtree.
        for (Object o : p.getProjectChild()) {
            Project child = (Project) o;
            validateStatusWithDependants(status, child);
        }
    }

    @Override
    public String toString() {
        String title = getTitle();
        return ((title != null && title.length() > 0)? title: "Untitled");
    }

    @Override
    public void setProjectParent(Project newParent) {
        GrHelper.setTarget(this, "Parent", newParent);
    }

    public void setMission(List values) {
        GrHelper.replaceToManyTarget(this, "projectMission", values);
    }

    /**
     * Closing a project (CANCELED or COMPLETED) zeroes its remaining effort, so it adds nothing to
     * the remaining-effort totals or the remaining cost.
     */
    @Override
    public void setStatus(String status) {
        super.setStatus(status);
        if (StatusType.valueOf(status).compareTo(StatusType.INACTIVE) > 0) {
            setRemainingEffort(0);
        }
    }

    /**
     * Returns the root project's status by recursing up the parents.
     */
    public String getStatusBucket() {
        Project parent = getProjectParent();
        if (parent != null) {
            return parent.getStatusBucket();
        }
        return getStatus();
    }

    /**
     * Null, or zero in value (including 0.00), falls back to the parent's effective rate,
     * recursively. At the root it returns zero or null as stored.
     */
    public BigDecimal getRate() {
        BigDecimal rate = getRatePerHour();
        Project parent = getProjectParent();
        if ((rate == null || rate.compareTo(BigDecimal.ZERO) == 0) && parent != null) {
            rate = parent.getRate();
        }
        return rate;
    }

    public Project getRootProject() {
        Project p = getProjectParent();
        return (p == null)? this: p.getRootProject();
    }

    /**
     * Adds this project's estimate to the recursive totals of all its descendants.
     */
    public Integer getTotalEstimatedEffort() {

        Integer effort = getEstimatedEffort();
        List<Project> children = getProjectChild();
        if (children != null) {
            for (Project child : children) {
                effort += child.getTotalEstimatedEffort();
            }
        }
        return effort;
    }

    public Integer getTotalRemainingEffort() {

        Integer effort = getRemainingEffort();
        List<Project> children = getProjectChild();
        if (children != null) {
            for (Project child : children) {
                effort += child.getTotalRemainingEffort();
            }
        }
        return effort;
    }

    /**
     * Sums the effort of this project's own logs and skips null entries. Other methods convert
     * this sum with getRoundedHours or divide it by 60 before comparing it with remaining effort.
     */
    public Integer getActualEffort(boolean includeChildren) {

        Integer effort = 0;

        List<Log> logs = getProjectLog();
        if (logs != null) {

            for (Object log : logs) {
                if (((Log) log).getEffort() != null)
                    effort += ((Log) log).getEffort();
            }
        }

        if (includeChildren) {
            List<Project> children = getProjectChild();
            if (children != null) {

                for (Object child : children) {
                    effort += ((Project) child).getActualEffort(true);
                }
            }
        }
        return effort;
    }

    /**
     * Combines the subtree's logged effort, converted by getRoundedHours, with the subtree's
     * remaining effort.
     */
    public BigDecimal getTotalEffort() {
        return GrHelper.getRoundedHours(getActualEffort(true)).add(
                new BigDecimal(getTotalRemainingEffort()));
    }

    public BigDecimal getTotalExpenses(Expense.ExpenseType type, boolean includeChildren) {

        // Scale 2 makes an empty result 0.00, not 0.
        BigDecimal amount = BigDecimal.ZERO.setScale(2);
        List<Expense> expenses = getExpenses();
        if (expenses != null) {
            for (Expense expense : expenses) {
                if (expense.getExpenseTypeEnum().equals(type)) {
                    amount = amount.add(expense.getAmount());
                }
            }
        }

        if (includeChildren) {
            List<Project> children = getProjectChild();
            if (children != null) {

                for (Project child : children) {
                    amount = amount.add(child.getTotalExpenses(type, true));
                }
            }
        }
        return amount;
    }

    /**
     * Each project is priced at its own effective rate, which may be inherited. For example, a
     * parent at 50 with a child at rate 0 and an estimate of 4 gives the child a cost of 200.
     */
    public BigDecimal getEstimatedCost(boolean includeChildren) {

        Integer effort = getEstimatedEffort();
        BigDecimal rate = getRate();
        BigDecimal cost = rate.multiply(BigDecimal.valueOf(effort));
        if (includeChildren) {

            List<Project> children = getProjectChild();
            if (children != null) {

                for (Project child : children) {
                    cost = cost.add(child.getEstimatedCost(true));
                }
            }
        }
        return cost;
    }

    public BigDecimal getRemainingCost(boolean includeChildren) {

        Integer effort = getRemainingEffort();
        BigDecimal rate = getRate();
        BigDecimal cost = rate.multiply(BigDecimal.valueOf(effort));
        if (includeChildren) {
            List<Project> children = getProjectChild();
            if (children != null) {

                for (Project child : children) {
                    cost = cost.add(child.getRemainingCost(true));
                }
            }
        }
        return cost;
    }

    /**
     * Prices only this project's own logs, with false, and adds the children recursively, so each
     * log is counted once.
     */
    public BigDecimal getActualCost(boolean includeChildren) {

        Integer effort = getActualEffort(false);
        BigDecimal rate = getRate();
        BigDecimal cost = rate.multiply(GrHelper.getRoundedHours(effort));
        if (includeChildren) {
            List<Project> children = getProjectChild();
            if (children != null) {

                for (Project child : children) {
                    cost = cost.add(child.getActualCost(true));
                }
            }
        }
        return cost;
    }

    /**
     * The estimated cost is not part of this total.
     */
    public BigDecimal getTotalCost(boolean includeChildren) {
        return getRemainingCost(includeChildren).add(getActualCost(includeChildren));
    }

    public boolean hasDependants() {
        return hasDependants(this);
    }

    /**
     * Returns true as soon as this project or any descendant has logs, activities, tasks,
     * dependent projects, objectives, expenses or appointment items.
     */
    protected boolean hasDependants(Project p) {

        List list = p.getProjectLog();
        if (list != null && list.size() > 0) {
            return true;
        }
        list = p.getProjectActivity();
        if (list != null && list.size() > 0) {
            return true;
        }
        list = p.getProjectTask();
        if (list != null && list.size() > 0) {
            return true;
        }
        list = p.getDependentProjects();
        if (list != null && list.size() > 0) {
            return true;
        }
        list = p.getProjectObjective();
        if (list != null && list.size() > 0) {
            return true;
        }
        list = p.getExpenses();
        if (list != null && list.size() > 0) {
            return true;
        }
        list = p.getAppointmentItems();
        if (list != null && list.size() > 0) {
            return true;
        }

        for (Object o : p.getProjectChild()) {
            Project child = (Project) o;
            if (hasDependants(child)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stamps the change dates, then cascades the new status to the subtree.
     */
    public void updateStatus(String status) {
        setStatus(status);
        setStatusChangeDate(new Date());
        setLastUpdateDate(new Date());
        updateChildren(this);
    }

    public boolean pendingActivationNeeded() {        
        return pendingActivationNeeded(StatusType.valueOf(getStatus()));
    }

    /**
     * True only for a PENDING project whose parent is absent or ACTIVE and which has nothing to
     * wait for, according to isPending.
     */
    public boolean pendingActivationNeeded(StatusType status) {
        Project parent = getProjectParent();
        return status.equals(StatusType.PENDING) &&
                (parent == null || StatusType.valueOf(parent.getStatus()).equals(StatusType.ACTIVE)) &&
                !isPending();
    }

    public void setLeadingProjects(List<Project> leading) {
        leadingProjects = leading;
    }

    /**
     * Pending means some leading project is still open (ACTIVE through INACTIVE) or the start date
     * is in the future.
     */
    protected boolean isPending() {

        List<Project> leading = (leadingProjects == null)? getLeadingProjects(): leadingProjects;

        if (leading != null) {
            for (Project p: leading) {
                if (StatusType.valueOf(p.getStatus()).compareTo(StatusType.INACTIVE) <= 0) {
                    return true;
                }
            }
        }
        return (getStartDate() != null && getStartDate().after(new Date()));
    }

    public void activatePending() {
        updateStatus(StatusType.ACTIVE.toString());
    }

    /**
     * Returns false under a parent that is NEW, INACTIVE or closed. Only a root or a child of an
     * ACTIVE or PENDING parent can become PENDING.
     */
    public boolean canPassivate() {
        Project p = getProjectParent();
        if (p != null && StatusType.valueOf(p.getStatus()).compareTo(StatusType.PENDING) > 0) {
            return false;
        }
        return true;
    }

    public boolean passivationNeeded() {
        return passivationNeeded(StatusType.valueOf(getStatus()));
    }

    /**
     * True for a NEW or ACTIVE project that must still wait and whose parent allows PENDING.
     */
    public boolean passivationNeeded(StatusType status) {
        return (status.equals(StatusType.ACTIVE) || status.equals(StatusType.NEW)) && isPending() &&
                canPassivate();
    }

    public void passivate() {
        updateStatus(StatusType.PENDING.toString());
    }

    public boolean completionNeeded() {

        Activity.StatusType activityStatus;
        List<Project> children = getProjectChild();
        List<RecurringTask> tasks = getProjectTask();
        List<Activity> activities = getProjectActivity();

        ChildrenCompleteAction action = ChildrenCompleteAction.valueOf(getChildCompleteAction());
        // Because && binds before ||, this returns false when there are neither children nor
        // tasks, or when the action is NO_ACTION. Activities alone never trigger completion.
        if ((children == null || children.size() == 0) && (tasks == null || tasks.size() == 0) ||
                action.equals(ChildrenCompleteAction.NO_ACTION)) {
            return false;
        }

        // Completion is needed only when every child project, task and activity is closed.
        if (children != null) {
            for (Project child: children) {
                if (StatusType.valueOf(child.getStatus()).compareTo(StatusType.INACTIVE) <= 0) {
                    return false;
                }
            }
        }
        if (tasks != null) {
            for (RecurringTask t: tasks) {
                if (RecurringTask.StatusType.valueOf(t.getStatus()).compareTo(RecurringTask.StatusType.INACTIVE) <= 0) {
                    return false;
                }
            }
        }
        if (activities != null) {
            for (Activity a: activities) {
                activityStatus = Activity.StatusType.valueOf(a.getStatus());
                if (activityStatus.compareTo(Activity.StatusType.INACTIVE) <= 0) {
                    return false;
                }
            }
        }

        return true;
    }

    public void complete() {
        updateStatus(StatusType.COMPLETED.toString());
    }

    /**
     * A baseline of 120 and a new total of 250 differ by 130, which is at least 60, so this
     * returns true. A project with zero remaining effort never needs a change.
     */
    public boolean effortChangeNeeded() {

        if (getRemainingEffort() != 0 && oldTotalEffort != null) {
            totalEffort = getActualEffort(false);
            return (Math.abs(oldTotalEffort - totalEffort) >= 60);
        }
        return false;
    }

    public void updateEffort() {

        Integer remainingEffort = getRemainingEffort();
        // Continuing the example, with remaining effort 5: 130/60 gives 1, so remaining becomes 4
        // and the baseline 180. The 10-minute remainder carries over to the next check. Integer
        // division truncates toward zero, so a drop of 130 (logs removed) raises remaining effort
        // by 2. Remaining effort is clamped at zero.
        remainingEffort = Math.max(0, remainingEffort - (totalEffort - oldTotalEffort) / 60);
        setRemainingEffort(remainingEffort);
        oldTotalEffort += (totalEffort - oldTotalEffort) / 60 * 60;
    }

    /**
     * Encodes this persistent object to XML destination
     */
    @Override
    public void encodeAsXML(XMLEncoder encoder) {

        // The encoder flags are captured before super.encodeAsXML runs, and inhibitAll is restored
        // from this copy afterwards.
        GrXMLEncoder grEncoder = (GrXMLEncoder) encoder;
        Boolean inhibitAll = grEncoder.getInhibitAll();
        Boolean reportMode = grEncoder.getReportMode();
        Boolean encodeTasks = grEncoder.getEncodeTasks();
        Boolean encodeObjectives = grEncoder.getEncodeObjectives();
        Boolean encodeLogs = grEncoder.getEncodeLogs();
        Boolean encodeTags = grEncoder.getEncodeTags();
        Boolean encodeActivities = grEncoder.getEncodeActivities();
        Boolean encodeApps = grEncoder.getEncodeAppointments();
        super.encodeAsXML(encoder);

        List children = getProjectChild();
        if (children != null) {
            // Child projects are always encoded, recursively, whether or not the encoder is in
            // report mode.
            encoder.encodeProperty("Project", children);
        }

        // Report mode adds derived values and related lists with the encoder's inhibitAll flag
        // set. Expenses and mission references have no flag of their own, while the other lists
        // obey theirs.
        if (reportMode) {
            grEncoder.setInhibitAll(true);

            encoder.encodeProperty("FullPath", GrHelper.getFullPath(this));
            encoder.encodeProperty("IssueDate", new Date());
            encoder.encodeProperty("EffectiveRate", getRate());

            String refs = getReferenceList();
            if (refs != null) {
                encoder.encodeProperty("reference", Reference.getReferences(refs));
            }

            List<Activity> activities = getProjectActivity();
            if (activities != null && encodeActivities) {
                encoder.encodeProperty("Activity",  activities);
            }

            List<RecurringTask> tasks = getProjectTask();
            if (tasks != null && encodeTasks) {
                encoder.encodeProperty("Task", tasks);
            }

            List<Mission> mission = getProjectMission();
            if (mission != null) {
                for (Mission m: mission) {
                    encoder.encodeProperty("ValueRef", GrHelper.getFullPath(m));
                }
            }

            List objectives = getProjectObjective();
            if (objectives != null && encodeObjectives) {
                encoder.encodeProperty("Objective", objectives);
            }

            List apps = getAppointmentItems();
            if (apps != null && encodeApps) {
                encoder.encodeProperty("AppointmentItem", apps);
            }

            List logs = getProjectLog();
            if (logs != null && encodeLogs) {
                encoder.encodeProperty("Log", logs);
            }

            List expenses = getExpenses();
            if (expenses != null) {
                encoder.encodeProperty("Expense", expenses);
            }

            List<Tag> tags = getTags();
            if (tags != null && encodeTags) {
                for (Tag tag : tags) {
                    encoder.encodeProperty("TagRef", GrHelper.getFullPath(tag));
                }
            }

            grEncoder.setInhibitAll(inhibitAll);
        }
    }

    /**
     * Called during the decoding process when the properties from the XML stream
     * are ready to put in the new persistent object.
     */
    @Override
    public void decodeFromXML(XMLDecoder decoder) {

        super.decodeFromXML(decoder);

        // Decoded data that leaves these fields empty gets the same defaults initNewRecord uses.
        if (getChildCompleteAction() == null) {
            setChildCompleteAction(ChildrenCompleteAction.ASK.toString());
        }
        if (getRatePerHour() == null) {
            setRatePerHour(BigDecimal.valueOf(0));
        }
        // Only a GrXMLDecoder can decode nested projects. Each non-null decoded child is linked
        // back to this project as its parent.
        if (GrXMLDecoder.class.isInstance(decoder)) {
            List<Project> children = (List<Project>) ((GrXMLDecoder) decoder).decodeChildren(
                    "Project", this.getClass());
            for (Project child: children) {
                if (child != null)
                    child.setProjectParent(this);
            }
        }
    }

  }
