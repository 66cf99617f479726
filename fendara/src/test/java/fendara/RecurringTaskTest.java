package fendara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import TelvoVel.Activity;
import TelvoVel.GrHelper;
import TelvoVel.RecurringTask;

import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** A weekly task entered in its dialog, activated there, then turned into an activity by the event check. */
public class RecurringTaskTest {

    @Test(timeout = 60000)
    public void activatedTaskGeneratesItsActivity() throws Exception {
        TestDatabase.open();
        RecurringTaskModel.model = null;
        ActivityModel.model = null;
        final RecurringTaskModel model = RecurringTaskModel.getModel();
        final int row = model.getRowCount();

        SwingUtilities.invokeAndWait(() -> {
            RecurringTaskDetailsDialog d = new RecurringTaskDetailsDialog(-1);
            d.titleText.setText("Water the plants");
            d.frequencyText.setValue(1);
            d.recurrenceTypeText.setSelectedItem(RecurringTask.RecurrenceType.WEEKS);
            d.dueDateText.setDate(GrHelper.getDayStart(GrHelper.addDays(new java.util.Date(), 3)));
            d.okHandler();
        });
        RecurringTask t = (RecurringTask) model.getUserObject(row);
        assertEquals(RecurringTask.StatusType.SLEEPING.toString(), t.getStatus()); // it waits for its activation date
        assertFalse(model.handleRecurringTaskEvents());

        // Activate in the dialog: the status command's result must survive the save
        SwingUtilities.invokeAndWait(() -> {
            RecurringTaskDetailsDialog d = new RecurringTaskDetailsDialog(row);
            d.activateButton.doClick();
            d.okHandler();
        });
        assertTrue(model.handleRecurringTaskEvents());
        assertEquals(RecurringTask.StatusType.ACTIVE.toString(), t.getStatus());
        List<Activity> activities = t.getRecurringActivity();
        assertEquals(1, activities.size());
        assertEquals("Water the plants", activities.get(0).getTitle());
    }

    /** Later tests load the models afresh. */
    @After
    public void resetModels() {
        RecurringTaskModel.model = null;
        ActivityModel.model = null;
    }
}
