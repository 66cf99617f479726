/*
 * Keeps a plan record whose status, recurrence unit and child-complete action are held as enum
 * names in string attributes, with start and end dates and a frequency count. initNewRecord sets
 * defaults, and validate checks the dates, deriving a missing end date through calculateEndDate,
 * which also stores it. isComplete and isExpired test whether an active or inactive plan should
 * move on, and complete and expire record that through updateStatus, which stamps the update date.
 * toString and getFrequencyString build readable labels that encodeAsXML adds in report mode.
 */
package TelvoVel;

import TelvoVel.auto._Plan;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.apache.cayenne.xml.XMLEncoder;

public class Plan extends _Plan implements GrDataObject
{
	public enum StatusType {
		ACTIVE, INACTIVE, CANCELED, COMPLETED, EXPIRED 
	}
	
	public enum ChildrenCompleteAction {
		COMPLETE, ASK, NO_ACTION
	}
	
	public enum RecurrenceType {
		DAYS, WEEKS, MONTHS, YEARS
	}
	
	/**
	 * Used by toString to label an untitled plan by its start date, with UK month abbreviations.
	 */
	protected SimpleDateFormat dateFormat = new SimpleDateFormat ("MMM d yyyy", Locale.UK);
	
	/**
	 * Frequency 0 means no recurrence, so validate demands an explicit end date until a positive
	 * frequency is set.
	 */
	public void initNewRecord() { // set attribute default values
		Date date = new Date();
		setCreateDate(date);
		setLastUpdateDate(date);
		setStatus(StatusType.ACTIVE.toString());
		setRecurrenceType(RecurrenceType.DAYS.toString());
		setFrequency(0);
		setChildCompleteAction(ChildrenCompleteAction.ASK.toString());
	}
		
	/**
	 * Joins status, frequency phrase and title; an ACTIVE weekly plan with no title and no start
	 * date gives "ACTIVE:Weekly:Untitled", and a zero frequency drops that segment and its colon.
	 */
	public String toString() {
		String frequency = getFrequencyString();
		String title = getTitle();
		Date startDate = getStartDate();
		return getStatus()+":"+(frequency.length()>0 ? frequency+":" : "")+(title!=null && title.length()>0 ? title : 
			(startDate != null ? dateFormat.format(startDate) : "Untitled"));
	}
	
	public void validate() {
		// valueOf throws IllegalArgumentException if the stored status is not one of the enum
		// names.
		StatusType status = StatusType.valueOf(getStatus());
		Date startDate = getStartDate();
		Date endDate = getEndDate();
		Date currentDate = new Date();
		Integer frequency = getFrequency();
		
		if (startDate == null) 
			throw new GrException("Start Date has to be specified."); //validation error
		// Without an end date, a positive frequency lets the end be derived, and calculateEndDate
		// writes it onto the record as a side effect.
		if (endDate == null) {
			if (frequency <= 0)
				throw new GrException("End Date has to be specified."); //validation error
			endDate = calculateEndDate();
		}
		if (endDate.before(startDate))
			throw new GrException("End Date is before Start Date."); //validation error
		// Enum order puts ACTIVE before INACTIVE, so only these two statuses are checked for
		// having ended.
		if (status.compareTo(StatusType.INACTIVE) <= 0) {
			// One day is added so a plan ending today still passes; it fails only once now is
			// later than the end date plus one day.
			GregorianCalendar c = new GregorianCalendar();
			c.setTime(endDate);
			c.add(Calendar.DATE, 1 );
			if (c.getTime().before(currentDate))
				throw new GrException("End Date is in the past."); //validation error
		}
	}
	
	/*
	 * Calculate end date from other attributes and save
	 */
	public Date calculateEndDate() {
		// Adds frequency units to the start date, then steps back one day so the end is inclusive:
		// a start on the 10th with MONTHS and 3 ends on the 9th three months later. The start date
		// must be set.
		Date startDate = getStartDate();
		Integer frequency = getFrequency();
		RecurrenceType recurrenceType = RecurrenceType.valueOf(getRecurrenceType());
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(startDate);
		switch (recurrenceType) {
			case DAYS : calendar.add(Calendar.DATE, frequency);break;
			case MONTHS : calendar.add(Calendar.MONTH, frequency);break;
			case WEEKS : calendar.add(Calendar.DATE, frequency*7);break;
			case YEARS : calendar.add(Calendar.YEAR, frequency);break;
			default : throw new GrException("Unexpected recurrence type");
		}
		calendar.add(Calendar.DATE, -1);
		Date endDate = calendar.getTime();
		setEndDate(endDate);
		return endDate; 
	}
	
