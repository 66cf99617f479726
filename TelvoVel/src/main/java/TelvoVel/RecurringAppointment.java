/*
 * Models an appointment that repeats every N days, weeks, months or years. It turns the stored
 * settings into a short English description, and it computes the dates on which the appointment
 * falls. getFrequencyString builds the text with help from monthDetails and getWeekdaysString.
 * calculateNextDate steps one period forward from a given date, and validate calls it repeatedly
 * to check an occurrence count against the end date. getWeekdays copies the seven weekday flags
 * into activeWeekdays, so getWeekdaysString and calculateNextDate both call it before they read
 * that array.
 */
package TelvoVel;

import TelvoVel.auto._RecurringAppointment;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class RecurringAppointment extends _RecurringAppointment {

    public enum RecurrenceType {

        DAYS,
        WEEKS,
        MONTHS,
        YEARS
    }
    /**
     * Indexed 0 for Sunday through 6 for Saturday, which is the Calendar day number minus one;
     * getWeekdays refreshes it before each use.
     */
    protected Boolean[] activeWeekdays = new Boolean[7];
    /**
     * Index 0 is a label, so indexes 1 to 7 line up with Calendar.SUNDAY to Calendar.SATURDAY.
     */
    public static String[] weekdays = new String[]{"Weekday", "Sunday", "Monday",
                "Tuesday", "Wednesday", "Thursday", "Friday",
                "Saturday"};
    public static String[] weekdayNos = new String[]{"Weekday No", "First", "Second",
                "Third", "Fourth"};
    /**
     * Ordinal suffix chosen by the last digit; monthDetails indexes it with weekdayNo, so 2 gives
     * "nd".
     */
    protected static String[] daySuffix = new String[]{"th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th"};
    public static String[] months = new String[]{"Month", "January",
                "February", "March", "April", "May", "June", "July", "August",
                "September", "October", "November", "December"};
    /**
     * Days per month, indexed by monthNo; February is 28, so validate rejects a yearly 29th of
     * February.
     */
    public static Integer[] daysInMonth = new Integer[]{0, 31,
                28, 31, 30, 31, 30, 31,
                31, 30, 31, 30, 31};

    /**
     * Both timestamps get the same instant, and every numeric setting and weekday flag is cleared;
     * the recurrence type and start date are left for the caller to set.
     */
    public void initNewRecord() {
        Date date = new Date();
        setCreateDate(date);
        setLastUpdateDate(date);
        setFrequency(0);
        setWeekday(0);
        setWeekdayNo(0);
        setDayOfMonth(0);
        setMonthNo(0);
        setOccurrences(0);
        setSunday(false);
        setMonday(false);
        setTuesday(false);
        setWednesday(false);
        setThursday(false);
        setFriday(false);
        setSaturday(false);
    }

    public String getFrequencyString() {
        StringBuffer s = new StringBuffer();
        Integer frequency = getFrequency();
        Integer dayOfMonth = getDayOfMonth();
        Integer weekday = getWeekday();
        Integer weekdayNo = getWeekdayNo();
        Integer monthNo = getMonthNo();

        // A missing or zero frequency, or a missing type, yields an empty description instead of
        // an exception; an unknown type name still makes valueOf throw IllegalArgumentException.
        if (frequency == null || frequency == 0 || getRecurrenceType() == null) {
            return "";
        }
        RecurrenceType recurrenceType = RecurrenceType.valueOf(getRecurrenceType());

        // Examples: DAYS with frequency 3 gives "Every 3 days", and MONTHS with dayOfMonth 15 and
        // frequency 2 gives "15th once in 2 months". YEARS with monthNo 3, dayOfMonth 1 and
        // frequency 1 gives "1st of Mar once a year". The day, weekday and month numbers are
        // unboxed in the MONTHS and YEARS branches, so they must be non-null there.
        switch (recurrenceType) {
            case DAYS:
                s.append("Every " + (frequency == 1 ? "day" : (frequency + " days")));
                break;
            case MONTHS:
                s.append(monthDetails(dayOfMonth, weekdayNo, weekday));
                s.append("once " + (frequency == 1 ? "a month" : ("in " + frequency + " months")));
                break;
            case WEEKS:
                switch (frequency) {
                    case 1:
                        s.append("Weekly ");
                        break;
                    case 2:
                        s.append("Be-weekly ");
                        break;
                    default:
                        s.append("Every " + frequency + " weeks ");
                }
                s.append(getWeekdaysString());
                break;
            case YEARS:
                if (monthNo > 0) {
                    if (dayOfMonth > 0 || weekdayNo > 0) {
                        s.append(monthDetails(dayOfMonth, weekdayNo, weekday));
                        s.append("of ");
                    }
                    s.append(months[monthNo].substring(0, 3)
                            + " once " + (frequency == 1 ? "a " : "in "));
                }
                // Without a month the text starts with "Every", so frequency 2 gives "Every 2
                // years"; with month 3 and no day it reads "Mar once in 2 years".
                s.append((monthNo > 0 ? "" : "Every ")
                        + (frequency == 1 ? "year" : (frequency + " years")));
                break;
        }
        return s.toString();
    }

    /**
     * Uses the day-of-month form when dayOfMonth is positive and the nth-weekday form otherwise.
     * For example, 21 gives "21st ", 11 to 13 keep "th", and weekdayNo 2 with weekday 3 gives "2nd
     * Tue ". The trailing space lets callers append directly.
     */
    protected String monthDetails(Integer dayOfMonth, Integer weekdayNo, Integer weekday) {
        StringBuffer s = new StringBuffer();

        if (dayOfMonth > 0) {
            int rem = dayOfMonth % 10;
            s.append(dayOfMonth
                    + ((rem == 1 && dayOfMonth != 11) ? "st "
                    : ((rem == 2 && dayOfMonth != 12) ? "nd "
                    : ((rem == 3 && dayOfMonth != 13) ? "rd " : "th ")))
                    );
        } else {
            s.append(weekdayNo + daySuffix[weekdayNo] + " " + weekdays[weekday].substring(0, 3) + " ");
        }
        return s.toString();
    }

    /**
     * Describes the active days either as an "on" list or as an "except" list of the inactive
     * days, and returns whichever is shorter. Days are walked from the week start, and a run of
     * three or more consecutive days collapses to "first-last". For example, with a Monday start
     * and Monday to Friday active, "on Mon-Fri" (10 characters) beats "except Sat,Sun" (14). With
     * no active day the result is just "on ".
     */
    protected String getWeekdaysString() {
        int weekStart = getWeekdays();

        StringBuffer on = new StringBuffer("on ");
        StringBuffer except = new StringBuffer("except ");

        Boolean onStarted = false;
        Boolean exceptStarted = false;
        int onSeriesCount = 0;
        int exceptSeriesCount = 0;
        Boolean hadOnDays = false;
        Boolean hadExceptDays = false;
        int lastDay = 0;
        // Separator used when the current run is closed: "," for a run of two days and "-" for
        // three or more. It is updated as the run grows.
        String interval = ",";

        // i indexes activeWeekdays from weekStart - 1 and wraps from Saturday (6) to Sunday (0); j
        // counts the seven steps.
        for (int i = weekStart - 1, j = 0; j < 7; j++, i++, i %= 7) {
            if (activeWeekdays[i]) {
                // An active day ends any run of inactive days. A one-day run is already written,
                // but a longer run still needs its last day appended; lastDay + 1 turns the array
                // index into a weekdays name index.
                if (exceptStarted && exceptSeriesCount > 1) {
                    except.append(interval + weekdays[lastDay + 1].substring(0, 3));
                }

                exceptStarted = false;
                if (onStarted == false) {
                    if (hadOnDays) {
                        on.append(",");
                    }
                    hadOnDays = true;
                    on.append(weekdays[i + 1].substring(0, 3));
                    onSeriesCount = 1;
                    onStarted = true;
                } else {
                    interval = ((++onSeriesCount > 2) ? "-" : ",");
                    // No later day will close a run that is still open on the last step, so its
                    // end is written here.
                    if (j == 6) {
                        on.append(interval + weekdays[i + 1].substring(0, 3));
                    }
                }
            } else {
                if (onStarted && onSeriesCount > 1) {
                    on.append(interval + weekdays[lastDay + 1].substring(0, 3));
                }
                onStarted = false;
                if (exceptStarted == false) {
                    if (hadExceptDays) {
                        except.append(",");
                    }
                    hadExceptDays = true;
                    except.append(weekdays[i + 1].substring(0, 3));
                    exceptSeriesCount = 1;
                    exceptStarted = true;
                } else {
                    interval = ((++exceptSeriesCount > 2) ? "-" : ",");
                    if (j == 6) {
                        except.append(interval + weekdays[i + 1].substring(0, 3));
                    }
                }
            }
            lastDay = i;
        }
        // If hadExceptDays is false, all seven days are active and the "on" form is used.
        return !hadExceptDays || on.length() <= except.length() ? on.toString() : except.toString();
    }

    /**
     * Returns the week start as a Calendar day number (1 for Sunday to 7 for Saturday), treating 0
     * from GrHelper.getWeekStart as Monday. As a side effect it loads the seven day flags into
     * activeWeekdays.
     */
    protected int getWeekdays() {
        int weekStart = GrHelper.getWeekStart();

        if (weekStart == 0) {
            weekStart = Calendar.MONDAY;
        }

        activeWeekdays[0] = getSunday();
        activeWeekdays[1] = getMonday();
        activeWeekdays[2] = getTuesday();
        activeWeekdays[3] = getWednesday();
        activeWeekdays[4] = getThursday();
        activeWeekdays[5] = getFriday();
        activeWeekdays[6] = getSaturday();
        return weekStart;
    }

    /**
     * Steps from fromDate to the next occurrence, keeping fromDate's time of day. Returns null
     * when fromDate is before the start date or the result lies past the end date. The MONTHS,
     * WEEKS and YEARS branches count the current month, week or year as one period used by
     * lowering tempFrequency.
     */
    public Date calculateNextDate(Date fromDate) {
        Integer frequency = getFrequency();
        Date startDate = getStartDate();
        Date endDate = getEndDate();
        Integer dayOfMonth = getDayOfMonth();
        Integer weekday = getWeekday();
        Integer weekdayNo = getWeekdayNo();
        Integer monthNo = getMonthNo();

        RecurrenceType recurrenceType = RecurrenceType.valueOf(getRecurrenceType());
        if (fromDate.before(startDate)) {
            return null;
        }
        if (endDate != null) {
            // The end bound becomes the start of the following day, so an occurrence at any time
            // on the end date itself is still accepted.
            endDate = GrHelper.addDays(GrHelper.getDayStart(getEndDate()), 1);
        }
        int weekStart = getWeekdays();
        GregorianCalendar calendar = new GregorianCalendar();
        int tempFrequency = frequency;

        calendar.setTime(fromDate);
        switch (recurrenceType) {
            case DAYS:
                calendar.add(Calendar.DATE, frequency);
                break;
            case MONTHS:
                if (dayOfMonth > 0) {
                    // begins "<day> of every <period> months".
                    if (dayOfMonth > calendar.get(Calendar.DATE)) {// if we are not yet there in this month.
                        // Example: from day 10 with dayOfMonth 15 and frequency 1, tempFrequency
                        // becomes 0 and the result is day 15 of the same month. From day 20 with
                        // frequency 2, two months are added and the day is set to 15.
                        tempFrequency--; // we need to recalculate for remaining periods.
                        // But, if we are already beyond end of month, skip to next month first.
                        if (calendar.get(Calendar.DATE) >= calendar.getActualMaximum(Calendar.DATE)) {
                            // Example: from the 28th of a 28-day month with dayOfMonth 30, the
                            // month is advanced first, giving day 30 of the next month. Without
                            // this step the clamp below would return the 28th again.
                            calendar.add(Calendar.MONTH, 1);
                        }
                    }
                    calendar.add(Calendar.MONTH, tempFrequency);
                    // in case it does not exist that month, go for last day of month
                    calendar.set(Calendar.DATE, Math.min(dayOfMonth, calendar.getActualMaximum(Calendar.DATE)));
                } else if (weekdayNo > 0 && weekday > 0) {
                    // begins "every <weekdayNo><weekday> of every <period> months".
                    if (weekdayNo > calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH)
                            || ((weekdayNo == calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH))
                            && ((weekday - calendar.get(Calendar.DAY_OF_WEEK) + (calendar.get(Calendar.DATE) - 1) % 7 + 7) % 7
                                > (calendar.get(Calendar.DATE) - 1) % 7))) {
                        // The test asks whether the nth target weekday still lies ahead in this
                        // month. (DATE - 1) % 7 is fromDate's offset within its seven-day block,
                        // and the longer expression is the target weekday's offset in the same
                        // block. Example: day 10 is a Wednesday and the target is the second
                        // Friday; the offsets are 2 and 4, so Friday the 12th is still ahead and
                        // the current month counts.
                        tempFrequency--;
                    }
                    calendar.add(Calendar.MONTH, tempFrequency);
                    // With DAY_OF_WEEK and DAY_OF_WEEK_IN_MONTH set last, the calendar resolves
                    // the date to that month's nth weekday when getTime is next called.
                    calendar.set(Calendar.DAY_OF_WEEK, weekday);
                    calendar.set(Calendar.DAY_OF_WEEK_IN_MONTH, weekdayNo);
                } else {
                    calendar.add(Calendar.MONTH, tempFrequency);
                }
                break;
            case WEEKS:
                // Within-week logic.
                boolean changeOfWeek = false;
                int currentWeekday;
                // Moves one day at a time until it reaches an active weekday, and each pass over
                // the week start uses up one period. At least one active day is needed or this
                // loop never ends; validate requires one for WEEKS.
                do {
                    calendar.add(Calendar.DATE, 1);
                    currentWeekday = calendar.get(Calendar.DAY_OF_WEEK);
                    if (currentWeekday == weekStart) {
                        changeOfWeek = true;
                        tempFrequency--;
                    }
                } while (activeWeekdays[currentWeekday - 1] == false);

                // Example: frequency 2, Monday only, Monday week start, starting from a Monday.
                // The loop reaches the next Monday with tempFrequency at 1, so 7 more days give
                // the Monday two weeks later. A day found later in the same week is returned with
                // no jump.
                if (changeOfWeek && tempFrequency > 0) {
                    calendar.add(Calendar.DATE, tempFrequency * 7);
                }
                break;
            case YEARS:
                // Works like the MONTHS branch. The current year counts as a period when the
                // target month is later, or when it is this month and the target day or nth
                // weekday is still ahead.
                if (monthNo > 0) {
                    // begins "<nth> <monthName> every <period> years".
                    if ((monthNo - 1) > (calendar.get(Calendar.MONTH))
                            || ((monthNo - 1) == (calendar.get(Calendar.MONTH))
                            && (dayOfMonth > calendar.get(Calendar.DATE)
                            || weekdayNo > calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH)
                            || ((weekdayNo == calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH))
                            && ((weekday - calendar.get(Calendar.DAY_OF_WEEK) + (calendar.get(Calendar.DATE) - 1) % 7 + 7) % 7
                                > (calendar.get(Calendar.DATE) - 1) % 7)))
                            )) {
                        tempFrequency--;
                    }
                    calendar.add(Calendar.YEAR, tempFrequency);
                    calendar.set(Calendar.MONTH, monthNo - 1);
                    if (dayOfMonth > 0) {
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    } else if (weekday > 0 && weekdayNo > 0) {
                        calendar.set(Calendar.DAY_OF_WEEK, weekday);
                        calendar.set(Calendar.DAY_OF_WEEK_IN_MONTH, weekdayNo);
                    }
                } else {
                    calendar.add(Calendar.YEAR, tempFrequency);
                }
                break;
            default:
                throw new GrException("Unexpected recurrence type");
        }

        // Example: with the end date on day 20 the bound is the midnight that starts day 21. A
        // result at 09:00 on day 20 is kept, while one on day 21 gives null.
        if (endDate != null && !(calendar.getTime().before(endDate))) {
            return null;
        }
        return calendar.getTime();
    }

    /**
     * Throws GrException at the first broken rule, then uses calculateNextDate to test the dates.
     * The seven day flags are unboxed only for WEEKS, and daysInMonth[month] needs a month from 1
     * to 12.
     */
    public void validate() {
        Date startDate = getStartDate();
        Date endDate = getEndDate();
        Integer frequency = getFrequency();
        Integer weekdayNo = getWeekdayNo();
        Integer weekday = getWeekday();
        Integer dayOfMonth = getDayOfMonth();
        Integer month = getMonthNo();
        RecurrenceType recurrence = RecurrenceType.valueOf(getRecurrenceType());
        Integer occurrences = getOccurrences();
        Boolean sun = getSunday();
        Boolean mon = getMonday();
        Boolean tue = getTuesday();
        Boolean wed = getWednesday();
        Boolean thu = getThursday();
        Boolean fri = getFriday();
        Boolean sat = getSaturday();

        Date nextDate = null;

        if (startDate == null) {
            throw new GrException("Start Date should be specified.");
        }
        if (frequency == null || frequency <= 0) {
            throw new GrException("Frequency should be specified.");
        }
        if (endDate != null && endDate.before(startDate)) {
            throw new GrException("End Date is before Start Date.");
        }
        if ((recurrence.equals(RecurrenceType.MONTHS) || recurrence.equals(RecurrenceType.YEARS)) 
                && (weekdayNo == null || weekdayNo <= 0) 
                && (dayOfMonth == null || dayOfMonth <= 0)) {
            throw new GrException("Day of month should be specified.");            
        }
        if (weekdayNo != null && weekdayNo > 0
                && (weekday == null || weekday <= 0)) {
            throw new GrException("Weekday should be specified.");
        }
        if (recurrence.equals(RecurrenceType.YEARS) && (month == null || month <= 0)) {
            throw new GrException("Month should be specified.");
        }
        if (recurrence.equals(RecurrenceType.WEEKS) && !(sun || mon || tue || wed || thu || fri || sat)) {
            throw new GrException("At least one weekday should be specified.");
        }
        if (recurrence.equals(RecurrenceType.YEARS)
                && dayOfMonth != null && dayOfMonth > 0
                && (dayOfMonth > daysInMonth[month])) {
            throw new GrException("Invalid day of month: " + dayOfMonth
                    + " " + months[month]);
        }
        // Without an occurrence count, an end date must leave room for at least one recurrence
        // after the start.
        if (occurrences == null || occurrences == 0) {
            if (endDate != null) {
                nextDate = calculateNextDate(startDate);
                if (nextDate == null) {
                    throw new GrException("End Date is too close for "
                            + "the recurrence period.");
                }
            }
        } else {
            if (occurrences <= 1) {
                throw new GrException("Number of occurrences should be greater than one.");
            }
            // The start date is the first occurrence, so occurrences - 1 steps follow it. Example:
            // DAYS, frequency 2 and occurrences 3 give an end date 4 days after the start when
            // none was set.
            nextDate = startDate;
            for (int i = 1; i < occurrences; i++) {
                nextDate = calculateNextDate(nextDate);
                if (nextDate == null) {
                    throw new GrException("Occurrences cannot slip beyond end date.");
                }
            }
            if (endDate == null) {
                setEndDate(nextDate);
            }
        }
    }

    /**
     * True once the last appointment date is after untilDate or is not before the end date. A
     * missing last appointment is first set to the start date and stored.
     */
    public Boolean hasAllInstances(Date untilDate) {
        Date lastApp = getLastAppointment();
        Date endDate = getEndDate();

        if (lastApp == null) {
            lastApp = getStartDate();
            setLastAppointment(lastApp);
        }
        return (lastApp.after(untilDate)
                || (endDate != null && !lastApp.before(endDate)));
    }

    /**
     * Scans for the latest appointment date; returns null for an empty list, and on equal dates
     * keeps the first one found.
     */
    public Appointment getLast() {

        List<Appointment> apps = getAppointments();
        Appointment last = null;

        for (Appointment app : apps) {
            if (last == null
                    || app.getAppointmentDate().after(last.getAppointmentDate())) {
                last = app;
            }
        }
        return last;
    }
}
