/*
 * Tests ActivityModel's tree on a real database. After moveUp and after insertNodeInto, the flat
 * row list must match the depth-first order of the activity nodes in the tree; and a child stored
 * with no child order must stay ahead of a sibling added later. Each test commits its activities
 * and clears the static model, so getModel loads them from the database.
 */
package fendara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import TelvoVel.Activity;

import java.util.ArrayList;
import java.util.List;

import org.apache.cayenne.access.DataContext;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/** GrTreeTableModel through ActivityModel on a real database: the row list and the child order. */
public class GrTreeTableModelTest {

    /**
     * A modal error dialog would block forever; the timeout makes the test fail instead.
     */
    @Rule
    public Timeout timeout = Timeout.seconds(60);  // a modal error message would block

    static DataContext context;

    @BeforeClass
    public static void setUp() throws Exception {
        context = TestDatabase.open().getContext();
    }

    @Test
    public void rowsFollowTheTreeAfterMoveUpAndInsertAbove() {
        // A has the children B and C, created in that order.
        Activity a = newActivity("Rows A", null);
        newActivity("Rows B", a);
        Activity c = newActivity("Rows C", a);
        context.commitChanges();
        ActivityModel.model = null; // load afresh from the database
        ActivityModel model = ActivityModel.getModel();

        // Moving C above B reorders A's children, and the row list must follow.
        model.moveUp(model.findNode(c));
        assertRowsFollowTheTree(model);

        GrTreeTableNode d = new GrTreeTableNode(model, newActivity("Rows D", a));
        // Inserting D at index 0 under A makes it A's first child.
        model.insertNodeInto(d, model.findNode(a), 0);
        assertRowsFollowTheTree(model);
    }

    @Test
    public void singleChildWithoutOrderStaysAheadOfANewSibling() {
        Activity p = newActivity("Order P", null);
        Activity q = newActivity("Order Q", p);
        // With its child order null, Q relies on the model load to place it.
        q.setChildOrder(null); // as records from before the child order have it
        context.commitChanges();
        ActivityModel.model = null;
        ActivityModel.getModel();

        // The comparison needs Q to hold a child order by now, with R's the larger one.
        Activity r = newActivity("Order R", p); // added below Q
        assertTrue(r.getChildOrder() > q.getChildOrder());
    }

    private static Activity newActivity(String title, Activity parent) {
        Activity a = context.newObject(Activity.class);
        a.setActivityParent(parent);
        a.initNewRecord();
        a.setTitle(title);
        return a;
    }

    /** The rows are the object nodes in the order the tree shows them. */
    private static void assertRowsFollowTheTree(GrTreeTableModel model) {
        // Tree order is collected depth-first, each parent before its children, from the root
        // down.
        List<Object> shown = new ArrayList<Object>();
        addObjectNodes((GrTreeTableNode) model.getRoot(), model, shown);
        assertEquals(shown, new ArrayList<Object>(model.getRows()));
    }

    private static void addObjectNodes(GrTreeTableNode parent, GrTreeTableModel model, List<Object> shown) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            GrTreeTableNode node = (GrTreeTableNode) parent.getChildAt(i);
            // Only nodes holding an object of the model's entity are rows, but the children of
            // every node are still searched.
            if (model.getEntity().isInstance(node.getUserObject()))
                shown.add(node);
            addObjectNodes(node, model, shown);
        }
    }
}
