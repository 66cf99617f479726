/*
 * Checks that a log whose effort is null adds nothing to the Logs tab's total hours and that its
 * details dialog opens with an effort of 0. Two logs, with null and 90, are committed and the
 * cached model is cleared so it reloads them. A third log with 30 is then added on the event
 * thread while the panel exists.
 */
package fendara;

import static org.junit.Assert.assertEquals;

import TelvoVel.Log;

import java.math.BigDecimal;

import javax.swing.SwingUtilities;

import org.apache.cayenne.access.DataContext;
import org.junit.Test;

/** The Logs tab's totals and the log details dialog on a log whose effort was never set. */
public class LogTabControllerTest {

    @Test(timeout = 120000)
    public void logWithoutEffortAddsNothingToTheTotalAndOpens() throws Exception {
        TestDatabase.open();
        DataContext context = MainFrame.getContext();
        for (Integer effort : new Integer[] {null, 90}) {
            Log log = context.newObject(Log.class);
            log.initNewRecord();
            log.setTitle("Effort " + effort);
            log.setEffort(effort);
        }
        context.commitChanges();
        LogModel.model = null; // load them from the database

        Log more = context.newObject(Log.class);
        more.initNewRecord();
        more.setEffort(30);

        // The array carries the two shown values out of the event-thread lambda, which cannot
        // assign local variables.
        Object[] shown = new Object[2];
        SwingUtilities.invokeAndWait(() -> {
            LogTabPanel panel = new LogTabPanel(null);
            LogModel.getModel().addRow(more); // the tab adds up the efforts again
            shown[0] = panel.controller.getTotalHoursField().getValue();
            LogModel model = LogModel.getModel();
            for (int row = 0; row < model.getRowCount(); row++)
                if ("Effort null".equals(((Log) model.getUserObject(row)).getTitle()))
                    shown[1] = new LogDetailsDialog(row).effortHours.getValue();
        });
        // 90 + 30 = 120 is shown as 2.00 in the hours field. The null effort contributes nothing
        // rather than failing the sum.
        assertEquals(new BigDecimal("2.00"), shown[0]);
        assertEquals(0, shown[1]);
    }
}
