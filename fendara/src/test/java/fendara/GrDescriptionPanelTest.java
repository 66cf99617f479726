/*
 * Checks that GrDescriptionPanel can still switch to another record after saving the edited
 * description of its current record has failed.
 */
package fendara;

import static org.junit.Assert.assertTrue;

import TelvoVel.Objective;

import javax.swing.SwingUtilities;

import org.apache.cayenne.access.DataContext;
import org.junit.Test;

/** GrDescriptionPanel: the description of the selected record, saved into its model. */
public class GrDescriptionPanelTest {

    @Test
    public void switchesRecordsAfterASaveThatFails() throws Exception {
        DataContext context = TestDatabase.open().getContext();
        ObjectiveModel.model = null;
        final ObjectiveModel model = ObjectiveModel.getModel();
        final Objective first = newObjective(context, model, "First");
        final Objective second = newObjective(context, model, "Second");
        SwingUtilities.invokeAndWait(() -> {
            GrDescriptionPanel panel = new GrDescriptionPanel(Objective.class, "Description");
            panel.setRow(model.getRow(second));
            panel.descriptionText.replaceSelection("typed ");
            // Removing the shown row while typed text is pending makes the panel's save of that
            // row throw on the next setRow.
            model.removeRow(model.getRow(second)); // the panel's row is gone: its save throws
            // The first switch may throw, and the exception is swallowed so the test can check the
            // panel is not stuck on the removed row.
            try {
                panel.setRow(model.getRow(first));
            } catch (RuntimeException expected) {
            }
            // The second switch must succeed and load the first objective's description.
            panel.setRow(model.getRow(first));
            assertTrue(panel.descriptionText.getText().contains("First notes"));
        });
    }

    private static Objective newObjective(DataContext context, ObjectiveModel model, String title) {
        Objective o = context.newObject(Objective.class);
        o.initNewRecord();
        o.setTitle(title);
        // Descriptions are stored as HTML, and the "<title> notes" text is what the assertion
        // looks for after the switch.
        o.setDescription("<div>" + title + " notes</div>");
        model.addRow(o);
        return o;
    }
}
