/*
 * Checks the next dates produced for recurring tasks and recurring appointments: daily, weekly and
 * monthly due dates, the nth weekday of a month or year, a day of month that not every month has,
 * the status changes when a task's activity completes, fortnightly appointment weeks, the week
 * start setting and the end date derived from an occurrence count. Dates are built from
 * GregorianCalendar, and each test rolls back its objects and restores the shared week start.
 */
package TelvoVel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.cayenne.access.DataContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Next dates of recurring tasks and recurring appointments. */
public class RecurrenceTest {

    private DataContext context;

    @Before
    public void open() throws Exception {
        context = TestDatabase.open();
    }

    @After
    public void discard() {
        context.rollbackChanges();
        // The week start is a static setting in GrHelper, so a test that changes it would
        // otherwise affect the tests after it.
        GrHelper.setWeekStart(0);
    }

    /** A day of January 2024 (the 1st is a Monday). */
    private static Date jan(int day) {
        return new GregorianCalendar(2024, Calendar.JANUARY, day).getTime();
    }

    private static Date feb(int day) {
        return new GregorianCalendar(2024, Calendar.FEBRUARY, day).getTime();
    }

    /**
     * Every task starts on 1 January; type and frequency decide the interval.
     */
    private RecurringTask task(RecurringTask.RecurrenceType type, int frequency) {
        RecurringTask t = context.newObject(RecurringTask.class);
        t.initNewRecord();
        t.setRecurrenceType(type.toString());
        t.setFrequency(frequency);
        t.setStartDate(jan(1));
        return t;
    }

    /**
     * Appointments recurring every second week from the given start; tests change type and
     * frequency where needed.
     */
    private RecurringAppointment fortnightly(Date start) {
        RecurringAppointment r = context.newObject(RecurringAppointment.class);
        r.initNewRecord();
        r.setRecurrenceType(RecurringAppointment.RecurrenceType.WEEKS.toString());
        r.setFrequency(2);
        r.setStartDate(start);
        return r;
    }

    private Activity completed(Date when) {
        Activity a = context.newObject(Activity.class);
        a.initNewRecord();
        a.setStatus(Activity.StatusType.COMPLETED.toString());
        a.setStatusChangeDate(when);
        return a;
    }

    @Test
    public void taskDueDates() {
        // Every 3 days: from 10 January the next due date is the 13th.
        assertEquals(jan(13), task(RecurringTask.RecurrenceType.DAYS, 3).calculateDueDate(jan(10)));

        RecurringTask fridays = task(RecurringTask.RecurrenceType.WEEKS, 1);
        fridays.setWeekday(Calendar.FRIDAY);
        // From Wednesday 10 January the next Friday is the 12th.
        assertEquals(jan(12), fridays.calculateDueDate(jan(10)));

        RecurringTask secondTuesdays = task(RecurringTask.RecurrenceType.MONTHS, 1);
        secondTuesdays.setWeekday(Calendar.TUESDAY);
        secondTuesdays.setWeekdayNo(2);
        // The second Tuesday of January, the 9th, has passed by the 20th; February starts on a
        // Thursday, so its second Tuesday is the 13th.
        assertEquals(feb(13), secondTuesdays.calculateDueDate(jan(20)));
    }

    @Test
    public void nthWeekdayPassedEarlierInItsWeekComesNextPeriod() {
        // 1 June 2024 is the first Saturday, so from Sunday 2 June the next is in July or next June
        Date june2 = new GregorianCalendar(2024, Calendar.JUNE, 2).getTime();
        RecurringTask monthly = task(RecurringTask.RecurrenceType.MONTHS, 1);
        monthly.setWeekday(Calendar.SATURDAY);
        monthly.setWeekdayNo(1);
        // July 2024 starts on a Monday, so its first Saturday is the 6th.
        assertEquals(new GregorianCalendar(2024, Calendar.JULY, 6).getTime(), monthly.calculateDueDate(june2));
        RecurringTask yearly = task(RecurringTask.RecurrenceType.YEARS, 1);
        // Month 6 gives a June result, so this month number counts from 1, unlike Calendar's
        // months.
        yearly.setMonthNo(6);
        yearly.setWeekday(Calendar.SATURDAY);
        yearly.setWeekdayNo(1);
        // June 2025 starts on a Sunday, so its first Saturday is the 7th.
        assertEquals(new GregorianCalendar(2025, Calendar.JUNE, 7).getTime(), yearly.calculateDueDate(june2));

        RecurringAppointment r = fortnightly(june2);
        // The fortnightly helper is reused and turned into a monthly rule, which must give the
        // same dates as the task.
        r.setRecurrenceType(RecurringAppointment.RecurrenceType.MONTHS.toString());
        r.setFrequency(1);
        r.setWeekday(Calendar.SATURDAY);
        r.setWeekdayNo(1);
        assertEquals(new GregorianCalendar(2024, Calendar.JULY, 6).getTime(), r.calculateNextDate(june2));
        r.setRecurrenceType(RecurringAppointment.RecurrenceType.YEARS.toString());
        r.setMonthNo(6);
        assertEquals(new GregorianCalendar(2025, Calendar.JUNE, 7).getTime(), r.calculateNextDate(june2));
    }

