/*
 * An objective inside a plan, with a due date, a completion percentage and links to a project,
 * activity, contact, missions, logs and appointment items. validate keeps the due date within the
 * plan's start and end dates and the percentage within 0 to 100. In report mode the XML adds the
 * plan, the due date and status-prefixed paths of linked records.
 */
package TelvoVel;

import TelvoVel.auto._Objective;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.cayenne.xml.XMLEncoder;

public class Objective extends _Objective implements GrDataObject {
	public void initNewRecord() {
		Date date = new Date();
		setCreateDate(date);
		setLastUpdateDate(date);
		setCompletionPercent(0);
	}

	public String toString() {
		return (getTitle());
	}

	public void validate() {
		// The plan's dates are read without a null check, so an objective must belong to a plan
		// when validated.
		Plan plan = getObjectivePlan();
		Date startDate = plan.getStartDate();
		Date endDate = plan.getEndDate();
		Date dueDate = getDueDate();
		Integer completion = getCompletionPercent();

		if (dueDate != null) {
			if (startDate != null && dueDate.before(startDate))
				throw new GrException("Due Date is before plan start date.");
			if (endDate != null && dueDate.after(endDate))
				throw new GrException("Due Date is after plan end date.");
		} else {
			// A missing due date defaults to the plan's end date, which may itself be null.
			setDueDate(endDate);
		}
		// Both checks use the value read before any clamping, so 150 is stored as 100 and -5 as 0.
		if (completion.intValue() < 0)
			setCompletionPercent(0);
		if (completion.intValue() > 100)
			setCompletionPercent(100);
	}
	
	public boolean hasDependants() {
		List l = getObjectiveLog();
		if (l != null && l.size() > 0)
			return true;
		l = getAppointmentItems();
		if (l != null && l.size() > 0)
			return true;
		return false;
	}

	public void setObjectivePlan(Plan plan) {
		GrHelper.setTarget(this, "Plan", plan);
	}

	public void setObjectiveProject(Project project) {
		GrHelper.setTarget(this, "Project", project);
	}

	public void setObjectiveActivity(Activity activity) {
		GrHelper.setTarget(this, "Activity", activity);
	}

	public void setObjectiveContact(Contact contact) {
		GrHelper.setTarget(this, "Contact", contact);
	}

	public void setMission(List values) {
		GrHelper.replaceToManyTarget(this, "objectiveMission", values);
	}

	public void encodeAsXML(XMLEncoder encoder) {
		GrXMLEncoder grEncoder = (GrXMLEncoder) encoder;
		Boolean encodeLogs = grEncoder.getEncodeLogs();
		Boolean encodeApps = grEncoder.getEncodeAppointments();

		super.encodeAsXML(encoder);

		if (grEncoder.getReportMode()) {
			Plan plan = getObjectivePlan();
			if (plan != null)
				encoder.encodeProperty("PlanRef", plan.toString());

			SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
			// Requires a due date; validate fills it from the plan's end date when one exists.
			encoder.encodeProperty("DueDateRef", f.format(getDueDate()));

			String refs = getReferences();
			if (refs != null)
				encoder.encodeProperty("reference", Reference.getReferences(refs));

			Project project = getObjectiveProject();
			if (project != null)
				encoder.encodeProperty("ProjectRef", project.getStatus() + ":" + GrHelper.getFullPath(project));

			Activity activity = getObjectiveActivity();
			if (activity != null)
				encoder.encodeProperty("ActivityRef", activity.getStatus() + ":" + GrHelper.getFullPath(activity));

			Contact contact = getObjectiveContact();
			if (contact != null)
				encoder.encodeProperty("ContactRef", contact.toString());

			List<Mission> mission = getObjectiveMission();
			if (mission != null) {
				for (Mission m : mission)
					encoder.encodeProperty("ValueRef", m.getStatus() + ":" + GrHelper.getFullPath(m));
			}

			List logs = getObjectiveLog();
			if (logs != null && encodeLogs)
				encoder.encodeProperty("Log", logs);

			List apps = getAppointmentItems();
			if (apps != null && encodeApps)
				encoder.encodeProperty("AppointmentItem", apps);
		}
	}
}
