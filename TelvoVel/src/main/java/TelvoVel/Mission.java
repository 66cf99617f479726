/*
 * A node in a tree of missions, holding a status and an importance stored as enum names and linked
 * to activities, tasks, projects, objectives, logs and appointment items. Both enums are compared
 * by declaration order: an earlier status is more active and an earlier importance is greater.
 * Validation checks every ancestor and the dependants of the whole subtree, and updateChildren
 * pushes changes down so no child stays earlier than its parent. XML output nests child missions
 * and, in report mode, the related records the encoder allows.
 */
package TelvoVel;

import TelvoVel.auto._Mission;

import java.util.Date;
import java.util.List;

import org.apache.cayenne.DataObjectUtils;
import org.apache.cayenne.xml.XMLDecoder;
import org.apache.cayenne.xml.XMLEncoder;

public class Mission extends _Mission implements GrBucketDataObject {
	/**
	 * compareTo follows this declaration order, with ACTIVE first; inserting or moving a constant
	 * changes which statuses count as more active.
	 */
	public enum StatusType {
		// These values are saved to the database as a string, so this list should not be
		// randomly changed
		ACTIVE,
		INACTIVE,
		CANCELED,
		COMPLETED,
	}

	/**
	 * CRITICAL comes first, so a smaller ordinal means greater importance.
	 */
	public enum ImportanceType {
		// These values are saved to the database as a string, so this list should not be
		// randomly changed
		CRITICAL,
		VERY_HIGH,
		HIGH,
		MEDIUM,
		LOW,
		VERY_LOW,
	}

	public void initNewRecord() {
		Date date = new Date();
		Mission parent = getMissionParent();
		setCreateDate(date);
		setLastUpdateDate(date);
		setStatusChangeDate(date);
		// The parent's status is copied only when it comes after ACTIVE. For example, a CANCELED
		// parent gives a new child CANCELED. An ACTIVE parent or no parent gives ACTIVE.
		setStatus((parent != null) && StatusType.valueOf(parent.getStatus()).compareTo(StatusType.ACTIVE) > 0 ? parent
				.getStatus() : StatusType.ACTIVE.toString());
		// Likewise, a LOW parent gives LOW, while a HIGH or CRITICAL parent gives the MEDIUM
		// default.
		setImportance((parent != null) && ImportanceType.valueOf(parent.getImportance()).compareTo(ImportanceType.MEDIUM) > 0 ? parent.getImportance()
				: ImportanceType.MEDIUM.toString());
		GrHelper.setLastChildOrder(this);
	}

	public void validate() {
		validate(getMissionParent(), true);
	}

	public void validate(GrBucketDataObject bucketParent, boolean update) {
		Mission parent = (Mission) bucketParent;
		// Compares against every ancestor up to the root, not just the direct parent, and throws
		// on the first whose status or importance comes later than this record's.
		for (Mission rec = parent; rec != null; rec = rec.getMissionParent()) {
			if (StatusType.valueOf(getStatus()).compareTo(StatusType.valueOf(rec.getStatus())) < 0)
				throw new GrException("Status of a sub-value cannot be more active than that of an enclosing value.");
			if (ImportanceType.valueOf(getImportance()).compareTo(ImportanceType.valueOf(rec.getImportance())) < 0)
				throw new GrException("Importance of a sub-value cannot be greater than that of an enclosing value.");
		}

		validateStatus(getStatus());
		if (update)
			updateChildren(this);
	}

