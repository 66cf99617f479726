/*
 * Drives the main controller's Export Data and Exit actions on the event thread without a main
 * window, while the test thread polls for the dialogs they open and answers them. Each action is
 * queued with invokeLater because it blocks in a modal dialog, which leaves the test thread free
 * to find that dialog. Exit's outcome is recorded in the shared thrown and returned fields. Those
 * fields are checked only after an empty invokeAndWait has let the rest of exitMenuHandler run.
 */
package fendara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/** File > Export Data and File > Exit of the main controller, on a real database
 *  without the main window; the test answers the dialogs as the user would.
 */
public class MainFrameControllerTest {

    @Rule
    public Timeout timeout = Timeout.seconds(120);

    /**
     * Both fields are written on the event thread by exit() and read only after an empty
     * invokeAndWait. That call orders the write before the read.
     */
    private Throwable thrown;
    private boolean returned;

    @Test
    public void exportIntoAMissingFolderShowsTheError() throws Exception {
        MainFrameController controller = TestDatabase.open();
        // invokeAndWait would hang here, because the action does not return until its modal file
        // chooser closes.
        SwingUtilities.invokeLater(() -> controller.exportAction.actionPerformed(null));
        JDialog chooser = waitForDialog(null);
        SwingUtilities.invokeAndWait(() -> {
            JFileChooser c = find(chooser, JFileChooser.class);
            // The "missing" folder is never created, so writing the zip into it fails.
            c.setSelectedFile(new File(GrPreferences.getProjectDir() + "missing/export.zip"));
            c.approveSelection();
        });
        // Passing the chooser excludes it, so a chooser that is still visible is not mistaken for
        // the error box.
        JDialog error = waitForDialog(chooser);
        assertNotNull("no error was shown; status: " + MainFrame.statusMessage.getText(), error);
        assertEquals("Error when exporting the data", error.getTitle());
        SwingUtilities.invokeAndWait(() -> error.dispose());
    }

    @Test
    public void exitStaysWhenTheSaveFails() throws Exception {
        MainFrameController controller = TestDatabase.open();
        // With Save enabled, Exit treats the data as changed and first asks whether to save.
        controller.saveAction.setEnabled(true);     // changes made
        exit(controller);
        JDialog question = waitForDialog(null);
        SwingUtilities.invokeAndWait(() -> find(question, JOptionPane.class).setValue(JOptionPane.YES_OPTION));
        JDialog error = waitForDialog(question);    // without a main window the save fails
        assertEquals("Error when saving changes", error.getTitle());
        SwingUtilities.invokeAndWait(() -> error.dispose());
        // This empty task runs after the rest of exitMenuHandler, so thrown and returned are final
        // when they are checked.
        SwingUtilities.invokeAndWait(() -> { });
        assertNull(thrown);
        assertTrue(returned);
        // Save stays enabled because the failed save left the changes pending.
        assertTrue(controller.saveAction.isEnabled());
    }

    @Test
    public void exitStaysWhenTheSaveQuestionIsClosed() throws Exception {
        MainFrameController controller = TestDatabase.open();
        controller.saveAction.setEnabled(true);     // changes made
        exit(controller);
        JDialog question = waitForDialog(null);
        SwingUtilities.invokeAndWait(() ->
                question.dispatchEvent(new WindowEvent(question, WindowEvent.WINDOW_CLOSING)));
        SwingUtilities.invokeAndWait(() -> { });
        assertNull(thrown);
        assertTrue(returned);
    }

    /** File > Exit on the event thread; an exit would not return. */
    private void exit(MainFrameController controller) {
        SwingUtilities.invokeLater(() -> {
            try {
                controller.exitMenuHandler();
                returned = true;
            } catch (Throwable t) {
                thrown = t;
            }
        });
    }

    /** The visible dialog other than the given one, waiting for it up to 60 s. */
    private static JDialog waitForDialog(JDialog other) throws Exception {
        JDialog[] found = {null};
        // The loop makes up to 600 polls of 100 ms, which is 60 s, and stops at the first poll
        // that finds a dialog. If several dialogs qualify, the last one in getWindows order is
        // taken.
        for (int i = 0; i < 600 && found[0] == null; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows())
                    if (w.isVisible() && w instanceof JDialog && w != other)
                        found[0] = (JDialog) w;
            });
        }
        // The result is null when no other dialog became visible within the time.
        return found[0];
    }

    /**
     * Searches the component tree depth first and returns the first match in child order, or null
     * when there is none.
     */
    private static <T> T find(java.awt.Container c, Class<T> type) {
        for (java.awt.Component child : c.getComponents()) {
            if (type.isInstance(child))
                return type.cast(child);
            if (child instanceof java.awt.Container) {
                T t = find((java.awt.Container) child, type);
                if (t != null)
                    return t;
            }
        }
        return null;
    }
}
