/*
 * A dated log entry that can link to a contact, task, activity, project, slot, objective, plan,
 * appointment and several missions, with an optional start time, end time and duration. The
 * duration falls back to the difference between start and end times, and the end time is built
 * from the event date, start time and that duration. In report mode of a GrXMLEncoder, the XML
 * also carries formatted date and time references plus a readable reference to each linked record.
 */
package TelvoVel;

import TelvoVel.auto._Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.cayenne.xml.XMLEncoder;

public class Log extends _Log implements GrDataObject {
	public String toString() {
		return (getCreateDate() + " " + (getTitle() == null ? "" : (" Title: " + getTitle()))
				+ (getLogActivity() == null ? "" : (" Activity: " + getLogActivity())) + (getLogContact() == null ? "" : (" Contact: " + getLogContact())));
	}

	public void initNewRecord() {
		// Creation and update times keep the current instant. The event date keeps only today's
		// year, month and day with every other field cleared, so a log created mid-afternoon gets
		// midnight of that day.
		Date date = new Date();
		Calendar eventDate = Calendar.getInstance();
		int year = eventDate.get(Calendar.YEAR);
		int month = eventDate.get(Calendar.MONTH);
		int dayOfMonth = eventDate.get(Calendar.DAY_OF_MONTH);
		eventDate.clear();
		eventDate.set(year, month, dayOfMonth);

		setCreateDate(date);
		setLastUpdateDate(date);
		setEventDate(eventDate.getTime());
		setEffort(0);
	}

	public void validate() {
		if (getEventDate() == null)
			throw new GrException("Event Date should be specified.");
	}

	public Date getEndTime() {
		Integer duration = getDuration();
		// Null when getDuration yields null; otherwise the event date and start time are combined
		// by GrHelper, which then applies the duration.
		return (duration == null) ? null : GrHelper.getEndTime(GrHelper.getDateTime(getEventDate(), getEventStartTime()), duration);
	}

	// Returns the explicit duration, or derives it from start and end times
	// when no duration is set
	public Integer getDuration() {
		Date startTime = getEventStartTime();
		Date endTime = getEventEndTime();
		Integer duration = super.getDuration();
		// A stored duration wins even when both times exist; it is derived through
		// GrHelper.getDiffMinutes only when it is null and both times are set.
		if (duration == null && startTime != null && endTime != null)
			return GrHelper.getDiffMinutes(startTime, endTime);
		return duration;
	}

	public void setLogContact(Contact contact) {
		GrHelper.setTarget(this, "Contact", contact);
	}

	public void setLogTask(RecurringTask task) {
		GrHelper.setTarget(this, "Task", task);
	}

	public void setLogActivity(Activity activity) {
		GrHelper.setTarget(this, "Activity", activity);
	}

	public void setLogProject(Project project) {
		GrHelper.setTarget(this, "Project", project);
	}

	public void setLogSlot(Slot slot) {
		GrHelper.setTarget(this, "Slot", slot);
	}

	public void setLogObjective(Objective objective) {
		GrHelper.setTarget(this, "Objective", objective);
	}

	public void setLogPlan(Plan plan) {
		GrHelper.setTarget(this, "Plan", plan);
	}

	public void setAppointment(Appointment app) {
		GrHelper.setRelationship(this, "appointment", app);
	}

	public void setAppointmentItem(AppointmentItem item) {
		GrHelper.setRelationship(this, "appointmentItem", item);
	}

	public void setMission(List values) {
		GrHelper.replaceToManyTarget(this, "logMission", values);
	}

	/**
	 * Wraps the effort passed in, not this record's stored effort; null gives null.
	 */
	public GrDuration getEffortHours(Integer effort) {
		return (effort == null) ? null : new GrDuration(effort);
	}

	public boolean hasDependants() {
		return false;
	}

	public void encodeAsXML(XMLEncoder encoder) {
		GrXMLEncoder grEncoder = (GrXMLEncoder) encoder;

		super.encodeAsXML(encoder);

		if (grEncoder.getReportMode()) {
			encoder.encodeProperty("IssueDate", new Date());

			SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
			// yyyyMMdd gives eight digits with no separators. The event date must be set, which
			// validate() enforces.
			encoder.encodeProperty("EventDateRef", f.format(getEventDate()));

			SimpleDateFormat timeFormat = GrHelper.getTimeFormat();
			// If GrHelper supplies no time format, both time references are left out.
			if (timeFormat != null) {
				if (getEventStartTime() != null)
					encoder.encodeProperty("StartTimeRef", timeFormat.format(getEventStartTime()));
				// Guarded by getDuration rather than the end time field, so either an explicit
				// duration or one derived from start and end times produces EndTimeRef.
				if (getDuration() != null)
					encoder.encodeProperty("EndTimeRef", timeFormat.format(getEndTime()));
			}

			String refs = getReferences();
			if (refs != null)
				encoder.encodeProperty("reference", Reference.getReferences(refs));

			Project project = getLogProject();
			if (project != null)
				encoder.encodeProperty("ProjectRef", GrHelper.getFullPath(project));

			RecurringTask task = getLogTask();
			if (task != null)
				encoder.encodeProperty("TaskRef", task.toString());

			Activity activity = getLogActivity();
			if (activity != null)
				encoder.encodeProperty("ActivityRef", GrHelper.getFullPath(activity));

			Contact contact = getLogContact();
			if (contact != null)
				encoder.encodeProperty("ContactRef", contact.toString());

			Slot slot = getLogSlot();
			if (slot != null)
				encoder.encodeProperty("SlotRef", GrHelper.getFullPath(slot));

			Objective objective = getLogObjective();
			if (objective != null)
				encoder.encodeProperty("ObjectiveRef", objective.toString());

			Plan plan = getLogPlan();
			if (plan != null)
				encoder.encodeProperty("PlanRef", plan.toString());

			Appointment app = getAppointment();
			AppointmentItem appItem = getAppointmentItem();
			// When an item is also linked, its full title replaces the appointment's. An item
			// without an appointment writes nothing.
			if (app != null)
				encoder.encodeProperty("AppointmentRef",
						(appItem == null) ? app.getFullTitle() : appItem.getFullTitle());

			List<Mission> mission = getLogMission();
			if (mission != null) {
				// Each linked mission becomes a separate ValueRef element.
				for (Mission m : mission)
					encoder.encodeProperty("ValueRef", GrHelper.getFullPath(m));
			}

			// Add tags
			List<Tag> tags = getLogTags();
			if (tags != null) {
				for (Tag tag : tags)
					encoder.encodeProperty("TagRef", GrHelper.getFullPath(tag));
			}
		}
	}
}