	/**
	 * Recursively brings descendants in line with their parent. A child whose status is earlier
	 * than the parent's and no later than INACTIVE takes the parent's status and change date: an
	 * INACTIVE child under a COMPLETED parent becomes COMPLETED, while a CANCELED child there
	 * keeps CANCELED. An importance earlier than the parent's is replaced by the parent's.
	 */
	public void updateChildren(GrBucketDataObject bucketParent) {
		Mission parent = (Mission) bucketParent;
		StatusType parentStatus = StatusType.valueOf(parent.getStatus());
		ImportanceType parentImportance = ImportanceType.valueOf(parent.getImportance());
		List children = parent.getMissionChild();
		for (Mission child : (List<Mission>) children) {
			StatusType status = StatusType.valueOf(child.getStatus());
			ImportanceType importance = ImportanceType.valueOf(child.getImportance());
			boolean updated = false;

			// Work on the child as registered in the parent's data context
			child = (Mission) parent.getDataContext().localObject(child.getObjectId(), null);

			if (status.compareTo(parentStatus) < 0 && status.compareTo(StatusType.INACTIVE) <= 0) {
				child.setStatus(parent.getStatus());
				child.setStatusChangeDate(parent.getStatusChangeDate());
				updated = true;
			}
			if (importance.compareTo(parentImportance) < 0) {
				child.setImportance(parent.getImportance());
				updated = true;
			}
			if (updated)
				child.setLastUpdateDate(new Date());
			// Recurses whether or not this child changed, so grandchildren are checked against the
			// child's possibly new values.
			updateChildren(child);
		}
	}

	public void validateStatus(String missionStatus) {
		validateStatusWithDependants(missionStatus, this);
	}

	/**
	 * If the mission is INACTIVE, a dependant whose status comes before its own INACTIVE is
	 * rejected. If the mission is CANCELED or COMPLETED, every dependant must be past INACTIVE. An
	 * ACTIVE mission accepts any dependant. The same status is checked against the dependants of
	 * each descendant mission.
	 */
	public void validateStatusWithDependants(String missionStatus, Mission m) {
		StatusType status = StatusType.valueOf(missionStatus);

		List l = m.getMissionActivity();
		if (l != null) {
			for (Activity a : (List<Activity>) l) {
				Activity.StatusType activityStatus = Activity.StatusType.valueOf(a.getStatus());
				if ((status.equals(StatusType.INACTIVE) && activityStatus.compareTo(Activity.StatusType.INACTIVE) < 0)
						|| (status.compareTo(StatusType.INACTIVE) > 0 && activityStatus
								.compareTo(Activity.StatusType.INACTIVE) <= 0)) {
					throw new GrException("Activities cannot be more active than their values.");
				}
			}
		}

		l = m.getMissionTask();
		if (l != null) {
			for (RecurringTask t : (List<RecurringTask>) l) {
				RecurringTask.StatusType taskStatus = RecurringTask.StatusType.valueOf(t.getStatus());
				if ((status.equals(StatusType.INACTIVE) && taskStatus.compareTo(RecurringTask.StatusType.INACTIVE) < 0)
						|| (status.compareTo(StatusType.INACTIVE) > 0 && taskStatus
								.compareTo(RecurringTask.StatusType.INACTIVE) <= 0)) {
					throw new GrException("Tasks cannot be more active than their values.");
				}
			}
		}

		l = m.getMissionProject();
		if (l != null) {
			for (Project p : (List<Project>) l) {
				Project.StatusType projectStatus = Project.StatusType.valueOf(p.getStatus());
				if ((status.equals(StatusType.INACTIVE) && projectStatus.compareTo(Project.StatusType.INACTIVE) < 0)
						|| (status.compareTo(StatusType.INACTIVE) > 0 && projectStatus
								.compareTo(Project.StatusType.INACTIVE) <= 0)) {
					throw new GrException("Tasks cannot be more active than their values.");
				}
			}
		}

		// Recurse children
		for (Mission child : (List<Mission>) m.getMissionChild()) {
			validateStatusWithDependants(missionStatus, child);
		}
	}

	public String toString() {
		String title = getTitle();
		return (title != null && title.length() > 0) ? title : "Untitled";
	}

	public void setMissionParent(Mission newParent) {
		GrHelper.setTarget(this, "Parent", newParent);
	}

	public int getId() {
		return DataObjectUtils.intPKForObject(this);
	}

	public boolean hasDependants() {
		return hasDependants(this);
	}

