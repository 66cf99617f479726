/*
 * Drives the Values, Slots, Tags and Listings tree tabs and the Schedule sub-tab on the shared
 * test database. Each tab test builds its panel on the event thread and creates a parent and a
 * child record through the New dialog. It then edits a record, works a sub-tab, removes the child
 * and saves. Finally it reads the records back through a new DataContext. Actions that open modal
 * dialogs are queued with invokeLater, and the test thread waits for the window with await. The
 * dialog is filled and OK is clicked on the event thread, then an empty event-thread task lets the
 * rest of the action finish. node returns the first row whose text matches the title.
 */
package fendara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import TelvoVel.Activity;
import TelvoVel.Appointment;
import TelvoVel.AppointmentItem;
import TelvoVel.Listing;
import TelvoVel.Mission;
import TelvoVel.Project;
import TelvoVel.Slot;
import TelvoVel.Tag;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.apache.cayenne.access.DataContext;
import org.apache.cayenne.exp.ExpressionFactory;
import org.apache.cayenne.query.SelectQuery;
import org.jdesktop.swingx.JXTable;
import org.junit.Before;
import org.junit.Test;

/** The Values, Slots, Tags and Listings tabs driven through their actions and dialogs on a new database,
 *  and the Schedule sub-tab under a value, a project and an activity. */
public class TreeTabsTest {

    @Before
    public void openDatabase() throws Exception {
        // The database opens once per JVM; later calls return the same controller.
        TestDatabase.open();
    }

    @Test(timeout = 120000)
    public void valuesTab() throws Exception {
        // Swing components are built on the event thread.
        MissionTabPanel panel = onEdt(() -> new MissionTabPanel(null));
        MissionTabController c = panel.controller;
        MissionModel model = MissionModel.getModel();

        // With the insertion node selected, New adds Health there. Selecting Health next makes
        // Sleep its child.
        select(panel, model.getInsertionNode());
        dialog(c.newAction, MissionDetailsDialog.class, d -> d.titleText.setText("Health"));
        GrTreeTableNode health = node(model, "Health");
        select(panel, health);
        dialog(c.newAction, MissionDetailsDialog.class, d -> d.titleText.setText("Sleep"));
        GrTreeTableNode sleep = node(model, "Sleep");
        // The parent link is checked both in the tree and in the data objects.
        assertSame(health, sleep.getParent());
        assertSame(health.getUserObject(), ((Mission) sleep.getUserObject()).getMissionParent());

        // an inactive value moves to its section and takes its sub-values along
        select(panel, health);
        dialog(c.editAction, MissionDetailsDialog.class, d -> d.statusText.setSelectedItem(Mission.StatusType.INACTIVE));
        // After the edit, Health's parent is the section node labelled "Inactive", whose user
        // object is that label.
        assertEquals("Inactive", ((GrTreeTableNode) health.getParent()).getUserObject());
        // Sleep is a sub-value and takes the inactive status along with Health.
        assertEquals("INACTIVE", ((Mission) sleep.getUserObject()).getStatus());

        // an activity added in the Activities sub-tab is linked to the selected value
        select(panel, model.getInsertionNode());
        dialog(c.newAction, MissionDetailsDialog.class, d -> d.titleText.setText("Family"));
        GrTreeTableNode family = node(model, "Family");
        select(panel, family);
        // With Family selected, the Activities sub-tab's New creates Walk linked to Family.
        dialog(panel.activityPanel.controller.newAction, ActivityDetailsDialog.class, d -> d.titleText.setText("Walk"));
        assertEquals(1, rows(panel.activityPanel.controller));
        select(panel, health);
        // Selecting Health switches the sub-tab to Health's activities, which are none.
        assertEquals(0, rows(panel.activityPanel.controller));

        // Removes Sleep, answering Yes to the confirmation.
        remove(panel, c.removeAction, sleep);

        // moving a value to a section gives it the section's status
        select(panel, health);
        // Moving Health into the Completed section sets its status to COMPLETED. It ends up two
        // levels below the section node.
        pick(c.moveAction, model, model.findNode("Completed"));
        assertEquals("COMPLETED", ((Mission) health.getUserObject()).getStatus());
        assertEquals("Completed", ((GrTreeTableNode) health.getParent().getParent()).getUserObject());

        save();
        // Reads from a new context, so the values come from the committed database.
        assertEquals("COMPLETED", ((Mission) saved(Mission.class, "Health").get(0)).getStatus());
        assertTrue(saved(Mission.class, "Sleep").isEmpty());
        // The Family-to-Walk link survived the save.
        assertEquals("Walk", ((Mission) saved(Mission.class, "Family").get(0)).getMissionActivity().get(0).toString());
    }

