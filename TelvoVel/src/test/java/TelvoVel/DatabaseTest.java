/*
 * Round trips objects through the Cayenne mapping into the test database: saves linked projects,
 * an activity, a contact with two tags and an appointment with two items, then reads them back in
 * a separate context and checks attributes and both sides of each relationship. A second test runs
 * the named backup query and checks the directory it writes. Unlike the other test classes these
 * commit their changes.
 */
package TelvoVel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.cayenne.access.DataContext;
import org.junit.Test;

/** Round trips through the Cayenne mapping (cayenne.xml, the DataMap, the Derby node). */
public class DatabaseTest {

    @Test
    public void savesAndReadsBackRelatedObjects() throws Exception {
        DataContext context = TestDatabase.open();

        Project parent = context.newObject(Project.class);
        parent.setTitle("Parent");
        Project child = context.newObject(Project.class);
        child.setTitle("Child");
        child.setProjectParent(parent);
        Activity activity = context.newObject(Activity.class);
        activity.setTitle("Task");
        activity.setReferences("<Refs/>");
        activity.setActivityProject(child);

        Contact contact = context.newObject(Contact.class);
        contact.setContactName("Ann");
        Tag work = context.newObject(Tag.class);
        work.setTitle("work");
        work.setIsPrivate(Boolean.TRUE);
        Tag home = context.newObject(Tag.class);
        home.setTitle("home");
        contact.addToTags(work);
        contact.addToTags(home);

        // A fixed millisecond value, so the saved date can be compared exactly after the round
        // trip.
        Date date = new Date(1300000000000L);
        Appointment app = context.newObject(Appointment.class);
        app.setTitle("Meeting");
        app.setAppointmentDate(date);
        for (int i = 1; i <= 2; i++) {
            AppointmentItem item = context.newObject(AppointmentItem.class);
            item.setTitle("Item " + i);
            item.setItemOrder(i);
            item.setAppointment(app);
        }
        // One commit writes every new object; Cayenne orders the inserts so parents exist before
        // the rows that refer to them.
        context.commitChanges();

        // A separate context, so the objects below are obtained anew from the stored data rather
        // than being the first context's instances.
        DataContext fresh = DataContext.createDataContext();
        Project p = (Project) fresh.localObject(parent.getObjectId(), null);
        List<?> children = p.getProjectChild();
        assertEquals(1, children.size());
        Project c = (Project) children.get(0);
        assertEquals("Child", c.getTitle());
        // Within one context the same row maps to one object, which is why assertSame holds
        // between p and the child's parent.
        assertSame(p, c.getProjectParent());
        Activity a = (Activity) c.getProjectActivity().get(0);
        assertEquals("Task", a.getTitle());
        assertEquals("<Refs/>", a.getReferences());

        Contact ct = (Contact) fresh.localObject(contact.getObjectId(), null);
        assertEquals(2, ct.getTags().size());
        Tag t = (Tag) fresh.localObject(work.getObjectId(), null);
        assertEquals(Boolean.TRUE, t.getIsPrivate());
        // The tag's contacts list must hold the contact, showing the many-to-many link is readable
        // from both ends.
        assertTrue(t.getContacts().contains(ct));

        Appointment ap = (Appointment) fresh.localObject(app.getObjectId(), null);
        assertEquals(date, ap.getAppointmentDate());
        assertEquals(2, ap.getAppointmentItems().size());
        for (AppointmentItem item : ap.getAppointmentItems()) {
            assertSame(ap, item.getAppointment());
        }

        // deleting the appointment cascades to its items
        fresh.deleteObject(ap);
        fresh.commitChanges();
        // The query counts every AppointmentItem in the database, so this holds only if no other
        // committed items exist there.
        assertEquals(0, DataContext.createDataContext().performQuery(
            new org.apache.cayenne.query.SelectQuery(AppointmentItem.class)).size());
    }

    @Test
    public void backupQueryWritesBackupDirectory() throws Exception {
        DataContext context = TestDatabase.open();
        // The backup target lies inside a new temporary directory and does not exist before the
        // query runs.
        File dir = new File(Files.createTempDirectory("grbackup").toFile(), "MyGoldenRulesDbBackup");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("backupdir", dir.toString());
        // The named query takes its target directory from the backupdir parameter.
        context.performNonSelectingQuery("BackupQuery", params);
        // The query is expected to create a subdirectory named after the database inside the given
        // directory.
        assertTrue(new File(dir, "MyGoldenRulesDb").isDirectory());
    }
}
