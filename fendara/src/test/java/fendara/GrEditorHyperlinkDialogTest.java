/*
 * Checks that pressing the run button of the hyperlink dialog leaves an https link containing an
 * at sign unchanged in its link field. The dialog's private fields are reached by reflection.
 */
package fendara;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** GrEditorHyperlinkDialog: the dialog that inserts a hyperlink into a description. */
public class GrEditorHyperlinkDialogTest {

    @Test(timeout = 60000)
    public void goKeepsASecureWebLinkWithAnAtSign() throws Exception {
        TestDatabase.open();
        final String link = "https://example.com/@grace/notes";
        final JTextField[] linkText = new JTextField[1];
        SwingUtilities.invokeAndWait(() -> {
            GrEditorHyperlinkDialog d = new GrEditorHyperlinkDialog("notes", link);
            linkText[0] = (JTextField) field(d, "hyperlinkText");
            JButton go = (JButton) field(d, "runButton");
            // The click is queued with invokeLater so that this invokeAndWait returns even if the
            // click opens a modal error box; the next invokeAndWait runs only after the queued
            // click.
            SwingUtilities.invokeLater(go::doClick); // no browser here: it may leave an error box
        });
        final String[] shown = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            shown[0] = linkText[0].getText();
            // Disposing every window closes any error box the click left open, so the test can
            // finish.
            for (Window w : Window.getWindows())
                w.dispose();
        });
        assertEquals(link, shown[0]);
    }

    /**
     * Reads a declared field of the object's own class; a missing or inaccessible field becomes an
     * AssertionError that fails the test.
     */
    private static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
