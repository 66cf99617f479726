/*
 * Checks that data survives a trip through XML: lists of Reference go through Reference.getXML and
 * Reference.getReferences, and Cayenne objects go through GrXMLEncoder and GrXMLDecoder. Every
 * test takes the one DataContext that TestDatabase.open shares across the JVM and builds its
 * objects there. The discard method rolls back whatever a test left uncommitted, so tests share
 * the database but do not see each other's pending objects. The locale test changes the JVM
 * default locale and restores it in a finally block.
 */
package TelvoVel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.apache.cayenne.access.DataContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** References through GrXML, and objects through GrXMLEncoder and GrXMLDecoder. */
public class XmlRoundTripTest {

    /**
     * The root context from TestDatabase, the same instance in every test; only the first open
     * creates the database.
     */
    private DataContext context;

    @Before
    public void open() throws Exception {
        context = TestDatabase.open();
    }

    @After
    public void discard() {
        // Drops objects a test created but did not commit, so they do not show up in the next
        // test's newObjects.
        context.rollbackChanges();
    }

    /**
     * Creates an uncommitted Project in the shared context under parent (top level when parent is
     * null); the title is set only after initNewRecord has run.
     */
    private Project project(String title, Project parent) {
        Project p = context.newObject(Project.class);
        p.setProjectParent(parent);
        p.initNewRecord();
        p.setTitle(title);
        return p;
    }

    @Test
    public void referencesSurviveXml() {
        Reference full = new Reference();
        full.setId(1);
        // Holds &, <, >, both quote kinds and a newline, so each must be escaped on encoding and
        // restored on decoding.
        full.setTitle("Q&A <\"quoted\"> 'it'\nnext line");
        full.setValue("v");
        full.setLink("http://example.org/?a=1&b=2");
        full.setAmount(25);
        // GregorianCalendar months count from 0, so this is 31 January 2024 at midnight.
        full.setDate(new GregorianCalendar(2024, 0, 31).getTime());
        full.setIndicator(true);
        full.setListingPath("Books: Novels");
        // Only the id is set, so its other fields must come back as null rather than as empty text
        // or zero.
        Reference bare = new Reference();
        bare.setId(2);

        // Both references are encoded into one string and decoded in one call; the list order must
        // be kept.
        Vector<Reference> refs = Reference.getReferences(Reference.getXML(new Vector<Reference>(Arrays.asList(full, bare))));
        assertEquals(2, refs.size());
        Reference r = refs.get(0);
        assertEquals(full.getTitle(), r.getTitle());
        assertEquals("v", r.getValue());
        assertEquals(full.getLink(), r.getLink());
        assertEquals(25, (int) r.getAmount());
        assertEquals(full.getDate(), r.getDate());
        assertEquals(Boolean.TRUE, r.getIndicator());
        assertEquals("Books: Novels", r.getListingPath());
        r = refs.get(1);
        assertEquals(2, (int) r.getId());
        assertNull(r.getTitle());
        assertNull(r.getAmount());
    }

    @Test
    public void laterUkDatesParseAfterOneInTheDefaultLocale() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.US);
        try {
            Date jan31 = new GregorianCalendar(2024, 0, 31).getTime();
            Reference first = new Reference();
            first.setId(1);
            first.setDate(jan31);
            Reference second = new Reference();
            second.setId(2);
            second.setDate(jan31);
            // The UK and default medium styles order day and month differently, so the two texts
            // differ for the same date.
            String uk = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.UK).format(jan31);
            String us = DateFormat.getDateInstance(DateFormat.MEDIUM).format(jan31);
            // replaceFirst rewrites only the first match, so the first reference carries
            // default-locale text and the second keeps the UK text.
            String xml = Reference.getXML(new Vector<Reference>(Arrays.asList(first, second))).replaceFirst(uk, us);

            Vector<Reference> refs = Reference.getReferences(xml);
            // Both texts must parse to the same instant, so parsing a default-locale date must not
            // break the UK date that follows it.
            assertEquals(jan31, refs.get(0).getDate());
            assertEquals(jan31, refs.get(1).getDate());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void reportTimeRefsUseTheTwentyFourHourClock() {
        Appointment app = context.newObject(Appointment.class);
        app.initNewRecord();
        app.setTitle("Meeting");
        app.setAppointmentDate(new GregorianCalendar(2024, 0, 31).getTime());
        // The time is 14:30 on the epoch day; report mode must write it in 24-hour form as 1430.
        app.setAppointmentTime(new GregorianCalendar(1970, 0, 1, 14, 30).getTime());
        app.setDuration(60);
        AppointmentItem item = context.newObject(AppointmentItem.class);
        item.initNewRecord(app);
        item.setTitle("Agenda");
        GrXMLEncoder encoder = new GrXMLEncoder();
        encoder.setReportMode(true);
        String xml = encoder.encode(app);

        // the appointment's own reference and that of its agenda item
        assertEquals(2, xml.split(">1430</TimeRef>", -1).length - 1);
    }

    @Test
    public void projectTreeDecodesIntoMainContext() {
        Project top = project("Top", null);
        top.setRatePerHour(new BigDecimal("12.50"));
        Date due = new GregorianCalendar(2024, 5, 30, 17, 0).getTime();
        top.setDueDate(due);
        // The empty string must come back as "" and not as null.
        top.setDescription(""); // as a dialog saves an empty field
        project("Child", top);
        String xml = new GrXMLEncoder().encode(top);

        // Project.class tells the decoder the root type; the copy must be a new object registered
        // in the shared context.
        Project copy = (Project) new GrXMLDecoder().decodeStream(new StringReader(xml), Project.class);
        assertTrue(context.newObjects().contains(copy));
        assertNotEquals(top.getObjectId(), copy.getObjectId());
        assertEquals("Top", copy.getTitle());
        assertEquals(new BigDecimal("12.50"), copy.getRatePerHour());
        assertEquals(due, copy.getDueDate());
        assertEquals("", copy.getDescription());
        List children = copy.getProjectChild();
        assertEquals(1, children.size());
        // The full path joins parent and child titles with ": ", giving "Top: Child".
        assertEquals("Top: Child", GrHelper.getFullPath((Project) children.get(0)));
        // Committing shows that the decoded tree can be saved; these rows then stay in the
        // database, because discard rolls back only uncommitted changes.
        context.commitChanges();
    }

    @Test
    public void listDecodesToList() {
        List<Project> projects = Arrays.asList(project("One", null), project("Two", null));
        String xml = new GrXMLEncoder().encode(projects);

        // A List encodes and decodes back to a List in the same order, even though the type
        // argument names Project.
        List copies = (List) new GrXMLDecoder().decodeStream(new StringReader(xml), Project.class);
        assertEquals(2, copies.size());
        assertEquals("One", ((Project) copies.get(0)).getTitle());
        assertEquals("Two", ((Project) copies.get(1)).getTitle());
    }
}
