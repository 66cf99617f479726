/*
 * Enters a one-month plan through its details dialog, adds an objective under it, and checks the
 * plan table, the objective sub-tab and the plan tree. It also checks the event check that
 * completes a plan once its objective is done. The static model caches are cleared before and
 * after the test, so getModel reloads from the current database.
 */
package fendara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import TelvoVel.Objective;
import TelvoVel.Plan;

import java.util.Date;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

import org.apache.cayenne.access.DataContext;
import org.junit.After;
import org.junit.Test;

/** A plan entered in its dialog, an objective under it, and the plan events. */
public class PlanModelTest {

    @Test(timeout = 60000)
    public void planWithAnObjectiveIsCompletedWithIt() throws Exception {
        DataContext context = TestDatabase.open().getContext();
        // Clearing the cached singletons makes the next getModel call load afresh.
        PlanModel.model = null;
        ObjectiveModel.model = null;
        final PlanModel model = PlanModel.getModel();
        // The row count taken before the insert is the index where the new plan is expected.
        final int rows = model.getRowCount();

        // a one-month plan: its end date is derived on save
        SwingUtilities.invokeAndWait(() -> {
            // -1 opens the dialog for a new record.
            PlanDetailsDialog d = new PlanDetailsDialog(-1);
            d.titleText.setText("Learn Go");
            d.startDateText.setDate(new Date());
            d.frequencyText.setValue(1);
            d.recurrenceTypeText.setSelectedItem(Plan.RecurrenceType.MONTHS);
            d.completionActionText.setSelectedItem(Plan.ChildrenCompleteAction.COMPLETE);
            // okHandler is called directly, which runs the save path without clicking OK.
            d.okHandler();
        });
        assertEquals(rows + 1, model.getRowCount());
        Plan plan = (Plan) model.getUserObject(rows);
        assertNotNull(plan.getEndDate());
        // A frequency of 1 with MONTHS is shown as "Monthly".
        assertEquals("Monthly", model.getValueAt(rows, model.findColumn("Recurrence")));
        // with no objectives yet, the event check leaves the new plan active
        assertEquals(false, model.handlePlanEvents());
        assertEquals(Plan.StatusType.ACTIVE.toString(), plan.getStatus());

        Objective o = context.newObject(Objective.class);
        o.initNewRecord();
        o.setTitle("Finish the tour");
        o.setObjectivePlan(plan);
        // Adding the objective to its model is what lets the sub-tab and the tree see it.
        ObjectiveModel.getModel().addRow(o);

        // the objective tab under the plan tab shows the plan's objective
        final PlanTabPanel[] panel = new PlanTabPanel[1];
        SwingUtilities.invokeAndWait(() -> {
            panel[0] = new PlanTabPanel(null);
            // The model row is converted to a view row because the table's order may differ from
            // the model's.
            int r = panel[0].table.convertRowIndexToView(model.getRow(plan));
            panel[0].table.setRowSelectionInterval(r, r);
        });
        assertEquals(1, panel[0].objectivePanel.controller.getTable().getRowCount());

        TreeModel tree = model.getTreeModel(false);
        // The plan's child index under the tree root is expected to equal its model row.
        DefaultMutableTreeNode planNode = (DefaultMutableTreeNode) tree.getChild(tree.getRoot(), rows);
        assertEquals(plan, planNode.getUserObject());
        assertEquals(o, ((DefaultMutableTreeNode) planNode.getChildAt(0)).getUserObject());

        assertEquals(false, model.handlePlanEvents());
        o.setCompletionPercent(100);
        // The check reports a change only once the objective reaches 100 %. With the COMPLETE
        // action, it then sets the plan to completed.
        assertEquals(true, model.handlePlanEvents());
        assertEquals(Plan.StatusType.COMPLETED.toString(), plan.getStatus());
    }

    /** Later tests load the models afresh. */
    @After
    public void resetModels() {
        PlanModel.model = null;
        ObjectiveModel.model = null;
    }
}