    @Test(timeout = 120000)
    public void slotsTab() throws Exception {
        SlotTabPanel panel = onEdt(() -> new SlotTabPanel(null));
        SlotTabController c = panel.controller;
        SlotModel model = SlotModel.getModel();

        // The slots test follows the same steps as the values test: a top-level Mornings with a
        // child Early.
        select(panel, model.getInsertionNode());
        dialog(c.newAction, SlotDetailsDialog.class, d -> d.titleText.setText("Mornings"));
        GrTreeTableNode mornings = node(model, "Mornings");
        select(panel, mornings);
        dialog(c.newAction, SlotDetailsDialog.class, d -> d.titleText.setText("Early"));
        GrTreeTableNode early = node(model, "Early");
        assertSame(mornings.getUserObject(), ((Slot) early.getUserObject()).getSlotParent());

        select(panel, mornings);
        // Type and status are changed in one edit. Early, the child, also turns inactive.
        dialog(c.editAction, SlotDetailsDialog.class, d -> {
            d.typeText.setSelectedItem(Slot.SlotType.GROUP);
            d.statusText.setSelectedItem(Slot.StatusType.INACTIVE);
        });
        assertEquals("Inactive", ((GrTreeTableNode) mornings.getParent()).getUserObject());
        assertEquals("GROUP", ((Slot) mornings.getUserObject()).getType());
        assertEquals("INACTIVE", ((Slot) early.getUserObject()).getStatus());

        // the Activities sub-tab fills the slot combo box of the new activity
        select(panel, model.getInsertionNode());
        dialog(c.newAction, SlotDetailsDialog.class, d -> d.titleText.setText("Evenings"));
        GrTreeTableNode evenings = node(model, "Evenings");
        select(panel, evenings);
        // With Evenings selected, the Activities sub-tab's New fills the new activity's slot from
        // it.
        dialog(panel.activityPanel.controller.newAction, ActivityDetailsDialog.class, d -> d.titleText.setText("Read"));
        assertEquals(1, rows(panel.activityPanel.controller));
        // The activity is found through the Activities model, which holds every activity, not just
        // this sub-tab's.
        Activity read = (Activity) node(ActivityModel.getModel(), "Read").getUserObject();
        assertSame(evenings.getUserObject(), read.getActivitySlot());

        remove(panel, c.removeAction, early);
        save();
        assertEquals("GROUP", ((Slot) saved(Slot.class, "Mornings").get(0)).getType());
        assertTrue(saved(Slot.class, "Early").isEmpty());
        // The activity's slot link was committed with the rest.
        assertEquals("Evenings", ((Activity) saved(Activity.class, "Read").get(0)).getActivitySlot().getTitle());
    }

