package TelvoVel;

import TelvoVel.auto._Slot;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.cayenne.DataObjectUtils;
import org.apache.cayenne.xml.XMLDecoder;
import org.apache.cayenne.xml.XMLEncoder;

public class Slot extends _Slot implements GrBucketDataObject {

    /**
     * Return the object's last update date - used to group objects for reports.
     *
     * @return Date
     */
    public Date getStatusChangeDate() {
        return getLastUpdateDate();
    }

    ;

      /**
       * Order matters because statuses are compared by ordinal. ACTIVE ranks before INACTIVE, and
       * a lower rank means "more active". Reordering the constants would invert every status check
       * in this class.
       */
      public enum StatusType {
        ACTIVE,
        INACTIVE
    }

    ;

      public enum SlotType {
        REGULAR,
        GROUP
    }

    ;

    /**
     * Initialize default values of a new record.
     */
    public void initNewRecord() {
        Date date = new Date();
        Slot parent = getSlotParent();
        this.setCreateDate(date);
        this.setLastUpdateDate(date);
        // A new slot takes its parent's status, so it starts no more active than its enclosing
        // slot. Top-level slots start ACTIVE.
        this.setStatus((parent != null) ? parent.getStatus() : StatusType.ACTIVE.toString());
        this.setType(SlotType.REGULAR.toString());
        GrHelper.setLastChildOrder(this);
    }

    /**
     * Validate the object before committing.
     */
    public void validate() {
        // Checks against the slot's current parent and passes true so the status cascades to
        // children.
        this.validate(this.getSlotParent(), true);
    }

    /**
     * Validate the object before committing against its parent
     *
     * @param   bucketParent
     */
    public void validate(GrBucketDataObject bucketParent, boolean update) {
        Slot parent = (Slot)bucketParent;
        // use the given parent rather than this object's own parent
        Slot rec = parent;
        // Walks every ancestor, not just the direct parent, so an ACTIVE slot anywhere under an
        // INACTIVE one is rejected. A null or unknown status makes valueOf throw before any
        // comparison.
        while (rec != null) {
            if (StatusType.valueOf(this.getStatus()).compareTo(
                    StatusType.valueOf(rec.getStatus()))
                    < 0) {
                throw new GrException("Status of a sub-slot cannot be more active than that of an enclosing slot.");
            }
            rec = rec.getSlotParent();
        }
        // Dependants are checked only after the ancestor chain passes, and children are changed
        // only after both checks succeed.
        validateStatus(this.getStatus());
        if (update) {
            updateChildren(this);
        }
    }

    /**
     * Update all the children in case their status has been superceded by the parents.
     * @param bucketParent a Slot object
     */
    public void updateChildren(GrBucketDataObject bucketParent) {
        // Children ranked more active than their parent take the parent's status. Their last
        // update date is touched only when they actually change.
        Slot parent = (Slot)bucketParent;
        StatusType parentStatus = StatusType.valueOf(parent.getStatus());
        List children = parent.getSlotChild();
        for (Iterator i = children.iterator(); i.hasNext();) {
            Slot child = (Slot) i.next();
            StatusType status = StatusType.valueOf(child.getStatus());
            boolean updated = false;
            // get the cayenne entity associated with this object for the current context
            child = (Slot) parent.getDataContext().localObject(child.getObjectId(), null);
            if (status.compareTo(parentStatus) < 0 && status.compareTo(StatusType.INACTIVE) <= 0) {
                child.setStatus(parent.getStatus());
                updated = true;
            }
            if (updated) child.setLastUpdateDate(new Date());
            // Recurses even when this child is unchanged, because a deeper descendant may still be
            // more active than the status now above it.
            updateChildren(child);
        }
    }


    /**
     * Validate that the status is valid against the status of its dependants.
     */
    public void validateStatus(String slotStatus) {
        validateStatusWithDependants(slotStatus, this);
    }

    /**
     * An INACTIVE slot may not hold activities or tasks ranked before INACTIVE in their own status
     * enums. Child slots are checked against the given slotStatus, not their own, so the proposed
     * status applies to the whole subtree.
     */
    public void validateStatusWithDependants(String slotStatus, Slot slot) {
        StatusType status = StatusType.valueOf(slotStatus);
        List l = slot.getSlotActivity();
        if (l != null) {
            for (Iterator i = l.iterator(); i.hasNext();) {
                Activity a = (Activity) i.next();
                Activity.StatusType activityStatus = Activity.StatusType.valueOf(a.getStatus());
                if (status.equals(StatusType.INACTIVE) && (activityStatus.compareTo(Activity.StatusType.INACTIVE) < 0)
                        || (status.compareTo(StatusType.INACTIVE) > 0) && (activityStatus.compareTo(Activity.StatusType.INACTIVE) <= 0)) {
                    throw new GrException("Activities cannot be more active than their time slot.");
                }
            }
        }
        l = slot.getSlotTask();
        if (l != null) {
            for (Iterator i = l.iterator(); i.hasNext();) {
                RecurringTask t = (RecurringTask) i.next();
                RecurringTask.StatusType taskStatus = RecurringTask.StatusType.valueOf(t.getStatus());
                if (status.equals(StatusType.INACTIVE) && (taskStatus.compareTo(RecurringTask.StatusType.INACTIVE) < 0)
                        || (status.compareTo(StatusType.INACTIVE) > 0) && (taskStatus.compareTo(RecurringTask.StatusType.INACTIVE) <= 0)) {
                    throw new GrException("Tasks cannot be more active than their time slot.");
                }
            }
        }
        for (Slot child : (List<Slot>)slot.getSlotChild()) {
            validateStatusWithDependants(slotStatus, child);
        }
    }

