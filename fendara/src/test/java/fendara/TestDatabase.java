package fendara;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Test helper: starts the program's data layer the way MainFrame does,
 *  on a new Derby database in a temporary derby.system.home.
 */
public final class TestDatabase {

    private TestDatabase() {
    }

    /** Opens (once per JVM) a new database and returns the main controller. */
    public static MainFrameController open() throws IOException {
        if (MainFrame.controller == null) {
            File home = Files.createTempDirectory("grdb").toFile();
            System.setProperty("derby.system.home", home.getPath());
            GrPreferences.setProjectDir(home.getPath());
            GrPreferences.loadPreferences();
            MainFrame.controller = new MainFrameController(null);
        }
        return MainFrame.controller;
    }
}