    @Test(timeout = 120000)
    public void tagsTab() throws Exception {
        TagTabPanel panel = onEdt(() -> new TagTabPanel(null));
        TagTabController c = panel.controller;
        TagModel model = TagModel.getModel();

        // Nothing is selected when New creates Topics. Selecting Topics then makes Java its child.
        select(panel, null);
        dialog(c.newAction, TagDetailsDialog.class, d -> d.titleText.setText("Topics"));
        GrTreeTableNode topics = node(model, "Topics");
        select(panel, topics);
        dialog(c.newAction, TagDetailsDialog.class, d -> d.titleText.setText("Java"));
        GrTreeTableNode java = node(model, "Java");
        assertSame(topics.getUserObject(), ((Tag) java.getUserObject()).getTagParent());

        select(panel, java);
        // Marks Java as a category through the edit dialog.
        dialog(c.editAction, TagDetailsDialog.class, d -> d.categoryText.setSelected(true));
        assertTrue(((Tag) java.getUserObject()).getIsCategory());

        // the Listings sub-tab adds a link to a listing and removes it
        select(panel, topics);
        ListingViewTabController listings = panel.listingPanel.controller;
        // Creates the listing through the sub-tab's New, then links it to Topics with the add
        // action.
        dialog(listings.newAction, ListingDetailsDialog.class, d -> d.titleText.setText("Manual"));
        pick(listings.addToManyAction, ListingModel.getModel(), node(ListingModel.getModel(), "Manual"));
        assertEquals(1, rows(listings));
        Listing manual = (Listing) node(ListingModel.getModel(), "Manual").getUserObject();
        assertEquals(topics.getUserObject(), manual.getListingTags().get(0));
        // The lambda returns null only because onEdt takes a Callable.
        onEdt(() -> {
            listings.getTable().getSelectionModel().setSelectionInterval(0, 0);
            listings.removeToManyAction.actionPerformed(null);
            return null;
        });
        // Removing the row unlinks the tag from the listing but keeps the listing, as the save
        // check below shows.
        assertTrue(manual.getListingTags().isEmpty());
        assertEquals(0, rows(listings));

        remove(panel, c.removeAction, java);
        save();
        assertEquals(1, saved(Tag.class, "Topics").size());
        assertTrue(saved(Tag.class, "Java").isEmpty());
        // Manual outlives both the unlinking and the removal of the Java tag.
        assertEquals(1, saved(Listing.class, "Manual").size());
    }

    @Test(timeout = 120000)
    public void listingsTab() throws Exception {
        ListingTabPanel panel = onEdt(() -> new ListingTabPanel());
        ListingTabController c = panel.controller;
        ListingModel model = ListingModel.getModel();

        // The listings test follows the same steps: a top-level Bookmarks with a child Docs.
        select(panel, null);
        dialog(c.newAction, ListingDetailsDialog.class, d -> d.titleText.setText("Bookmarks"));
        GrTreeTableNode bookmarks = node(model, "Bookmarks");
        select(panel, bookmarks);
        dialog(c.newAction, ListingDetailsDialog.class, d -> d.titleText.setText("Docs"));
        GrTreeTableNode docs = node(model, "Docs");
        assertSame(bookmarks.getUserObject(), ((Listing) docs.getUserObject()).getListingParent());

        select(panel, docs);
        dialog(c.editAction, ListingDetailsDialog.class, d -> {
            d.linkText.setText("http://docs.example");
            // The amount is set as a Long, the type getAmount returns.
            d.amountText.setValue(5L);
        });
        assertEquals(Long.valueOf(5), ((Listing) docs.getUserObject()).getAmount());

        // the Tags sub-tab links a tag to the selected listing
        select(panel, bookmarks);
        TagViewTabController tags = panel.tagPanel.controller;
        dialog(tags.newAction, TagDetailsDialog.class, d -> d.titleText.setText("Reading"));
        // Links the new Reading tag to Bookmarks, the selected listing.
        pick(tags.addToManyAction, TagModel.getModel(), node(TagModel.getModel(), "Reading"));
        assertEquals(1, rows(tags));
        select(panel, docs);
        // Docs has no tags, so the sub-tab empties when Docs is selected.
        assertEquals(0, rows(tags));

        remove(panel, c.removeAction, docs);
        save();
        Listing saved = (Listing) saved(Listing.class, "Bookmarks").get(0);
        // The tag link on Bookmarks was committed, and toString gives the tag's title.
        assertEquals("Reading", saved.getListingTags().get(0).toString());
        assertTrue(saved(Listing.class, "Docs").isEmpty());
    }