        /**
     * Return a user friendly String representation of the object.
     *
     * @return String
     */
    @Override
    public String toString() {
        String title = this.getTitle();
        // Falls back to "Untitled" for a null or empty title, so a slot always has a display name.
        return ((title != null) && (title.length() > 0)) ? title : "Untitled";
    }

    /**
     * Return the object's id.
     * @return int
     */
    public int getId() {
        return DataObjectUtils.intPKForObject(this);
    }


    /**
     * Override the default method for setting the parent to always obtain a
     * parent within the same context.
     */
    @Override
    public void setSlotParent(Slot newParent) {
        GrHelper.setTarget(this,"Parent",newParent);
    }

    /**
     * Convenience method - checks for dependants recursively.
     */
    public boolean hasDependants() {
        // check this one and its children
        return hasDependants(this);
    }

    /**
     * Returns true as soon as any log, activity, task or appointment is found on this slot or a
     * descendant slot. It returns false only after the whole subtree has been searched.
     */
    protected boolean hasDependants(Slot s) {
        List l = s.getSlotLog();
        if ((l != null) && (l.size() > 0)) return true;
        l = s.getSlotActivity();
        if ((l != null) && (l.size() > 0)) return true;
        l = s.getSlotTask();
        if ((l != null) && (l.size() > 0)) return true;
        l = s.getAppointments();
        if ((l != null) && (l.size() > 0)) return true;
        // check children slot dependants
        for (Slot child : (List<Slot>) s.getSlotChild()) {
            if (hasDependants(child)) return true;
        }
        return false;
    }

    /**
     * Update status change date and the status and update dependant
     * records with new status.
     */
    public void updateStatus(String status) {
        // No validation runs here; only the cascade to children follows the change.
        this.setStatus(status);
        this.setLastUpdateDate(new Date());
        updateChildren(this);
    }


    /**
     * Serialize to XML honoring Report Mode, and switches on and off
     * particular encoding properties.
     */
    @Override
    public void encodeAsXML(XMLEncoder encoder) {
        // Get all encoding properties and store current property
        GrXMLEncoder grEncoder = (GrXMLEncoder)encoder;
        // The inhibit flag is saved so it can be restored after report mode forces it on. If any
        // of these flags is null, unboxing it below throws NullPointerException.
        Boolean inhibitAll = grEncoder.getInhibitAll();
        Boolean reportMode = grEncoder.getReportMode();
        Boolean encodeTasks = grEncoder.getEncodeTasks();
        Boolean encodeLogs = grEncoder.getEncodeLogs();
        Boolean encodeActivities = grEncoder.getEncodeActivities();
        Boolean encodeApps = grEncoder.getEncodeAppointments();
        // encode non inherited properties
        super.encodeAsXML(encoder);
        // encode any children at this time
        List children = this.getSlotChild();
        // Child slots are encoded in every mode and before inhibit is forced on, so they are
        // encoded under the caller's own inhibit setting.
        if (children != null) encoder.encodeProperty("Slot",children);
        // if in report mode encode dependants - all levels, children of children included
        if (reportMode) {
            /* on a report mode we inhibit all active encodings while
            the dependants are brought in on this all inclusive report. */
            grEncoder.setInhibitAll(true);
            // The path and issue date are computed at encoding time, so the issue date is the
            // moment the report is produced.
            encoder.encodeProperty("FullPath",GrHelper.getFullPath(this));
            encoder.encodeProperty("IssueDate", new Date());
            String refs = this.getReferences();
            // References are stored on the slot as a single XML string and expanded into Reference
            // objects for the report. A missing or non-numeric id in that string throws
            // NumberFormatException.
            if (refs != null) encoder.encodeProperty("reference",Reference.getReferences(refs));
            List<Activity> activities = this.getSlotActivity();
            if (activities != null && encodeActivities) encoder.encodeProperty("Activity",activities);
            List<RecurringTask> tasks = this.getSlotTask();
            if (tasks != null && encodeTasks) encoder.encodeProperty("Task",tasks);
            List logs = this.getSlotLog();
            if (logs != null && encodeLogs) encoder.encodeProperty("Log",logs);
            List apps = this.getAppointments();
            if (apps != null && encodeApps) encoder.encodeProperty("Appointment",apps);
            // reset encoding properties
            grEncoder.setInhibitAll(inhibitAll);
        }
    }

    /**
     * Extends Cayenne's decode method to automatically link up incoming children.
     */
    @Override
    public void decodeFromXML(XMLDecoder decoder) {
        super.decodeFromXML(decoder);
        // Children are linked only when the decoder is a GrXMLDecoder. Any other decoder yields
        // the slot without its child slots attached.
        if (GrXMLDecoder.class.isInstance(decoder)) {
            List<Slot> children = ((GrXMLDecoder)decoder).decodeChildren("Slot",this.getClass());
            for (Slot child : children) {
                // Null entries are skipped. setSlotParent goes through the override above, so the
                // parent is set via GrHelper.
                if (child != null) child.setSlotParent(this);
            }
        }
    }


}
