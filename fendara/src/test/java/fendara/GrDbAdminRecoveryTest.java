package fendara;

import static org.junit.Assert.assertEquals;

import TelvoVel.Tag;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.apache.cayenne.access.DataContext;
import org.apache.derby.jdbc.EmbeddedDriver;
import org.junit.Test;

/** File > Recover Corrupted Data: the last backup rolled forward to the last saved change. */
public class GrDbAdminRecoveryTest {

    @Test
    public void recoveryKeepsChangesSavedAfterTheBackup() throws Exception {
        DataContext context = TestDatabase.open().getContext();
        // The backup is taken before the tag exists, so only the roll-forward can restore it.
        GrDbAdmin.exportDb(null);   // File > Backup Data
        Tag tag = context.newObject(Tag.class);
        tag.setTitle("After backup");
        context.commitChanges();

        // Recovery restores the backup and then reapplies changes saved after it.
        GrDbAdmin.importDb(null, true);

        new EmbeddedDriver();   // importDb shuts the whole Derby system down
        // The check uses plain JDBC, because the Cayenne context predates the shutdown.
        Connection conn = DriverManager.getConnection("jdbc:derby:MyGoldenRulesDb");
        try {
            ResultSet rs = conn.createStatement().executeQuery(
                    "SELECT COUNT(*) FROM TAG WHERE TITLE = 'After backup'");
            rs.next();
            // The count must be exactly one: the tag is kept and not duplicated.
            assertEquals(1, rs.getInt(1));
        } finally {
            conn.close();
        }
    }
}
