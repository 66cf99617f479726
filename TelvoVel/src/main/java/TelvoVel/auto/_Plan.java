/*
 * Stores a plan's status, recurrence settings, dates and title by name in Apache Cayenne's
 * CayenneDataObject, using writeProperty to set them and readProperty to read them back. A plan
 * links to many Log and many Objective objects through two to-many relationships. Both are changed
 * with addTo/removeFrom methods that pass the reverse flag. Nothing here interprets the
 * recurrence, status or completion values; they are only stored and returned.
 */
package TelvoVel.auto;

import TelvoVel.Log;
import TelvoVel.Objective;

import java.util.Date;
import java.util.List;

import org.apache.cayenne.CayenneDataObject;

public class _Plan extends CayenneDataObject {

	/**
	 * childCompleteAction, recurrenceType and status are free strings; no set of allowed values is
	 * enforced here, so a mistyped value is stored as is.
	 */
	public static final String CHILD_COMPLETE_ACTION_PROPERTY = "childCompleteAction";
	public static final String CREATE_DATE_PROPERTY = "createDate";
	public static final String END_DATE_PROPERTY = "endDate";
	public static final String FREQUENCY_PROPERTY = "frequency";
	public static final String LAST_UPDATE_DATE_PROPERTY = "lastUpdateDate";
	public static final String RECURRENCE_TYPE_PROPERTY = "recurrenceType";
	public static final String REFERENCES_PROPERTY = "references";
	public static final String START_DATE_PROPERTY = "startDate";
	public static final String STATUS_PROPERTY = "status";
	public static final String TITLE_PROPERTY = "title";

	public static final String PLAN_LOG_PROPERTY = "planLog";
	public static final String PLAN_OBJECTIVE_PROPERTY = "planObjective";

	public static final String ID_PK_COLUMN = "ID";

	public void setChildCompleteAction(String childCompleteAction) {
		writeProperty(CHILD_COMPLETE_ACTION_PROPERTY, childCompleteAction);
	}
	public String getChildCompleteAction() {
		return (String)readProperty(CHILD_COMPLETE_ACTION_PROPERTY);
	}

	/**
	 * createDate is written only by the caller; this class does not stamp it when the object is
	 * created.
	 */
	public void setCreateDate(Date createDate) {
		writeProperty(CREATE_DATE_PROPERTY, createDate);
	}
	public Date getCreateDate() {
		return (Date)readProperty(CREATE_DATE_PROPERTY);
	}

	public void setEndDate(Date endDate) {
		writeProperty(END_DATE_PROPERTY, endDate);
	}
	public Date getEndDate() {
		return (Date)readProperty(END_DATE_PROPERTY);
	}

	/**
	 * frequency is a nullable Integer and is not checked against recurrenceType; a value of 0 or a
	 * negative number is accepted.
	 */
	public void setFrequency(Integer frequency) {
		writeProperty(FREQUENCY_PROPERTY, frequency);
	}
	public Integer getFrequency() {
		return (Integer)readProperty(FREQUENCY_PROPERTY);
	}

	public void setLastUpdateDate(Date lastUpdateDate) {
		writeProperty(LAST_UPDATE_DATE_PROPERTY, lastUpdateDate);
	}
	public Date getLastUpdateDate() {
		return (Date)readProperty(LAST_UPDATE_DATE_PROPERTY);
	}

	public void setRecurrenceType(String recurrenceType) {
		writeProperty(RECURRENCE_TYPE_PROPERTY, recurrenceType);
	}
	public String getRecurrenceType() {
		return (String)readProperty(RECURRENCE_TYPE_PROPERTY);
	}

	public void setReferences(String references) {
		writeProperty(REFERENCES_PROPERTY, references);
	}
	public String getReferences() {
		return (String)readProperty(REFERENCES_PROPERTY);
	}

	/**
	 * No check ties startDate to endDate, so an end date before the start date is stored
	 * unchanged.
	 */
	public void setStartDate(Date startDate) {
		writeProperty(START_DATE_PROPERTY, startDate);
	}
	public Date getStartDate() {
		return (Date)readProperty(START_DATE_PROPERTY);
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

	/**
	 * Adds a Log to the planLog list; the reverse flag lets Cayenne set the Log's link back to
	 * this plan when that reverse is mapped.
	 */
	public void addToPlanLog(Log obj) {
		addToManyTarget(PLAN_LOG_PROPERTY, obj, true);
	}
	public void removeFromPlanLog(Log obj) {
		removeToManyTarget(PLAN_LOG_PROPERTY, obj, true);
	}
	@SuppressWarnings("unchecked")
	public List getPlanLog() {
		return (List)readProperty(PLAN_LOG_PROPERTY);
	}


	/**
	 * Adds an Objective to planObjective, updating the Objective's reverse side where one is
	 * mapped.
	 */
	public void addToPlanObjective(Objective obj) {
		addToManyTarget(PLAN_OBJECTIVE_PROPERTY, obj, true);
	}
	public void removeFromPlanObjective(Objective obj) {
		removeToManyTarget(PLAN_OBJECTIVE_PROPERTY, obj, true);
	}
	/**
	 * Raw List of Objective objects resolved by Cayenne on first access; callers cast each
	 * element.
	 */
	@SuppressWarnings("unchecked")
	public List getPlanObjective() {
		return (List)readProperty(PLAN_OBJECTIVE_PROPERTY);
	}


}