	/**
	 * True as soon as this mission or any descendant has a non-empty log, activity, task, project,
	 * objective or appointment item list.
	 */
	protected boolean hasDependants(Mission m) {
		List l = m.getMissionLog();
		if (l != null && l.size() > 0)
			return true;
		l = m.getMissionActivity();
		if (l != null && l.size() > 0)
			return true;
		l = m.getMissionTask();
		if (l != null && l.size() > 0)
			return true;
		l = m.getMissionProject();
		if (l != null && l.size() > 0)
			return true;
		l = m.getMissionObjective();
		if (l != null && l.size() > 0)
			return true;
		l = m.getAppointmentItems();
		if (l != null && l.size() > 0)
			return true;

		// Recurse children
		for (Mission child : (List<Mission>) m.getMissionChild()) {
			if (hasDependants(child))
				return true;
		}
		return false;
	}

	/**
	 * Skips the ancestor and dependant checks in validate, then cascades the new status to
	 * descendants.
	 */
	public void updateStatus(String status) {
		setStatus(status);
		setStatusChangeDate(new Date());
		setLastUpdateDate(new Date());
		updateChildren(this);
	}

	public void encodeAsXML(XMLEncoder encoder) {
		GrXMLEncoder grEncoder = (GrXMLEncoder) encoder;
		// All switches are read before inhibitAll is set below. This mission's own report lists
		// follow the caller's choices, while records nested inside them see every switch off.
		Boolean inhibitAll = grEncoder.getInhibitAll();
		Boolean reportMode = grEncoder.getReportMode();
		Boolean encodeTasks = grEncoder.getEncodeTasks();
		Boolean encodeObjectives = grEncoder.getEncodeObjectives();
		Boolean encodeLogs = grEncoder.getEncodeLogs();
		Boolean encodeActivities = grEncoder.getEncodeActivities();
		Boolean encodeProjects = grEncoder.getEncodeProjects();
		Boolean encodeApps = grEncoder.getEncodeAppointments();

		super.encodeAsXML(encoder);

		// Mission is recursive
		List children = getMissionChild();
		// Child missions are written whenever present, regardless of inhibitAll.
		if (children != null)
			encoder.encodeProperty("Mission", children);

		if (reportMode) {
			grEncoder.setInhibitAll(true);

			encoder.encodeProperty("FullPath", GrHelper.getFullPath(this));
			encoder.encodeProperty("IssueDate", new Date());

			String refs = getReferenceList();
			if (refs != null)
				encoder.encodeProperty("reference", Reference.getReferences(refs));

			List<Project> projects = getMissionProject();
			if (projects != null && encodeProjects)
				encoder.encodeProperty("Project", projects);

			List<Activity> activities = getMissionActivity();
			if (activities != null && encodeActivities)
				encoder.encodeProperty("Activity", activities);

			List<RecurringTask> tasks = getMissionTask();
			if (tasks != null && encodeTasks)
				encoder.encodeProperty("Task", tasks);

			List objectives = getMissionObjective();
			if (objectives != null && encodeObjectives)
				encoder.encodeProperty("Objective", objectives);

			List apps = getAppointmentItems();
			if (apps != null && encodeApps)
				encoder.encodeProperty("AppointmentItem", apps);

			List logs = getMissionLog();
			if (logs != null && encodeLogs)
				encoder.encodeProperty("Log", logs);

			grEncoder.setInhibitAll(inhibitAll);
		}
	}

	public void decodeFromXML(XMLDecoder decoder) {
		super.decodeFromXML(decoder);

		// Mission is recursive
		if (GrXMLDecoder.class.isInstance(decoder)) {
			List<Mission> children = ((GrXMLDecoder) decoder).decodeChildren("Mission", this.getClass()); // Mission
			// Null entries are skipped, and each decoded child gets this mission as its parent.
			for (Mission child : children) {
				if (child != null)
					child.setMissionParent(this);
			}
		}
	}
}