    @Test(timeout = 120000)
    public void scheduleSubTabsShowTheAppointmentsOfTheirRecord() throws Exception {
        // The records are built directly in the main context rather than through dialogs.
        DataContext context = MainFrame.getContext();
        Mission value = context.newObject(Mission.class);
        value.initNewRecord();
        value.setTitle("Learning");
        Project project = context.newObject(Project.class);
        project.initNewRecord();
        project.setTitle("Course");
        Activity activity = context.newObject(Activity.class);
        activity.initNewRecord();
        activity.setTitle("Lesson");
        // one appointment names all three in its agenda item, the other none of them
        for (String title : new String[] {"Lesson time", "Dentist"}) {
            Appointment app = context.newObject(Appointment.class);
            app.initNewRecord();
            app.setTitle(title);
            app.setAppointmentDate(new Date());
            AppointmentItem item = context.newObject(AppointmentItem.class);
            item.initNewRecord(app);
            item.setTitle(title);
            if (title.equals("Lesson time")) {
                item.setActivity(activity);
                item.setProject(project);
                // The value link goes through addToMission, while the project and activity are set
                // directly.
                item.addToMission(value);
            }
        }
        save();
        // Clearing these caches makes each tab load the committed records, together with their
        // appointment links, from the database.
        MissionModel.model = null; // the tabs load the records from the database
        ProjectModel.model = null;
        ActivityModel.model = null;
        AppointmentModel.model = null;

        MissionTabPanel values = onEdt(() -> new MissionTabPanel(null));
        select(values, node(MissionModel.getModel(), "Learning"));
        // Only "Lesson time" is listed, because Dentist's item names none of the three records.
        assertEquals(Arrays.asList("Lesson time"), schedule(values.appointmentPanel));
        ProjectTabPanel projects = onEdt(() -> new ProjectTabPanel(null));
        select(projects, node(ProjectModel.getModel(), "Course"));
        assertEquals(Arrays.asList("Lesson time"), schedule(projects.appointmentPanel));
        ActivityTabPanel activities = onEdt(() -> new ActivityTabPanel(true, null));
        select(activities, node(ActivityModel.getModel(), "Lesson"));
        assertEquals(Arrays.asList("Lesson time"), schedule(activities.appointmentPanel));
    }

    /** Runs the code on the event thread and returns its result. */
    private static <T> T onEdt(Callable<T> code) throws Exception {
        // The arrays carry the result and the exception out of the event-thread lambda.
        Object[] result = new Object[1];
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = code.call();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        // Rethrows a checked or runtime exception on the test thread. Errors such as a failed
        // assert are not caught here, and invokeAndWait rethrows them wrapped.
        if (failure[0] != null)
            throw failure[0];
        @SuppressWarnings("unchecked")
        T t = (T) result[0];
        return t;
    }

    /** Selects the node in the panel's tree (nothing when null), so that the sub-tabs follow it. */
    private static void select(GrTreeTableTabPanel panel, GrTreeTableNode node) throws Exception {
        onEdt(() -> {
            // Clearing first means that selecting the node that is already selected still changes
            // the selection.
            panel.table.clearSelection();
            if (node != null) {
                TreePath path = new TreePath(((GrTreeTableModel) panel.table.getTreeTableModel()).getPathToRoot(node));
                // The parent path is expanded so the node has a visible row; getRowForPath returns
                // -1 for a hidden one.
                panel.table.expandPath(path.getParentPath());
                int row = panel.table.getRowForPath(path);
                panel.table.getSelectionModel().setSelectionInterval(row, row);
            }
            return null;
        });
    }

    /** Runs the action, which opens a modal dialog, fills in the dialog and presses Ok. */
    private static <D extends GrDialog> void dialog(Action action, Class<D> type, Consumer<D> fill) throws Exception {
        // invokeLater is used because the action does not return until its modal dialog closes.
        SwingUtilities.invokeLater(() -> action.actionPerformed(null));
        D d = await(type);
        onEdt(() -> {
            fill.accept(d);
            d.okButton.doClick();
            return null;
        });
        onEdt(() -> null); // the action goes on after the dialog closes
    }

