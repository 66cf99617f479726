/*
 * Models a recurring task whose status cycles between SLEEPING, waiting for its next due date, and
 * ACTIVE, while an Activity generated from it is open. activityStatusChanged drives that cycle:
 * when the activity becomes active, enterActiveMode copies the task's fields and computed urgency
 * onto it and clears the task's dates; when the activity ends, enterSleepingMode uses
 * calculateDueDate to schedule the next occurrence, or expires the task. needsActivation,
 * needsPassivation and needsRestart are checks that pair with the activity path, passivate and
 * restart. validateTask and validateStatus enforce field and status consistency, and
 * getFrequencyString and the XML methods render the recurrence. The declaration order of the
 * status and urgency enums carries meaning, because most rules compare them with compareTo.
 */
package TelvoVel;

import TelvoVel.auto._RecurringTask;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.cayenne.xml.XMLDecoder;
import org.apache.cayenne.xml.XMLEncoder;

public class RecurringTask extends _RecurringTask implements GrDataObject {
   
   /**
    * Order matters: ACTIVE, SLEEPING and NEW sort before INACTIVE, so "compareTo(INACTIVE) < 0"
    * means live and "compareTo(NEW) > 0" means INACTIVE or any finished state.
    */
   public enum StatusType {
      ACTIVE, SLEEPING, NEW, INACTIVE, COMPLETED, EXPIRED, CANCELED
   };
   
   public enum ImportanceType {
      VERY_HIGH, HIGH, MEDIUM, LOW, VERY_LOW
   };
   
   /**
    * Lower ordinal means more urgent; escalation moves urgency toward CRITICAL by subtracting one
    * from the ordinal.
    */
   public enum UrgencyType {
      CRITICAL, IMMEDIATE, IN_FOCUS, LOW
   };
   
   public enum RecurrenceType {
      DAYS, WEEKS, MONTHS, YEARS
   };
   
