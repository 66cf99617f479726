/*
 * Runs the whole program through Main.main in a fresh temporary project folder. It takes one
 * contact through creation, save, search, an HTML report, a failing backup, a read-back from the
 * database and finally clearing the database. Actions that open modal dialogs are queued with
 * invokeLater. The test thread then polls the open windows, the temp folder or the status message
 * until the expected result appears.
 */
package fendara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import TelvoVel.Contact;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.cayenne.access.DataContext;
import org.apache.cayenne.exp.ExpressionFactory;
import org.apache.cayenne.query.SelectQuery;
import org.junit.Test;

/** Starts the real main window (under Xvfb) on a new database in a project folder. */
public class MainFrameTest {

    @Test
    public void startsWithTwelveTabsSavesFindsAndReportsANewContactAndAFailedBackup() throws Exception {
        File home = Files.createTempDirectory("grmain").toFile();
        GrPreferences.setProjectDir(home.getPath()); // as -portable does with the jar's folder
        Main.main(new String[0]);
        SwingUtilities.invokeAndWait(() -> { }); // the window opens on the event thread
        // Starting the program creates both the database folder and the preferences file inside
        // the project folder.
        assertTrue(new File(home, "MyGoldenRulesDb").isDirectory());
        assertTrue(new File(home, "gr-preferences.xml").isFile());
        assertEquals(12, MainFrame.tabbedPane.getTabCount());
        // Index 3 is the fourth tab.
        assertEquals("Values", MainFrame.tabbedPane.getTitleAt(3));

        // File > New in the Contacts tab opens the modal details dialog
        SwingUtilities.invokeLater(() ->
                MainFrame.contactTabPanel.controller.newAction.actionPerformed(null));
        ContactDetailsPanel panel = null;
        // Polls up to 100 times at 100 ms intervals, about 10 s, for the modal dialog that the New
        // action opened.
        for (int i = 0; i < 100 && panel == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w.isVisible() && w instanceof ContactDetailsDialog)
                    panel = findPanel((ContactDetailsDialog) w);
        }
        assertNotNull("the contact dialog did not open", panel);
        final ContactDetailsPanel p = panel;
        SwingUtilities.invokeAndWait(() -> {
            ((JTextField) p.getFocusRoot()).setText("Ada Lovelace");
            p.getDefaultButton().doClick();
        });
        // Commits the new contact so that a separate DataContext can read it later.
        SwingUtilities.invokeAndWait(() ->
                MainFrame.controller.saveAction.actionPerformed(null));

        // Find from the tool bar lists it in the [Found] tab
        SwingUtilities.invokeAndWait(() -> {
            // The lower-case "lovelace" must match "Ada Lovelace" for the count to be 1.
            MainFrame.searchText.setText("lovelace");
            MainFrame.myFrame.searchAction.actionPerformed(null);
        });
        assertEquals("1 rows",
                MainFrame.searchTabPanel.getController().getRecordsCount().getText());

        // Report on the selected contact writes an HTML page through ContactReport.xsl
        ContactTabController contacts = MainFrame.contactTabPanel.controller;
        // The report action works on the selected row, so the first row is selected first.
        SwingUtilities.invokeAndWait(() -> contacts.table.setRowSelectionInterval(0, 0));
        SwingUtilities.invokeLater(() -> contacts.reportAction.actionPerformed(null));
        String report = "";
        File tmp = new File(System.getProperty("java.io.tmpdir"));
        // Each pass appends every ContactReport*.html file in the temp folder, including any left
        // by earlier runs. The loop ends when the name appears or after 100 passes of 100 ms.
        for (int i = 0; i < 100 && !report.contains("Ada Lovelace"); i++) {
            Thread.sleep(100);
            for (File f : tmp.listFiles((d, n) -> n.startsWith("ContactReport") && n.endsWith(".html")))
                report = report + new String(Files.readAllBytes(f.toPath()));
        }
        assertTrue(report.contains("Ada Lovelace"));
        // no browser here: close the error box that opening it leaves
        SwingUtilities.invokeAndWait(() -> {
            // Disposes every visible window except the main frame.
            for (Window w : Window.getWindows())
                if (w.isVisible() && w != MainFrame.myFrame)
                    w.dispose();
        });

        // File > Backup Data with the preferences file gone shows the failure
        new File(home, "gr-preferences.xml").delete();
        // Backup is queued with invokeLater because its error box is modal.
        SwingUtilities.invokeLater(() -> MainFrame.myFrame.backupAction.actionPerformed(null));
        JDialog error = null;
        // The loop stops early on the success status, so a backup that unexpectedly succeeds does
        // not wait the full 30 s. The assertion then prints that status.
        for (int i = 0; i < 300 && error == null
                && !"Back-up completed successfully.".equals(MainFrame.statusMessage.getText()); i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w.isVisible() && w instanceof JDialog && "Error backing-up the data".equals(((JDialog) w).getTitle()))
                    error = (JDialog) w;
        }
        assertNotNull("no error was shown; status: " + MainFrame.statusMessage.getText(), error);
        SwingUtilities.invokeAndWait(error::dispose);
        // Writes the preferences file again, since it was deleted above.
        GrPreferences.savePreferences();

        // A new DataContext queries the database instead of reusing the main context's objects, so
        // the count proves the save reached the database.
        DataContext fresh = DataContext.createDataContext();
        List<?> found = fresh.performQuery(new SelectQuery(Contact.class,
                ExpressionFactory.matchExp("contactName", "Ada Lovelace")));
        assertEquals(1, found.size());

        // File > Clear All Data removes the database from the project folder
        GrDbAdmin.clearDb();
        // clearDb deletes the whole database folder, not just its records.
        assertFalse(new File(home, "MyGoldenRulesDb").exists());
    }

    /**
     * Searches depth first for the details panel inside the dialog and returns the first one
     * found, or null.
     */
    private static ContactDetailsPanel findPanel(java.awt.Container c) {
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof ContactDetailsPanel)
                return (ContactDetailsPanel) child;
            if (child instanceof java.awt.Container) {
                ContactDetailsPanel p = findPanel((java.awt.Container) child);
                if (p != null)
                    return p;
            }
        }
        return null;
    }
}