    /** Runs the action, which opens a tree selection dialog, and chooses the node in it. */
    private static void pick(Action action, GrTreeTableModel model, GrTreeTableNode node) throws Exception {
        SwingUtilities.invokeLater(() -> action.actionPerformed(null));
        GrTreeSelectionDialog d = await(GrTreeSelectionDialog.class);
        onEdt(() -> {
            // A null text matches any tree. The node is selected by its path from the model's
            // root.
            find(d, JTree.class, null).setSelectionPath(new TreePath(model.getPathToRoot(node)));
            find(d, JButton.class, "OK").doClick();
            return null;
        });
        onEdt(() -> null); // the action goes on after the dialog closes
    }

    /** Selects the node and removes it with the action, answering Yes when asked. */
    private static void remove(GrTreeTableTabPanel panel, Action action, GrTreeTableNode node) throws Exception {
        select(panel, node);
        SwingUtilities.invokeLater(() -> action.actionPerformed(null));
        // Polls up to 100 times at 50 ms intervals, about 5 s, until the node is detached. On each
        // pass it answers Yes in every visible dialog that holds an option pane.
        for (int i = 0; i < 100 && node.getParent() != null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                JOptionPane question = w.isVisible() && w instanceof JDialog ? find((JDialog) w, JOptionPane.class, null) : null;
                if (question != null)
                    onEdt(() -> {
                        question.setValue(JOptionPane.YES_OPTION);
                        return null;
                    });
            }
        }
        // A null parent means the node left the tree.
        assertNull(node.getParent());
    }

    /**
     * Checks up to 200 times at 50 ms intervals, about 10 s, and returns the first visible window
     * of the type. It fails the test if none appears.
     */
    private static <W extends Window> W await(Class<W> type) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows())
                if (w.isVisible() && type.isInstance(w))
                    return type.cast(w);
            Thread.sleep(50);
        }
        throw new AssertionError(type.getSimpleName() + " did not open");
    }

    private static <C extends Component> C find(Container parent, Class<C> type, String text) {
        for (Component child : parent.getComponents()) {
            // A non-null text casts the match to JButton, so text may only be passed when
            // searching for buttons.
            if (type.isInstance(child) && (text == null || text.equals(((JButton) child).getText())))
                return type.cast(child);
            if (child instanceof Container) {
                C found = find((Container) child, type, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** The node of the record with this title. */
    private static GrTreeTableNode node(GrTreeTableModel model, String title) {
        // Compares the title with String.valueOf of each row's user object; the first match wins.
        for (int row = 0; row < model.getRowCount(); row++)
            if (title.equals(String.valueOf(model.getUserObject(row))))
                return model.getNode(row);
        throw new AssertionError(title + " is not in the tree");
    }

    /** Rows the sub-tab shows. */
    private static int rows(GrTabController tab) throws Exception {
        return onEdt(() -> tab.getTable().getRowCount());
    }

    /** Titles of the appointments that the Schedule sub-tab shows. */
    private static List<Object> schedule(AppointmentTabPanel panel) throws Exception {
        return onEdt(() -> {
            List<Object> titles = new ArrayList<Object>();
            JXTable t = panel.controller.getTable();
            for (int row = 0; row < t.getRowCount(); row++)
                titles.add(t.getModel().getValueAt(t.convertRowIndexToModel(row), AppointmentModel.getModel().findColumn("Title")));
            return titles;
        });
    }

    /** File > Save. */
    private static void save() throws Exception {
        onEdt(() -> {
            MainFrame.getContext().commitChanges();
            return null;
        });
    }

    /** Records with this title as read back from the database. */
    private static List<?> saved(Class<?> entity, String title) {
        // A new context reads the committed rows instead of the main context's objects in memory.
        return DataContext.createDataContext().performQuery(
                new SelectQuery(entity, ExpressionFactory.matchExp("title", title)));
    }
}