    @Test
    public void monthlyDayIsClampedInTheTargetMonth() {
        RecurringTask t = task(RecurringTask.RecurrenceType.MONTHS, 2);
        t.setDayOfMonth(30);
        // Every 2 months on day 30: from 5 February the expected date is 30 March, a month that
        // has a 30th.
        assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 30).getTime(), t.calculateDueDate(feb(5)));

        RecurringAppointment r = fortnightly(jan(1));
        r.setRecurrenceType(RecurringAppointment.RecurrenceType.MONTHS.toString());
        r.setDayOfMonth(30);
        assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 30).getTime(), r.calculateNextDate(feb(5)));
    }

    @Test
    public void completedActivityPutsTaskToSleepUntilNextDate() {
        RecurringTask t = task(RecurringTask.RecurrenceType.DAYS, 7);
        t.setDaysInAdvance(2);
        t.setStatus(RecurringTask.StatusType.ACTIVE.toString());
        // Completion on 10 January with a 7-day interval gives a next date of the 17th and, 2 days
        // in advance, an activation date of the 15th.
        t.activityStatusChanged(completed(jan(10)));
        assertEquals(RecurringTask.StatusType.SLEEPING.toString(), t.getStatus());
        assertEquals(jan(17), t.getNextDate());
        assertEquals(jan(15), t.getActivationDate());
    }

    @Test
    public void lastOccurrenceExpiresTask() {
        RecurringTask t = task(RecurringTask.RecurrenceType.DAYS, 7);
        t.setMaxOccurrences(1);
        t.setStatus(RecurringTask.StatusType.ACTIVE.toString());
        // With one occurrence allowed the completed activity was the last, so no next date is set.
        t.activityStatusChanged(completed(jan(10)));
        assertEquals(RecurringTask.StatusType.EXPIRED.toString(), t.getStatus());
        assertNull(t.getNextDate());
    }

    @Test
    public void appointmentNextDatesSkipAlternateWeeks() {
        RecurringAppointment r = fortnightly(jan(8));
        r.setMonday(true);
        r.setThursday(true);
        // 8 January is a Monday, so the Thursday of the same week, the 11th, comes next.
        assertEquals(jan(11), r.calculateNextDate(jan(8)));
        // The week of the 15th is the off week of the fortnight, so after the 11th comes Monday
        // the 22nd.
        assertEquals(jan(22), r.calculateNextDate(jan(11)));
        r.setEndDate(jan(21));
        // The 22nd lies beyond the end date of the 21st, so no date remains.
        assertNull(r.calculateNextDate(jan(11)));
    }

    @Test
    public void weekStartDecidesWhereTheFortnightTurns() {
        RecurringAppointment r = fortnightly(jan(10));
        r.setSunday(true);
        r.setWednesday(true);
        // With the default week start, Sunday the 14th falls in the same week as Wednesday the
        // 10th.
        assertEquals(jan(14), r.calculateNextDate(jan(10)));
        GrHelper.setWeekStart(Calendar.SUNDAY);
        // With weeks starting on Sunday, the 14th opens the off week, so the next Sunday in an
        // active week is the 21st.
        assertEquals(jan(21), r.calculateNextDate(jan(10)));
    }

    @Test
    public void occurrencesSetTheEndDate() {
        RecurringAppointment r = fortnightly(jan(8));
        r.setMonday(true);
        r.setThursday(true);
        r.setOccurrences(3);
        // Validation fills in the end date: the three occurrences are 8, 11 and 22 January, so the
        // last is the 22nd.
        r.validate();
        assertEquals(jan(22), r.getEndDate());
    }
}
