package fendara;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** Main's command-line restore, before the main window starts. */
public class MainTest {

    @Test(timeout = 120000)
    public void restoreKeepsTheRestoredPreferences() throws Exception {
        File home = Files.createTempDirectory("grrestore").toFile();
        GrPreferences.setProjectDir(home.getPath());
        System.setProperty("derby.system.home", home.getPath()); // as Main sets it

        // a backup, as File > Backup Data leaves it, taken while the week started on Sunday
        File backup = new File(home, GrDbAdmin.DB_NAME + "Backup");
        File old = new File(Files.createTempDirectory("grold").toFile(), GrDbAdmin.DB_NAME);
        Connection conn = DriverManager.getConnection("jdbc:derby:" + old + ";create=true");
        conn.createStatement().execute("CALL SYSCS_UTIL.SYSCS_BACKUP_DATABASE('" + backup + "')");
        conn.close();
        GrPreferences.setValue("WeekStart", GrPreferences.WeekStart.SUNDAY.name());
        GrPreferences.savePreferences();
        GrDbAdmin.copyFileToDir(new File(GrPreferences.getPropertyFileName()), backup);
        // since then the program says Monday
        GrPreferences.setValue("WeekStart", GrPreferences.WeekStart.MONDAY.name());
        GrPreferences.savePreferences();

        Main.main(new String[] {"-restore"});
        assertEquals(GrPreferences.WeekStart.SUNDAY, GrPreferences.getWeekStart());
        SwingUtilities.invokeAndWait(() -> { }); // the window opens on the restored database
    }
}
