/*
 * Checks that the urgency escalation dialog of an activity's details dialog opens for an activity
 * stored with null escalation days, takes a typed day count, and hands it back to the details
 * dialog on Ok. The activity is committed and the activity model is reloaded from the database to
 * find its node, then both dialogs are driven on the event thread.
 */
package fendara;

import static org.junit.Assert.assertEquals;

import TelvoVel.Activity;

import javax.swing.SwingUtilities;

import org.apache.cayenne.access.DataContext;
import org.junit.Test;

/** Activity Details > Urgency Escalation on an activity whose escalation days were never set. */
public class ActivityDetailsDialogTest {

    @Test(timeout = 120000)
    public void escalationOpensAndTakesDaysWhenNoneWereSet() throws Exception {
        TestDatabase.open();
        DataContext context = MainFrame.getContext();
        Activity chores = context.newObject(Activity.class);
        chores.initNewRecord();
        chores.setTitle("Chores");
        chores.setEscalationDays(null);
        context.commitChanges();
        // Clearing the static model makes getModel build a new one, so the row list includes the
        // activity just committed.
        ActivityModel.model = null; // load it from the database
        ActivityModel model = ActivityModel.getModel();
        GrTreeTableNode node = null;
        for (int row = 0; row < model.getRowCount(); row++)
            if ("Chores".equals(String.valueOf(model.getUserObject(row))))
                node = model.getNode(row);
        final GrTreeTableNode chosen = node;
        Object[] days = new Object[2];
        // The dialogs are built and used on the event dispatch thread; results leave through the
        // array because a lambda cannot assign the test's locals.
        SwingUtilities.invokeAndWait(() -> {
            ActivityDetailsDialog d = new ActivityDetailsDialog(chosen);
            ActivityDetailsDialog.EscalationDialog e = d.new EscalationDialog(); // what the escalation button opens
            e.escalationDaysText.setText("3");
            days[0] = e.escalationDaysText.getValue();
            e.okButton.doClick();
            days[1] = d.escalationDays;
        });
        assertEquals(Integer.valueOf(3), days[0]);
        assertEquals(Integer.valueOf(3), days[1]);
    }
}
