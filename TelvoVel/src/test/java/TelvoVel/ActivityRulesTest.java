/*
 * Checks the validation rules of Activity against a test database: due dates bounded by the
 * enclosing activity, status no more active than the parent, dependency checks for self,
 * duplicate, circular and cross-hierarchy links, moves under a leading activity, and the child
 * order new activities receive. Each test builds unsaved activities in a fresh context and rolls
 * them back afterwards, and expects GrException wherever a rule is broken.
 */
package TelvoVel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.cayenne.access.DataContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Validation rules of activities: dates, status and dependencies. */
public class ActivityRulesTest {

    /**
     * Relationship names handed to GrHelper.validateNewDependency, which reads the dependency
     * links through these names.
     */
    private static final String LEADING = "leadingActivities";
    private static final String DEPENDING = "dependingActivities";

    private DataContext context;

    @Before
    public void open() throws Exception {
        context = TestDatabase.open();
    }

    @After
    public void discard() {
        // Discards the objects each test created, so uncommitted activities do not stay pending in
        // the context for the next test.
        context.rollbackChanges();
    }

    private Activity activity(String title, Activity parent) {
        Activity a = context.newObject(Activity.class);
        // The parent is set before initNewRecord; newActivitiesGoLastAmongSiblings expects a first
        // child to get order 1, which it can only do if the order is counted among the children of
        // a parent already set.
        a.setActivityParent(parent);
        a.initNewRecord();
        a.setTitle(title);
        return a;
    }

    /**
     * January 2024 with minutes zero; month 0 is January in GregorianCalendar.
     */
    private static Date date(int day, int hour) {
        return new GregorianCalendar(2024, 0, day, hour, 0).getTime();
    }

    @Test
    public void dueDateCannotPassThatOfEnclosingActivity() {
        Activity parent = activity("Parent", null);
        parent.setDueDate(date(10, 0));
        Activity child = activity("Child", parent);
        child.setDueDate(date(10, 17)); // same day, later hour
        child.validate();
        // One day past the parent's due date fails, while a later hour on the same day passed
        // above, so the comparison is by day.
        child.setDueDate(date(11, 0));
        assertThrows(GrException.class, () -> child.validate());
    }

    @Test
    public void missingDatesDoNotConstrain() {
        // Neither parent nor child has dates, so a child spanning 1 to 11 January passes.
        Activity parent = activity("Parent", null);
        Activity child = activity("Child", parent);
        child.setStartDate(date(1, 0));
        child.setDueDate(date(11, 0));
        child.validate();
    }

    @Test
    public void subActivityCannotBeMoreActiveThanParent() {
        Activity parent = activity("Parent", null);
        // Inactive parent with an active child must fail validation of the child.
        parent.setStatus(Activity.StatusType.INACTIVE.toString());
        Activity child = activity("Child", parent);
        child.setStatus(Activity.StatusType.ACTIVE.toString());
        assertThrows(GrException.class, () -> child.validate());
    }

    @Test
    public void newDependencyMustNotBeSelfDuplicateOrCircular() {
        Activity a = activity("A", null);
        Activity b = activity("B", null);
        Activity c = activity("C", null);
        // a waits for b and b waits for c, giving the chain a, b, c.
        a.addToLeadingActivities(b);
        b.addToLeadingActivities(c);
        // Rejected in turn: a waiting for itself, a waiting for b a second time, and c waiting for
        // a, which closes a circle through b. The last call passes because a waiting for c
        // directly adds no cycle.
        assertThrows(GrException.class, () -> GrHelper.validateNewDependency(a, a, LEADING, DEPENDING, true));
        assertThrows(GrException.class, () -> GrHelper.validateNewDependency(a, b, LEADING, DEPENDING, true));
        assertThrows(GrException.class, () -> GrHelper.validateNewDependency(c, a, LEADING, DEPENDING, true));
        GrHelper.validateNewDependency(a, c, LEADING, DEPENDING, true);
    }

    @Test
    public void newDependencyMustNotCrossTheHierarchy() {
        Activity parent = activity("Parent", null);
        Activity child = activity("Child", parent);
        Activity other = activity("Other", null);
        assertThrows(GrException.class, () -> GrHelper.validateNewDependency(child, parent, LEADING, DEPENDING, true));
        // other waits for parent, which completes after child: child cannot wait for other
        other.addToLeadingActivities(parent);
        assertThrows(GrException.class, () -> GrHelper.validateNewDependency(child, other, LEADING, DEPENDING, true));
    }

    @Test
    public void activityCannotMoveUnderItsLead() {
        Activity lead = activity("Lead", null);
        lead.setStatus(Activity.StatusType.ACTIVE.toString());
        Activity other = activity("Other", null);
        other.setStatus(Activity.StatusType.ACTIVE.toString());
        Activity a = activity("A", null);
        a.addToLeadingActivities(lead);
        a.setStatus(Activity.StatusType.PENDING.toString());

        // Moving a under the activity it waits for fails; the following assertion shows the failed
        // check leaves the parent unset.
        assertThrows(GrException.class, () -> a.validate(lead, false));
        assertNull(a.getActivityParent());
        // Validation against an allowed new parent succeeds but does not itself set the parent, so
        // it stays null.
        a.validate(other, false);
        assertNull(a.getActivityParent());
    }

    @Test
    public void newActivitiesGoLastAmongSiblings() {
        Activity first = activity("First", null);
        Activity second = activity("Second", null);
        // Top-level activities count upward among themselves, while the children of first start
        // again at 1.
        assertEquals(first.getChildOrder() + 1, (int) second.getChildOrder());
        Activity child = activity("Child", first);
        assertEquals(1, (int) child.getChildOrder());
        assertEquals(2, (int) activity("Child 2", first).getChildOrder());
    }
}
