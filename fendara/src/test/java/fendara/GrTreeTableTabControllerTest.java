/*
 * Tests the node actions of the activities tab on a real database. showDetails is overridden so no
 * dialog appears: a GrDetailsController runs with a stub dialog that sets the title from
 * nextTitle, then calls okHandler, or cancelHandler when nextTitle is null. An observer records
 * the last argument sent, so tests can check which node the controller announced. Tests start from
 * the node labelled "New" and build small trees through the actions.
 */
package fendara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import TelvoVel.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Action;

import org.apache.cayenne.DataObject;
import org.apache.cayenne.PersistenceState;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/** The node actions of the activities tree tab on a real database. The details
 *  dialog is replaced by what it does on Ok (or Cancel) through GrDetailsController.
 */
public class GrTreeTableTabControllerTest {

    /**
     * A modal error dialog would block forever; the timeout makes the test fail instead.
     */
    @Rule
    public Timeout timeout = Timeout.seconds(60);  // a modal error message would block

    static ActivityTabController controller;
    static ActivityModel model;
    static String nextTitle;        // title entered in the details "dialog"; null cancels it
    static Object notified;         // last node sent to the observers

    @BeforeClass
    public static void setUp() throws Exception {
        TestDatabase.open();
        // The anonymous subclass replaces the dialog with what it does on Ok or Cancel.
        controller = new ActivityTabController(null) {
            @Override
            protected void showDetails(GrTreeTableNode node) {
                GrDetailsController details = new GrDetailsController(Activity.class, node, new GrDetailsDialog() {
                    boolean isNew;

                    // Remembers whether the record is new, so that saveRecord can tell the two
                    // cases apart.
                    public void displayRecord(DataObject rec, boolean isNewRec) {
                        isNew = isNewRec;
                        if (isNewRec)
                            ((Activity) rec).initNewRecord();
                    }

                    // A new record is initialised again before the title is set, and only then is
                    // the title from nextTitle applied.
                    public void saveRecord(DataObject rec) {
                        if (isNew)
                            ((Activity) rec).initNewRecord();   // the values the dialog shows
                        ((Activity) rec).setTitle(nextTitle);
                    }
                });
                if (nextTitle != null)
                    details.okHandler();
                else
                    details.cancelHandler();
            }
        };
        // The description panel and tree table are registered before any action runs, and the
        // panel gets the controller as its parent.
        GrDescriptionPanel descPanel = new GrDescriptionPanel(Activity.class, "Description");
        descPanel.setParent(controller);
        controller.registerDescriptionPanel(descPanel);
        controller.registerTreeTable(new GrTreeTable());
        controller.addObserver(new Observer() {
            public void update(Observable o, Object arg) {
                notified = arg;
            }
        });
        model = ActivityModel.getModel();
    }

    /** Runs a "new" action as if the user entered the title, returns the new activity. */
    static Activity add(Action action, String title) {
        // The stub dialog reads this title; the result is whatever the controller selects after
        // the action, which the tests expect to be the new activity.
        nextTitle = title;
        action.actionPerformed(null);
        return (Activity) controller.getSelectedObject();
    }

    static List<Object> children(Object obj) {
        // Returns the user objects of the node's children in their tree order.
        GrTreeTableNode node = model.findNode(obj);
        List<Object> l = new ArrayList<Object>();
        for (int i = 0; i < node.getChildCount(); i++)
            l.add(((GrTreeTableNode) node.getChildAt(i)).getUserObject());
        return l;
    }

    static int order(Activity a) {
        return a.getChildOrder();
    }

    @Test
    public void newAddsChildrenAndSiblingsInOrder() {
        // newAction on the "New" node creates a top-level activity with no parent, listed under
        // that node.
        controller.selectObject("New");
        Activity a = add(controller.newAction, "New A");
        assertNull(a.getActivityParent());
        assertTrue(children("New").contains(a));
        // Observers are sent the new activity's node.
        assertSame(model.findNode(a), notified);

        // With A selected, newAction adds B as A's child.
        Activity b = add(controller.newAction, "New B");
        assertSame(a, b.getActivityParent());

        // With B selected, the sibling-above action adds C under the same parent, placed before B
        // with a smaller child order.
        Activity c = add(controller.newSiblingAboveAction, "New C");
        assertSame(a, c.getActivityParent());
        assertEquals(Arrays.<Object>asList(c, b), children(a));
        assertTrue(order(c) < order(b));

        // a cancelled dialog leaves no node
        controller.selectObject(b);
        int rows = model.getRowCount();
        // A null title cancels the dialog: no row is added and B keeps no children.
        add(controller.newAction, null);
        assertEquals(rows, model.getRowCount());
        assertEquals(0, model.findNode(b).getChildCount());
    }

    @Test
    public void moveUpAndUnderAnotherParent() {
        controller.selectObject("New");
        Activity a = add(controller.newAction, "Move A");
        Activity b = add(controller.newAction, "Move B");
        // The sibling-below action places C after B under A.
        Activity c = add(controller.newSiblingBelowAction, "Move C");
        assertEquals(Arrays.<Object>asList(b, c), children(a));

        // Moving the selected C up puts it ahead of B, gives it the smaller order and keeps it
        // selected.
        controller.moveUpAction.actionPerformed(null);
        assertEquals(Arrays.<Object>asList(c, b), children(a));
        assertTrue(order(c) < order(b));
        assertSame(c, controller.getSelectedObject());

        // Moving onto the "New" node removes the parent; moving B onto C then makes C its parent
        // and leaves A without children.
        assertTrue(controller.moveNode(model.findNode(c), model.findNode("New")));
        assertNull(c.getActivityParent());
        assertTrue(children("New").contains(c));
        assertEquals(Arrays.<Object>asList(b), children(a));

        assertTrue(controller.moveNode(model.findNode(b), model.findNode(c)));
        assertSame(c, b.getActivityParent());
        assertEquals(Arrays.<Object>asList(b), children(c));
        assertEquals(0, model.findNode(a).getChildCount());
    }

    @Test
    public void removeTakesTheSubtree() {
        controller.selectObject("New");
        Activity a = add(controller.newAction, "Remove A");
        Activity b = add(controller.newAction, "Remove B");
        controller.selectObject(a);
        // Removing A takes its child B too; both end transient or deleted, and the selection moves
        // off A.
        controller.removeAction.actionPerformed(null);
        assertNull(model.findNode(a));
        assertNull(model.findNode(b));
        for (Activity removed : Arrays.asList(a, b))
            assertTrue(removed.getPersistenceState() == PersistenceState.TRANSIENT
                    || removed.getPersistenceState() == PersistenceState.DELETED);
        assertFalse(a.equals(controller.getSelectedObject()));
    }
}
