/*
 * Checks the validation rules of Project and how edits made in a child context reach the main one.
 * Tests cover status against the project's activities, the pending status and leading projects,
 * moves under a dependant project, copying parent and missions from an edit context, and summing
 * effort from logs where one has none. Objects are created with initNewRecord and rolled back
 * after each test.
 */
package TelvoVel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import java.util.Collections;

import org.apache.cayenne.access.DataContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Validation rules of projects, and the edit copies the detail dialogs work on. */
public class ProjectRulesTest {

    private DataContext context;

    @Before
    public void open() throws Exception {
        context = TestDatabase.open();
    }

    @After
    public void discard() {
        context.rollbackChanges();
    }

    private Project project(String title) {
        Project p = context.newObject(Project.class);
        p.initNewRecord();
        p.setTitle(title);
        return p;
    }

    @Test
    public void projectCannotBeLessActiveThanItsActivities() {
        Project p = project("Project");
        Activity a = context.newObject(Activity.class);
        a.initNewRecord();
        a.setActivityProject(p);
        a.setStatus(Activity.StatusType.ACTIVE.toString());
        p.setStatus(Project.StatusType.INACTIVE.toString());
        assertThrows(GrException.class, () -> p.validate());
        a.setStatus(Activity.StatusType.INACTIVE.toString());
        p.validate();
    }

    @Test
    public void pendingNeedsAnOpenLeadingProject() {
        Project lead = project("Lead");
        Project p = project("Project");
        p.setStatus(Project.StatusType.PENDING.toString());
        // PENDING with no leading project fails; after adding one it passes, and NEW with that
        // lead still attached is expected to fail.
        assertThrows(GrException.class, () -> p.validate());
        p.addToLeadingProjects(lead);
        p.validate();
        p.setStatus(Project.StatusType.NEW.toString());
        assertThrows(GrException.class, () -> p.validate());
    }

    @Test
    public void projectCannotMoveUnderItsDependant() {
        Project lead = project("Lead");
        Project dependant = project("Dependant");
        dependant.addToLeadingProjects(lead);
        // lead may not be placed under dependant, which waits for it.
        assertThrows(GrException.class, () -> lead.validate(dependant, false));
    }

    @Test
    public void editCopyTakesTargetsFromMainContext() {
        Project parent = project("Parent");
        Project p = project("Project");
        Mission m1 = context.newObject(Mission.class);
        m1.initNewRecord();
        Mission m2 = context.newObject(Mission.class);
        m2.initNewRecord();
        p.setMission(Arrays.asList(m1));
        // The commit saves p and both missions before the child context copies p.
        context.commitChanges();

        DataContext edit = context.createChildDataContext();
        Project copy = (Project) edit.localObject(p.getObjectId(), null);
        copy.setProjectParent(parent);
        // A null entry in the list is passed over: the result holds only m2, and m1 is dropped.
        copy.setMission(Arrays.asList(m2, null));
        // commitChangesToParent pushes the copy's changes into the main context only, without
        // writing to the database.
        edit.commitChangesToParent();
        assertSame(parent, p.getProjectParent());
        assertEquals(Collections.singletonList(m2), p.getProjectMission());
    }

    @Test
    public void actualEffortPassesOverALogWithoutEffort() {
        Project p = project("Logged");
        Activity a = context.newObject(Activity.class);
        a.initNewRecord();
        // One log with a null effort and one with 90.
        for (Integer effort : new Integer[] {null, 90}) {
            Log log = context.newObject(Log.class);
            log.setEffort(effort);
            log.setLogProject(p);
            log.setLogActivity(a);
        }
        // The null effort counts as nothing rather than failing, so the project and the activity
        // each sum to 90.
        assertEquals(90, (int) p.getActualEffort(false));
        assertEquals(90, (int) a.getActualEffort(false));
    }
}
