/*
 * Checks that a zip written by exportDb brings back a record that was deleted after the export
 * when importDb is called with false. The record is committed, exported, then deleted and
 * committed again, so only the import can restore it, and the count is read straight over JDBC.
 */
package fendara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import TelvoVel.Tag;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.apache.cayenne.access.DataContext;
import org.apache.derby.jdbc.EmbeddedDriver;
import org.junit.Test;

/** Export of the database to a zip file and its import back. */
public class GrDbAdminTest {

    @Test
    public void exportedZipRestoresTheSavedRecords() throws Exception {
        DataContext context = TestDatabase.open().getContext();
        Tag tag = context.newObject(Tag.class);
        tag.setTitle("Exported");
        context.commitChanges();

        File zip = new File(GrPreferences.getProjectDir() + "export.zip");
        GrDbAdmin.exportDb(zip);
        // A non-empty file shows the export wrote data before the record was deleted.
        assertTrue(zip.length() > 0);

        context.deleteObject(tag);
        context.commitChanges();

        GrDbAdmin.importDb(zip, false);

        // Creating the embedded driver loads Derby again, so DriverManager can open the database
        // after the shutdown.
        new EmbeddedDriver();   // importDb shuts the whole Derby system down
        Connection conn = DriverManager.getConnection("jdbc:derby:MyGoldenRulesDb");
        try {
            ResultSet rs = conn.createStatement().executeQuery(
                    "SELECT COUNT(*) FROM TAG WHERE TITLE = 'Exported'");
            rs.next();
            assertEquals(1, rs.getInt(1));
        } finally {
            conn.close();
        }
    }
}