   /**
    * Indexes 1 to 7 match Calendar.DAY_OF_WEEK values (SUNDAY is 1), so a stored weekday can be
    * used both here and in Calendar.set; index 0 holds the unselected label.
    */
   public static String[] weekdays = {"Weekday", "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
   public static String[] weekdayNos = {"Weekday No", "First", "Second", "Third", "Fourth"};

   /**
    * Indexed by weekdayNo (1 to 4) in monthDetails, giving "st", "nd", "rd", "th".
    */
   protected static String[] daySuffix = {"th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th"};
   
   /**
    * Months are stored 1-based here and in monthNo, while Calendar.MONTH is 0-based, hence the
    * monthNo - 1 in calculateDueDate.
    */
   public static String[] months = {"Month", "January", "February", "March", "April", "May", "June", "July", "August",
   	"September", "October", "November", "December"};
   
   /**
    * February is listed with 28 days, so validateTask rejects a yearly recurrence on the 29th of
    * February.
    */
   public static Integer[] daysInMonth = {Integer.valueOf(0), Integer.valueOf(31), Integer.valueOf(28), Integer.valueOf(31),
   	Integer.valueOf(30), Integer.valueOf(31), Integer.valueOf(30), Integer.valueOf(31),
   	Integer.valueOf(31), Integer.valueOf(30), Integer.valueOf(31), Integer.valueOf(30),
   	Integer.valueOf(31)};
   
   /**
    * Written by calculateUrgency and read right after it by enterActiveMode and getEscalationDate,
    * so it holds only the result of the latest urgency calculation.
    */
   protected Date escalationDate = null;
   
	
   /**
    * A frequency of 0 makes calculateDueDate return null and getFrequencyString return an empty
    * string until a real recurrence is entered.
    */
   public void initNewRecord() {
      Date now = new Date();
      setCreateDate(now);
      setFrequency(Integer.valueOf(0));
      setStatus(StatusType.NEW.toString());
      setImportance(ImportanceType.MEDIUM.toString());
      setUrgency(UrgencyType.LOW.toString());
      setEstimatedEffort(Integer.valueOf(0));
      setMaxUrgency(UrgencyType.LOW.toString());
      setRecurrenceType(RecurrenceType.DAYS.toString());
      setWeekday(Integer.valueOf(0));
      setWeekdayNo(Integer.valueOf(0));
      setDayOfMonth(Integer.valueOf(0));
      setMonthNo(Integer.valueOf(0));
      setEscalationDays(Integer.valueOf(0));
      setDaysInAdvance(Integer.valueOf(0));
      setCountExpiredInd(Boolean.valueOf(false));
   }

   public String toString() {
      String result = getTitle();
      // An empty or missing title falls back to a fixed label.
      if (result == null || result.length() <= 0)
         result = "Untitled";
   	return result;
   }
   
   public void validate() {
   }

   /**
    * Drives task status from activity status.
    * If activity status is changed, it overwrites task one.
    */
   public void activityStatusChanged(Activity activity) {
      // Activity.StatusType is compared by its declared order; values after INACTIVE end the
      // occurrence, values before it mean the activity is live.
      StatusType taskStatus = StatusType.valueOf(getStatus());
   	Activity.StatusType activityStatus = Activity.StatusType.valueOf(activity.getStatus());
   	
      switch (taskStatus) {
         case ACTIVE:
            if (activityStatus.compareTo(Activity.StatusType.INACTIVE) > 0 ) { //Completed or expired
               enterSleepingMode(activityStatus, activity.getStatusChangeDate());
            }
            break;
         case NEW:
         case SLEEPING:
            if (activityStatus.compareTo(Activity.StatusType.INACTIVE) < 0) { //Now active
               enterActiveMode(activity);
            }
            break;
         default:
      }
   }
   
   /**
    * Setting SLEEPING first keeps the status within what calculateDueDate accepts (ACTIVE to NEW);
    * a null statusDate makes the next date count from now.
    */
   protected void enterSleepingMode(Activity.StatusType activityStatus, Date statusDate) {
      setStatus(StatusType.SLEEPING.toString());
      
      Date nextDate = calculateDueDate(statusDate);
      Date endDate = getEndDate();
      Integer nOccurrences = getMaxOccurrences();
      Boolean countExpired = getCountExpiredInd();
      
      // An expired activity uses up an occurrence only when countExpiredInd is set; for example,
      // maxOccurrences 3 becomes 2 and the task sleeps, while 1 becomes 0 and the task expires.
      if (nOccurrences != null) {
         if (activityStatus == Activity.StatusType.EXPIRED && countExpired == false) {
            ; //Do not decrease number of occurrences
         } else {
            if (nOccurrences > 0) {
               nOccurrences--;
            }
            setMaxOccurrences(nOccurrences > 0 ? nOccurrences : 0);
         }
      }

      // Expires when occurrences are used up, when the end date falls before the next due date, or
      // when no next date exists and the end date has already passed.
      if ( (nOccurrences != null && nOccurrences <= 0) || (endDate != null && 
      	((nextDate == null && endDate.before(new Date()) ) || (nextDate != null && endDate.before(nextDate)) ) ) ) {
      	setStatus(StatusType.EXPIRED.toString());
      } else {
         // Otherwise the next due date is stored first, because calculateActivationDate derives
         // the activation date from it.
         setNextDate(nextDate);
         setActivationDate(calculateActivationDate());
      }
   }
   
   @SuppressWarnings("unchecked")
   protected void enterActiveMode(Activity activity) {
      // calculateUrgency also refreshes the escalationDate field, so it must run before that field
      // is read below and before the activation date is cleared at the end.
      UrgencyType urgency = calculateUrgency();
      String maxUrgency = getMaxUrgency();
      
      if (urgency != null) {
      	activity.setUrgency(urgency.toString());
      }
      
      activity.setEscalationDays(getEscalationDays());
      activity.setMaxUrgency(maxUrgency);
      
      // The escalation date is copied only while further escalation is possible, for example max
      // CRITICAL (ordinal 0) with current IN_FOCUS (ordinal 2).
      if (maxUrgency != null && urgency != null && UrgencyType.valueOf(maxUrgency).compareTo(urgency) < 0) {
      	activity.setEscalationDate(escalationDate);
      }
      
      activity.setTitle(getTitle());
      activity.setDescription(getDescription());
      activity.setReferences(getReferences());
      activity.setImportance(getImportance());
      activity.setActivityContact(getRecurringContact());
      activity.setMission(getTaskMission());
      activity.setActivityProject(getTaskProject());
      activity.setActivitySlot(getTaskSlot());
      activity.setEstimatedEffort(getEstimatedEffort());
      activity.setRemainingEffort(getEstimatedEffort());
      // The due date and deadline come from nextDate, so these copies must happen before nextDate
      // is cleared below.
      activity.setDueDate(getNextDate());
      activity.setDeadline(calculateDeadline(getNextDate()));
      
      setStatus(StatusType.ACTIVE.toString());
      setNextDate(null);
      setActivationDate(null);
   }
   
   /**
    * Steps forward from fromDate by whole recurrence periods until the result is not before the
    * start date, so a missing start date (treated as now) gives a date in the future. For DAYS
    * with frequency 3, fromDate the 10th and start the 20th, the loop yields the 13th, 16th, 19th
    * and returns the 22nd.
    */
   public Date calculateDueDate(Date fromDate) {
   	Integer frequency = getFrequency();
   	Date startDate = getStartDate();
   	Integer dayOfMonth = getDayOfMonth();
   	Integer weekday = getWeekday();
   	Integer weekdayNo = getWeekdayNo();
   	Integer monthNo = getMonthNo();
   	RecurrenceType recurrenceType = null;
   	Date nextDate = null;
   	GregorianCalendar cal = new GregorianCalendar();
   	// On the first step only, one period is dropped when the chosen day is still ahead in the
   	// current week, month or year, so that occurrence is not skipped.
   	boolean firstPath = true; //Used to adjust frequency for first occurrence only
      
      //Can calculate only if task is Active, Sleeping or New and has recurrence specified
   	if (getRecurrenceType() == null || frequency == null || frequency.intValue() == 0 ||
   		StatusType.valueOf(getStatus()).compareTo(StatusType.NEW) > 0) {
   		return null;
   	}
   	
   	if (fromDate == null) {
   		fromDate = new Date();
   	}
   	
   	if (startDate == null) {
   		startDate = new Date();
   	}

   	recurrenceType = RecurrenceType.valueOf(getRecurrenceType());
   	
   	do {
   		int tempFrequency = frequency;
   		
   		if (nextDate != null) {
   			fromDate = nextDate;
   		}
   		
   		cal.setTime(fromDate);

   		switch(recurrenceType) {
   			case DAYS:
   				cal.add(Calendar.DAY_OF_MONTH, frequency);
   				break;
   			case WEEKS:
   				// Example: from a Monday (2) with weekday Friday (6) and frequency 1, the count
   				// drops to 0, giving that same week's Friday; from a Friday targeting Monday, the
   				// count stays 1, giving the following Monday. GregorianCalendar adds
   				// DAY_OF_WEEK_IN_MONTH as whole weeks.
   				if (weekday > 0) {
   					if (weekday > cal.get(Calendar.DAY_OF_WEEK) && firstPath) {
   						tempFrequency--;
   					}
   					cal.set(Calendar.DAY_OF_WEEK, weekday);
   					cal.add(Calendar.DAY_OF_WEEK_IN_MONTH, tempFrequency);
   				} else {
   					cal.add(Calendar.DAY_OF_MONTH, frequency * 7);
   				}
   				break;
   			case MONTHS:
   				// From the 10th with dayOfMonth 15 and frequency 1, the result is the 15th of the
   				// same month; from the 20th it is the 15th of the next month, clamped to that
   				// month's length.
   				if (dayOfMonth > 0) {
   					if (dayOfMonth > cal.get(Calendar.DAY_OF_MONTH) && firstPath) {
   						tempFrequency--;
   						// From the last day of a short month, for example February 28 with
   						// dayOfMonth 30, the month is advanced so the result becomes March 30
   						// rather than clamping back to February 28, the start day itself.
   						if (cal.get(Calendar.DAY_OF_MONTH) >= cal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
   							cal.add(Calendar.MONTH, 1);
   						}
   					}
   					cal.add(Calendar.MONTH, tempFrequency);
   					cal.set(Calendar.DAY_OF_MONTH, Math.min(dayOfMonth, cal.getActualMaximum(Calendar.DAY_OF_MONTH)));
   				} else if (weekdayNo > 0 && weekday > 0) {
   					// The modulo term is the target weekday's offset in the current seven-day
   					// block (days 1 to 7, 8 to 14, and so on), compared with today's offset.
   					// Example: on Wednesday the 10th, targeting the second Friday, the offsets are
   					// (6-4+2+7)%7 = 4 and 9%7 = 2; since 4 > 2, the 12th is still ahead, so the
   					// current month is kept.
   					if ((weekdayNo > cal.get(Calendar.DAY_OF_WEEK_IN_MONTH) ||
   						weekdayNo == cal.get(Calendar.DAY_OF_WEEK_IN_MONTH) &&
   						(weekday - cal.get(Calendar.DAY_OF_WEEK) + (cal.get(Calendar.DAY_OF_MONTH) - 1) % 7 + 7) % 7 > (cal.get(Calendar.DAY_OF_MONTH) - 1) % 7) && firstPath) {
   						tempFrequency--;
   					}
   					// The month is moved first, then weekday and weekday number are set, so the
   					// calendar resolves the nth weekday of the target month.
   					cal.add(Calendar.MONTH, tempFrequency);
   					cal.set(Calendar.DAY_OF_WEEK, weekday);
   					cal.set(Calendar.DAY_OF_WEEK_IN_MONTH, weekdayNo);
   				} else {
   					cal.add(Calendar.MONTH, tempFrequency);
   				}
   				break;
   			case YEARS:
   				if (monthNo > 0) {
   					// The same "still ahead this year" test as the monthly case, applied to the
   					// target month and then to the day of month or nth weekday inside it.
   					if ((monthNo - 1 > cal.get(Calendar.MONTH) ||
   						monthNo - 1== cal.get(Calendar.MONTH) && (dayOfMonth > cal.get(Calendar.DAY_OF_MONTH) || 
   						weekdayNo > cal.get(Calendar.DAY_OF_WEEK_IN_MONTH) || weekdayNo == cal.get(Calendar.DAY_OF_WEEK_IN_MONTH) && 
   						(weekday - cal.get(Calendar.DAY_OF_WEEK) + (cal.get(Calendar.DAY_OF_MONTH) - 1) % 7 + 7) % 7 > (cal.get(Calendar.DAY_OF_MONTH) - 1) % 7)) && firstPath) {
   						tempFrequency--;
   					}
   					cal.add(Calendar.YEAR, tempFrequency);
   					// monthNo is 1-based and Calendar.MONTH is 0-based.
   					cal.set(Calendar.MONTH, monthNo - 1);
   					if (dayOfMonth > 0) {
   						cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
   					} else if (weekday > 0 && weekdayNo > 0) {
   						cal.set(Calendar.DAY_OF_WEEK, weekday);
   						cal.set(Calendar.DAY_OF_WEEK_IN_MONTH, weekdayNo);
   					}
   				} else {
   					cal.add(Calendar.YEAR, tempFrequency);
   				}
   				break;
   			default:
   				throw new GrException("Unexpected recurrence type");
   		}		
   		nextDate = cal.getTime();
   		// From the second pass on, whole periods are added from the previous result.
   		firstPath = false;
   	} while (nextDate != null && nextDate.compareTo(startDate) < 0);
   	
   	return nextDate;
   }
   
   /**
    * Check if due date is here but task has not been activated yet
    * @return true if task needs activation
    */
   public boolean needsActivation() {
      StatusType status = StatusType.valueOf(getStatus());
      
      // Only SLEEPING or NEW tasks that are not blocked can activate.
      if (status.compareTo(StatusType.ACTIVE) == 0 || status.compareTo(StatusType.INACTIVE) >= 0 || isPending()) {
      	return false;
      }

      Date activationDate = getActivationDate();
      
      // Activation is due once the activation date is now or in the past.
      return (activationDate != null && activationDate.compareTo(new Date()) <= 0);
   }
   
   /**
    * Check recurring task dependencies and conditions that would make it pending
    * @return true if a leading task is still open or the project is pending
    */
   @SuppressWarnings("unchecked")
   protected boolean isPending() {
   	List<RecurringTask> tasks = getLeadingTasks();
   	if (tasks != null) {
   		for (RecurringTask task : tasks) {
   			StatusType status = StatusType.valueOf(task.getStatus());
   			// A leading task in any state up to INACTIVE still blocks this one; COMPLETED, EXPIRED
   			// and CANCELED do not.
   			if (status.compareTo(StatusType.INACTIVE) <= 0) {
   				return true;
   			}
   		}
   	}
   	Project prj = getTaskProject();
   	return (prj != null && Project.StatusType.valueOf(prj.getStatus()).equals(Project.StatusType.PENDING));
   }
   
   /**
    * Check if a sleeping task with an activation date has become pending
    * @return true if task needs passivation
    */
   public boolean needsPassivation() {
   	StatusType status = StatusType.valueOf(getStatus());
   	
   	// Pairs with passivate: a scheduled sleeping task whose dependencies reopened loses its dates.
   	return (status.equals(StatusType.SLEEPING) && getActivationDate() != null && isPending());
   }
   
   public void passivate() {
   	// The status stays SLEEPING with no dates, which is the state needsRestart looks for once the
   	// block clears.
   	setNextDate(null); //Recurring task cannot be active
      setActivationDate(null);
   }

   /**
    * Check if recurring task needs to be restarted after its project becomes active, 
    * i.e. originally sleeping with no dates or new task that has not been managed yet.
    * @return True if needs restart.
    */
   public boolean needsRestart() {
   	StatusType status = StatusType.valueOf(getStatus());
   	Project p = getTaskProject();
   	Integer frequency = getFrequency();
   	
   	// A task qualifies only when it has no dates at all, so scheduled tasks are never recalculated
   	// here.
   	return (status.equals(StatusType.SLEEPING) || status.equals(StatusType.NEW)) && p != null && 
   		Project.StatusType.valueOf(p.getStatus()).equals(Project.StatusType.ACTIVE) &&
   		getNextDate() == null && getActivationDate() == null &&
   		frequency != null && frequency > 0 && !isPending(); 
   }
   
   public void restart() {
      // calculateDueDate(null) counts from now; needsRestart ensures the status is SLEEPING or
      // NEW, which calculateDueDate requires.
      setNextDate(calculateDueDate(null));
      setActivationDate(calculateActivationDate());
      setStatus(StatusType.SLEEPING.toString());
   }
   
   /**
    * Example: next date on the 10th with 3 days in advance gives the 7th; with no or zero advance
    * days, the next date itself is returned, including null.
    */
   public Date calculateActivationDate() {
   	Date activationDate = getNextDate();
   	Integer daysInAdvance = getDaysInAdvance();
   	
   	if (activationDate != null && daysInAdvance != null && daysInAdvance > 0) {
   		GregorianCalendar cal = new GregorianCalendar();
   		cal.setTime(activationDate);
   		cal.add(Calendar.DAY_OF_MONTH, -daysInAdvance);
   		activationDate = cal.getTime();
   	}
   	
   	return activationDate;
   }
   
   /**
    * A grace period of 0 makes the deadline equal the due date; a null grace period gives no
    * deadline.
    */
   public Date calculateDeadline(Date dueDate) {
   	Integer gracePeriod = getGracePeriod();
   	Date deadline = null;
   	
   	if (dueDate != null && gracePeriod != null) {
   		GregorianCalendar cal = new GregorianCalendar();
   		cal.setTime(dueDate);
   		cal.add(Calendar.DAY_OF_MONTH, gracePeriod);
   		deadline = cal.getTime();
   	}
   	
   	return deadline;
   }

   /**
    * Raises urgency one level for each full escalation interval elapsed since activation, stopping
    * at the maximum urgency or when the next step is still in the future. Example: activated on
    * the 1st, escalation 5 days, today the 12th, LOW with max CRITICAL: the 6th gives IN_FOCUS,
    * the 11th IMMEDIATE, and the 16th is future, so the result is IMMEDIATE with escalation date
    * the 16th.
    */
   public UrgencyType calculateUrgency() {
   	UrgencyType currentUrgency = UrgencyType.valueOf(getUrgency());
   	String maxUrgencyStr = getMaxUrgency();
   	UrgencyType maxUrgency = null;
   	Integer escalationDays = getEscalationDays();
   	Date activationDate = getActivationDate();
   	Date currentDate = new Date();
   	GregorianCalendar cal = new GregorianCalendar();
   	UrgencyType urgency = currentUrgency;
   	
   	// Cleared first so a stale date from an earlier call never survives the early return.
   	escalationDate = null;
   	
   	if (urgency == UrgencyType.CRITICAL || escalationDays == null || escalationDays.intValue() == 0 || activationDate == null ||
   		activationDate.after(currentDate)) {
   		return currentUrgency;
   	}
   	
   	// A missing maximum is treated as CRITICAL.
   	maxUrgency = (maxUrgencyStr == null ? UrgencyType.CRITICAL : UrgencyType.valueOf(maxUrgencyStr));
   	cal.setTime(activationDate);
   	
   	do {
   		cal.add(Calendar.DAY_OF_MONTH, escalationDays);
   		if (!cal.getTime().after(currentDate)) {
   			urgency = UrgencyType.values()[urgency.ordinal() - 1];
   		}
   	} while (!cal.getTime().after(currentDate) && urgency.ordinal() > maxUrgency.ordinal());
   	
   	// CRITICAL cannot escalate further, so it gets no escalation date.
   	if (urgency.ordinal() > 0) {
   		escalationDate = cal.getTime();
   	}
   	
   	return urgency;
   }
   
   public Date getEscalationDate() {
   	return escalationDate;
   }
   
   /**
    * Besides throwing GrException on inconsistent fields, this fills a missing activation date
    * from the due date and promotes a scheduled NEW task to SLEEPING.
    */
   public void validateTask() {
   	Integer escalationDays = getEscalationDays();
   	UrgencyType urgency = UrgencyType.valueOf(getUrgency());
   	UrgencyType maxUrgency = UrgencyType.valueOf(getMaxUrgency());
   	Date startDate = getStartDate();
   	Date endDate = getEndDate();
   	Date dueDate = getNextDate();
   	Date activationDate = getActivationDate();
   	StatusType status = StatusType.valueOf(getStatus());
   	Date currentDate = new Date();
   	Integer frequency = getFrequency();
   	Integer weekdayNo = getWeekdayNo();
   	Integer weekday = getWeekday();
   	Integer dayOfMonth = getDayOfMonth();
   	Integer month = getMonthNo();
   	RecurrenceType recurrence = RecurrenceType.valueOf(getRecurrenceType());
   	Integer occurrences = getMaxOccurrences();
   	Integer graceDays = getGracePeriod();
   	
   	// With escalation enabled, the maximum must be strictly more urgent (lower ordinal); for
   	// example, IN_FOCUS with max IN_FOCUS is rejected.
   	if (escalationDays != null && escalationDays > 0 && urgency.compareTo(maxUrgency) <= 0) {
   		throw new GrException("Maximum urgency should be greater than initial urgency.");
   	}
   	
   	if (graceDays != null && 
   		status.compareTo(StatusType.INACTIVE) < 0 && activationDate != null && dueDate == null) {
   		throw new GrException("For auto-expiration policy, due date has to be specified.");
   	}
   	
   	if (status.compareTo(StatusType.INACTIVE) < 0 && occurrences != null && occurrences <= 0) {
   		throw new GrException("For occurrence policy, number of occurrences should be greater than zero.");
   	}

   	// Date-order checks apply only to tasks not yet active or finished, since active tasks have
   	// their dates cleared.
   	if (endDate != null && (status.equals(StatusType.SLEEPING) || status.equals(StatusType.NEW))) {
   		if (endDate.before(currentDate)) {
   			throw new GrException("End Date is in the past.");
   		}
   		
   		if (startDate != null && endDate.before(startDate)) {
   			throw new GrException("End Date is before Start Date.");
   		}
   		
   		if (dueDate != null && endDate.before(dueDate)) {
   			throw new GrException("Due date is after End Date.");
   		}
   		
   		if (activationDate != null && endDate.before(activationDate)) {
   			throw new GrException("Activation Date is after End Date.");
   		}
   	}

   	if (dueDate != null && (status.equals(StatusType.SLEEPING) || status.equals(StatusType.NEW))) {
   		if (startDate != null && dueDate.before(startDate)) {
   			throw new GrException("Due Date is before Start Date.");
   		}
   		
   		if (activationDate != null && dueDate.before(activationDate)) {
   			throw new GrException("Activation Date is after Due Date.");
   		}
   	}
   	
   	// The activation date is filled before the NEW-to-SLEEPING promotion and the start-date check
   	// below, which both depend on it.
   	if (dueDate != null && activationDate == null && (status.equals(StatusType.SLEEPING) || status.equals(StatusType.NEW))) {
   		setActivationDate(calculateActivationDate());
   		activationDate = getActivationDate();
   	}
   	
   	if (activationDate != null && status.equals(StatusType.NEW)) {
   		setStatus(StatusType.SLEEPING.toString());
   		status = StatusType.valueOf(getStatus());
   	}

   	if (activationDate != null && status.equals(StatusType.SLEEPING) && startDate != null && activationDate.before(startDate)) {
   		throw new GrException("Activation Date is before Start Date.");
   	}
   	
   	if (frequency != null && frequency.intValue() > 0) {
   		if (weekdayNo != null && weekdayNo.intValue() > 0) {
   			if (weekday == null || weekday.intValue() == 0) {
   				throw new GrException("Weekday should be specified.");
   			}
   			if (recurrence.equals(RecurrenceType.YEARS) && (month == null || month.intValue() == 0)) {
   				throw new GrException("Month should be specified.");
   			}
   		}

   		if (dayOfMonth != null && dayOfMonth.intValue() > 0) {
   			if (recurrence.equals(RecurrenceType.YEARS) && (month == null || month.intValue() == 0)) {
   				throw new GrException("Month should be specified.");
   			}

   			// For example, day 31 with month 4 fails against 30 days and reports "Invalid day of
   			// month: 31 April".
   			if (month.intValue() > 0 && dayOfMonth.intValue() > daysInMonth[month.intValue()].intValue()) {
   				throw new GrException("Invalid day of month: " + dayOfMonth + " " + months[month.intValue()]);
   			}
   		}
   	}
   }

   public void validateStatus(String taskStatus) {
   	StatusType status = StatusType.valueOf(taskStatus);
   	Project p = getTaskProject();
   	
   	if (p != null) {
   		Project.StatusType projectStatus = Project.StatusType.valueOf(p.getStatus());
   		
         // Project.StatusType is compared by declared order: an ACTIVE, SLEEPING or NEW task needs
         // a project at or before NEW, and an INACTIVE task needs one at or before INACTIVE.
         if (status.compareTo(StatusType.NEW) <= 0 && projectStatus.compareTo(Project.StatusType.NEW) > 0 ||
            status.equals(StatusType.INACTIVE) && projectStatus.compareTo(Project.StatusType.INACTIVE) > 0) {
   			throw new GrException("Task cannot be more active than its project.");
   		}
   	}

   	Slot s = getTaskSlot();
   	
   	if (s != null) {
   		Slot.StatusType slotStatus = Slot.StatusType.valueOf(s.getStatus());
   		
         if (status.compareTo(StatusType.INACTIVE) < 0 && slotStatus.compareTo(Slot.StatusType.INACTIVE) >= 0) {
   			throw new GrException("Task cannot be more active than its time slot.");
   		}
   	}
   	
   	validateStatusWithMission(taskStatus, getTaskMission());
   }

   public static void validateStatusWithMission(String taskStatus, List<Mission> missions) {
   	StatusType status = StatusType.valueOf(taskStatus);
   	
   	if (missions != null) {
   		for (Mission m : missions) {
   			Mission.StatusType missionStatus = Mission.StatusType.valueOf(m.getStatus());
   		
   			// An INACTIVE mission forbids live tasks, and a mission past INACTIVE forbids any task
   			// up to INACTIVE; a null list passes.
   			if (missionStatus.equals(Mission.StatusType.INACTIVE) && status.compareTo(StatusType.INACTIVE) < 0 ||
   				missionStatus.compareTo(Mission.StatusType.INACTIVE) > 0 && status.compareTo(StatusType.INACTIVE) <= 0) {
   				throw new GrException("Task cannot be more active than its values.");
   			}
   		}
   	}
   }
   
   /**
    * Examples: DAYS 3 gives "Every 3 days", WEEKS on Monday with frequency 2 gives "Every Mon once
    * in 2 weeks", MONTHS on day 15 gives "15th once a month", and YEARS on March 1 with frequency
    * 2 gives "1st of Mar once in 2 years".
    */
   public String getFrequencyString() {
   	StringBuffer s = new StringBuffer();
   	Integer frequency = getFrequency();
   	Integer dayOfMonth = getDayOfMonth();
   	Integer weekday = getWeekday();
   	Integer weekdayNo = getWeekdayNo();
   	Integer monthNo = getMonthNo();
   	
   	if (frequency == null || frequency.intValue() == 0 || getRecurrenceType() == null) {
   		return "";
   	}
   	
   	RecurrenceType recurrenceType = RecurrenceType.valueOf(getRecurrenceType());

   	switch(recurrenceType) {
   		case DAYS:
   			s.append("Every " + (frequency == 1 ? "day" : frequency + " days"));
   			break;
   		case WEEKS:
   			if (weekday > 0) {
   				s.append("Every " + weekdays[weekday].substring(0,  3));
   				if (frequency > 1) {
   					s.append(" once in " + frequency + " weeks");
   				}
   			} else {
   				s.append("Every " + (frequency == 1 ? "week" : frequency + " weeks"));
   			}
   			break;
   		case MONTHS:
   			if (dayOfMonth > 0 || weekdayNo > 0) {
   				s.append(monthDetails(dayOfMonth, weekdayNo, weekday));
   				s.append("once " + (frequency == 1 ? "a month" : "in " + frequency + " months"));
   			} else {
   				s.append("Every " + (frequency == 1 ? "month" : frequency + " months"));
   			}
   			break;
   		case YEARS:
   			if (monthNo > 0) {
   				if (dayOfMonth > 0 || weekdayNo > 0) {
   					s.append(monthDetails(dayOfMonth, weekdayNo, weekday));
   					s.append("of ");
   				}
   				s.append(months[monthNo].substring(0,  3) + " once " + (frequency == 1 ? "a " : "in "));
   			}
   			// Without a month, the yearly text starts with "Every"; with one, the preceding text
   			// already ends in "once a " or "once in ".
   			s.append((monthNo > 0 ? "" : "Every ") + (frequency == 1 ? "year" : frequency + " years"));
   			break;
   		default:
   	}
   	
   	return s.toString();
   }
   
   protected String monthDetails(Integer dayOfMonth, Integer weekdayNo, Integer weekday) {
   	StringBuffer s = new StringBuffer();
   	
   	if (dayOfMonth > 0) {
    		int rem = dayOfMonth % 10;
    		// 11, 12 and 13 take "th" despite their last digit, while 21 gives "21st" and 22 gives
    		// "22nd".
    		s.append(dayOfMonth + (rem == 1 && dayOfMonth != 11 ? "st " : (rem == 2 && dayOfMonth != 12 ? "nd " : (rem == 3 && dayOfMonth != 13 ? "rd " : "th "))));
   	} else {
   		// For example, weekdayNo 2 with weekday 6 gives "2nd Fri ".
   		s.append(weekdayNo + daySuffix[weekdayNo] + " " + weekdays[weekday].substring(0, 3) + " ");
   	}
   	
   	return s.toString();
   }

   public void setRecurringContact(Contact recurringContact) {
      Contact oldTarget = getRecurringContact();
      // When the target changes, the new object is replaced by the instance registered under its
      // ObjectId in this object's DataContext before it is assigned; an unchanged target is passed
      // through as is.
      if (!GrHelper.compareObjects(oldTarget, recurringContact)) {
      	if (oldTarget != null) {
      		oldTarget = (Contact)(getDataContext().localObject(oldTarget.getObjectId(), null));
      	}
      	if (recurringContact != null) {
      		recurringContact = (Contact)(getDataContext().localObject(recurringContact.getObjectId(), null));
      	}
      }

      super.setRecurringContact(recurringContact);
   }

   public void setTaskProject(Project taskProject) {
      Project oldTarget = getTaskProject();
      if (!GrHelper.compareObjects(oldTarget, taskProject)) {
      	if (oldTarget != null) {
      		oldTarget = (Project)(getDataContext().localObject(oldTarget.getObjectId(), null));
      	}
      	if (taskProject != null) {
      		taskProject = (Project)(getDataContext().localObject(taskProject.getObjectId(), null));
      	}
      }

      super.setTaskProject(taskProject);
   }

   public void setTaskSlot(Slot taskSlot) {
      Slot oldTarget = getTaskSlot();
      if (!GrHelper.compareObjects(oldTarget, taskSlot)) {
      	if (oldTarget != null) {
      		oldTarget = (Slot)(getDataContext().localObject(oldTarget.getObjectId(), null));
      	}
      	if (taskSlot != null) {
      		taskSlot = (Slot)(getDataContext().localObject(taskSlot.getObjectId(), null));
      	}
      }

      super.setTaskSlot(taskSlot);
   }

   public void setMission(@SuppressWarnings("rawtypes") List values) {
   	// The to-many relationship named "taskMission" is replaced as a whole by the given list.
   	GrHelper.replaceToManyTarget(this, "taskMission", values);
   }
   
   /**
    * Check if the task has logs, activities or dependent tasks.
    * @return true if any dependants exist
    */
   public boolean hasDependants() {
      return hasDependants(this);
   }
   protected boolean hasDependants(RecurringTask task) {
   	@SuppressWarnings("rawtypes")
      List list = task.getTaskLog();
      
   	// Empty lists count as no dependants; any non-empty log, activity or dependent-task list
   	// returns true.
   	if (list != null && list.size() > 0) return true;
   	
      list = task.getRecurringActivity();
      if (list != null && list.size() > 0) return true;
      
   	list = task.getDependentTasks();
   	if (list != null && list.size() > 0) return true;
   	
   	return false;
   }
   
   public void encodeAsXML(XMLEncoder encoder) {
   	GrXMLEncoder grEncoder = (GrXMLEncoder) encoder;
   	// Flags are read before encoding because report mode turns inhibitAll on and must restore it
   	// at the end.
   	Boolean inhibitAll = grEncoder.getInhibitAll();
   	Boolean encodeActivities = grEncoder.getEncodeActivities();
   	Boolean encodeContact = grEncoder.getEncodeContact();
      Boolean encodeLogs = grEncoder.getEncodeLogs();

   	super.encodeAsXML(encoder);
   	
   	if (grEncoder.getReportMode()) {
   		grEncoder.setInhibitAll(true);
   		encoder.encodeProperty("IssueDate", new Date());
      	encoder.encodeProperty("FrequencyRef", getFrequencyString());
      	StatusType status = StatusType.valueOf(getStatus());
         // The list position equals the enum ordinal, so SLEEPING is written as 1.
         encoder.encodeProperty("StatusRef", Arrays.asList(StatusType.values()).indexOf(status));
         SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
         encoder.encodeProperty("StatusDateRef", dateFormat.format(getLastUpdateDate()));
         String refs = getReferences();
         if (refs != null) {
         	encoder.encodeProperty("reference", Reference.getReferences(refs));
         }
         Project project = getTaskProject();
         if (project != null) {
         	encoder.encodeProperty("ProjectRef", GrHelper.getFullPath(project));
         }
         @SuppressWarnings("unchecked")
			List<Activity> activities = getRecurringActivity();
         if (activities != null && encodeActivities) {
         	encoder.encodeProperty("Activity", activities);
         }
         Contact contact = getRecurringContact();
         if (contact != null) {
         	// The contact is either nested in full or written only as its text form, depending on
         	// the encoder flag.
         	if (encodeContact) {
         		encoder.encodeProperty("Contact", contact);
         	} else {
         		encoder.encodeProperty("ContactRef", contact.toString());
         	}
         }
         Slot slot = getTaskSlot();
         if (slot != null) {
         	encoder.encodeProperty("SlotRef", GrHelper.getFullPath(slot));
         }
         @SuppressWarnings("unchecked")
			List<Mission> mission = getTaskMission();
         if (mission != null) {
         	// Each linked mission adds its own ValueRef entry with its full path.
         	for (Mission m : mission) {
         		encoder.encodeProperty("ValueRef", GrHelper.getFullPath(m));
         	}
         }
         @SuppressWarnings("rawtypes")
			List logs = getTaskLog();
         if (logs != null && encodeLogs) {
         	encoder.encodeProperty("Log", logs);
         }
         
         grEncoder.setInhibitAll(inhibitAll);
   	}
   }
   
   /**
    * Start sleeping (reset to unmanaged state)
    */
   public void decodeFromXML(XMLDecoder decoder) {
   	super.decodeFromXML(decoder);
   	
   	StatusType status = StatusType.valueOf(getStatus());
   	
   	// Treated like an expired activity with no status date: the next due date counts from now, and
   	// occurrences drop only when countExpiredInd is set.
   	if (status.equals(StatusType.ACTIVE)) {
   		enterSleepingMode(Activity.StatusType.EXPIRED, null);
   	}
   }
   
}
