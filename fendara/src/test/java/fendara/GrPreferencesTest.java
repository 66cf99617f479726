/*
 * Tests GrPreferences with its static properties and project directory pointed at a temporary
 * folder, and restores both afterwards. One test saves and reloads values; the other checks that a
 * change reaches only the listeners of its key and updates the time format and week start GrHelper
 * reports.
 */
package fendara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import TelvoVel.GrHelper;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** GrPreferences: its file in the project directory, its listeners and the values it feeds to GrHelper. */
public class GrPreferencesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String oldDir;
    private Properties oldProperties;

    @Before
    public void useTemporaryProjectDir() {
        oldDir = GrPreferences.getProjectDir();
        // The properties are static, so the old object is kept and a fresh one installed, keeping
        // other tests' values out of this class.
        oldProperties = GrPreferences.properties;
        GrPreferences.properties = new Properties();
        GrPreferences.setProjectDir(folder.getRoot().getPath());
    }

    @After
    public void restore() {
        // The keys the listener test sets are cleared before the old directory and properties are
        // put back.
        GrPreferences.setValue("TimeStyle", null);
        GrPreferences.setValue("WeekStart", null);
        GrPreferences.setProjectDir(oldDir);
        GrPreferences.properties = oldProperties;
    }

    @Test
    public void savedValuesAreLoadedBack() {
        // Loading when no file exists leaves gr-preferences.xml in the project directory.
        GrPreferences.loadPreferences();
        assertTrue(new File(folder.getRoot(), "gr-preferences.xml").exists());

        GrPreferences.setValue("a", "1");
        GrPreferences.setValue("b", "2");
        // Setting null removes the key, so it is absent after the save and reload.
        GrPreferences.setValue("b", null);
        GrPreferences.savePreferences();
        // This change is not saved, and the next load replaces it with the saved value "1".
        GrPreferences.setValue("a", "not saved");

        GrPreferences.loadPreferences();
        assertEquals("1", GrPreferences.getValue("a"));
        assertNull(GrPreferences.getValue("b"));
    }

    @Test
    public void changesReachTheListenersOfTheirKeyAndGrHelper() {
        final List<Object> heard = new ArrayList<Object>();
        GrPreferences.addPropertyListener("TimeStyle", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                heard.add(evt.getNewValue());
            }
        });

        // The WeekStart change goes only to listeners of its own key, so the TimeStyle listener
        // hears exactly one event.
        GrPreferences.setValue("WeekStart", GrPreferences.WeekStart.SUNDAY.name());
        GrPreferences.setValue("TimeStyle", GrPreferences.TimeStyle.HOURS_12.name());

        assertEquals(1, heard.size());
        assertEquals(GrPreferences.TimeStyle.HOURS_12, GrPreferences.getTimeStyle());
        // HOURS_12 selects a 12-hour pattern with an am/pm marker.
        assertEquals("h:mm a", GrHelper.getTimeFormat().toPattern());
        assertEquals(Calendar.SUNDAY, GrHelper.getWeekStart());
    }
}