	/*
	 * Check if Plan has any related Objectives
	 */
	public boolean hasDependants() {
		// An absent list and an empty list both count as having no dependants.
		List l = getPlanObjective();
		if (l != null && l.size() > 0)
			return true;
		return false;
	}
	
	/* 
	 * Return common frequency (recurrence) phrase
	 */
	public String getFrequencyString() {
		StringBuffer s = new StringBuffer(0);
		Integer frequency = getFrequency();
		RecurrenceType recurrenceType = RecurrenceType.valueOf(getRecurrenceType());
		// Zero means no recurrence, giving an empty phrase.
		if (frequency == 0)
			return "";
		switch (recurrenceType) {
			// Common counts get words: DAYS with 7 reads "Weekly", while 14 reads "14-daily".
			case DAYS : s.append(
					frequency == 1 ? "Daily" : 
					frequency == 7 ? "Weekly" :
					frequency+"-daily" 
					);
			break;
			case MONTHS : s.append(
					frequency == 1 ? "Monthly" : 
					frequency == 2 ? "Bimonthly" :
					frequency == 3 ? "Quarterly" :
					frequency == 6 ? "Half-yearly" :
					frequency+"-monthly"
					);
			break;
			case WEEKS : s.append(
					frequency == 1 ? "Weekly" : 
					frequency == 2 ? "Biweekly" :
					frequency+"-weekly" 
					);
			break;
			case YEARS : s.append(
					frequency == 1 ? "Yearly" : 
					frequency+"-yearly"
					);
			break;
		}
		return s.toString();
	}
	
	/*
	 * Update status and last update date
	 */
	public void updateStatus(String status) {
		setStatus(status);
		setLastUpdateDate(new Date());
	}
	
	/*
	 * Return true if all dependants have been completed.
	 */
	public boolean isComplete() {
		// True only for an ACTIVE or INACTIVE plan with at least one objective, an action other
		// than NO_ACTION, and every objective at 100 percent or more; all other cases give false.
		StatusType status = StatusType.valueOf(getStatus());
		List<Objective> objectives = getPlanObjective();
		ChildrenCompleteAction action = ChildrenCompleteAction.valueOf(getChildCompleteAction());
		// if plan is active and has dependants and is not marked "no action" when dependants complete...
		if (status.compareTo(StatusType.INACTIVE) <= 0 && objectives != null && objectives.size() > 0 && !action.equals(ChildrenCompleteAction.NO_ACTION)) {
			for (Objective o : objectives) { // each dependant
				if (o.getCompletionPercent() < 100) // and is not complete
					return false;
			}
			return true;
		} else
			return false;
	}
	
	/*
	 * Set plan as complete
	 */
	public void complete() {
		updateStatus(StatusType.COMPLETED.toString());
	}
	
	/*
	 * Return true if plan should have been completed date (past date, but not marked completed).
	 */
	public boolean isExpired() {
		StatusType status = StatusType.valueOf(getStatus());
		Date endDate = getEndDate();
		// Same rule as validate: expired once now is past the end date plus one day, and only for
		// ACTIVE or INACTIVE plans.
		if (endDate != null && status.compareTo(StatusType.INACTIVE) <= 0) {
			GregorianCalendar c = new GregorianCalendar();
			c.setTime(endDate);
			c.add(Calendar.DATE, +1 );
			return c.getTime().before(new Date());
		}
		return false;
	}
	
	/*
	 * Set plan as expired
	 */
	public void expire() {
		updateStatus(StatusType.EXPIRED.toString());
	}

	/*
	 * Encode as XML, adding extra reference properties in report mode
	 */
	public void encodeAsXML(XMLEncoder encoder) {
		// The encoder must be a GrXMLEncoder or the cast throws ClassCastException; base
		// properties are written first, then the report-only extras.
		GrXMLEncoder grEncoder = (GrXMLEncoder)encoder;
		super.encodeAsXML(encoder);
		if (grEncoder.getReportMode()) {
			encoder.encodeProperty("IssueDate", new Date());
			encoder.encodeProperty("PlanRef", toString());
			encoder.encodeProperty("FrequencyRef", getFrequencyString());
			if (getEndDate() != null) {
				// A compact year-month-day form, separate from the display format used by
				// toString.
				SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
				encoder.encodeProperty("EndDateRef", f.format(getEndDate()));
			}
			String refs = getReferences();
			if (refs != null)
				encoder.encodeProperty("reference", Reference.getReferences(refs));
			List<Objective> objectives = getPlanObjective();
			if (objectives != null)
				encoder.encodeProperty("Objective", objectives);
		}
	}
}
