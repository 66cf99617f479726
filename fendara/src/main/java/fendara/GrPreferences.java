package fendara;

import TelvoVel.GrHelper;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Properties;

/**
 * User preferences of the application, kept as key/value pairs in the file gr-preferences.xml
 * of the project directory. Listeners can be registered for a single key.
 */
public class GrPreferences {

    /**
     * How times are shown and entered
     */
    public enum TimeStyle {
        HOURS_24("24 hours", "HH:mm"),
        HOURS_12("12 hours (AM/PM)", "h:mm a");

        protected String title;
        protected String format;

        TimeStyle(String title, String format) {
            this.title = title;
            this.format = format;
        }

        /**
         * @return the SimpleDateFormat pattern for times
         */
        public String getFormat() {
            return format;
        }

        public String toString() {
            return title;
        }
    }

    /**
     * The first day of the week
     */
    public enum WeekStart {
        SUNDAY("Sunday", Calendar.SUNDAY),
        MONDAY("Monday", Calendar.MONDAY);

        protected String title;
        protected int weekStart;

        WeekStart(String title, int weekStart) {
            this.title = title;
            this.weekStart = weekStart;
        }

        /**
         * @return the Calendar day of the week the week starts with
         */
        public int getWeekStart() {
            return weekStart;
        }

        public String toString() {
            return title;
        }
    }

    public static final String FILE_NAME = "gr-preferences.xml";

    /**
     * Default project directory is the start-up working directory; the trailing separator lets
     * file names be appended directly.
     */
    protected static String projectDir = System.getProperty("user.dir") + File.separator;
    protected static Properties properties = new Properties();
    protected static PropertyChangeSupport support = new PropertyChangeSupport(GrPreferences.class);

    // Keep the data model's copies of the time format and the week start up to date
    static {
        // Registered once, when the class initialises, so every later change of these two keys is
        // pushed to GrHelper without callers doing it.
        addPropertyListener("TimeStyle", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                GrHelper.setTimeFormat(getTimeStyle().getFormat());
            }
        });
        addPropertyListener("WeekStart", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                GrHelper.setWeekStart(getWeekStart().getWeekStart());
            }
        });
    }

    /**
     * @return the directory of the preferences file, database and backups, ending with a separator
     */
    public static String getProjectDir() {
        return projectDir;
    }

    /**
     * Sets the project directory; it becomes the working directory (user.dir) that Main gives Derby as its home.
     */
    public static void setProjectDir(String dir) {
        // A separator is added only when missing, so "data" and "data/" give the same projectDir,
        // but user.dir receives dir exactly as passed.
        projectDir = dir.endsWith(File.separator) ? dir : dir + File.separator;
        System.setProperty("user.dir", dir);
    }

    public static String getPropertyFileName() {
        return getProjectDir() + FILE_NAME;
    }

    /**
     * @return the value of the key, or null if there is none
     */
    public static String getValue(String key) {
        return properties.getProperty(key);
    }

    /**
     * Sets the value of the key and notifies the listeners of the key. A null value removes the key.
     */
    public static void setValue(String key, String value) {
        // remove and setProperty both return the previous value. PropertyChangeSupport does not
        // fire when old and new values are equal and non-null, so storing the same value again
        // notifies nobody.
        Object oldValue = value == null ? properties.remove(key) : properties.setProperty(key, value);
        support.firePropertyChange(key, oldValue, value);
    }

    public static void addPropertyListener(String key, PropertyChangeListener listener) {
        support.addPropertyChangeListener(key, listener);
    }

    public static TimeStyle getTimeStyle() {
        String value = getValue("TimeStyle");
        // The stored text must be a constant name such as "HOURS_12"; any other text makes valueOf
        // throw IllegalArgumentException.
        return value == null ? TimeStyle.HOURS_24 : TimeStyle.valueOf(value);
    }

    public static WeekStart getWeekStart() {
        String value = getValue("WeekStart");
        return value == null ? WeekStart.MONDAY : WeekStart.valueOf(value);
    }

    /**
     * @return the default reminder period of a new appointment in minutes, or null for no reminder
     */
    public static Integer getAppReminder() {
        String value = getValue("AppReminder");
        // A stored value that is not an integer makes this throw NumberFormatException.
        return value == null ? null : Integer.valueOf(value);
    }

    /**
     * Reads the preferences file; creates it when there is none.
     */
    public static void loadPreferences() {
        // A fresh Properties replaces the old one, but listeners live in support and stay
        // registered.
        properties = new Properties();
        File file = new File(getPropertyFileName());
        if (file.exists()) {
            try {
                InputStream in = new FileInputStream(file);
                try {
                    properties.loadFromXML(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                // After a failed read, all values fall back to their defaults rather than to a
                // partly loaded set.
                properties = new Properties();
                Main.showException("Error reading the preferences", e);
            }
        } else {
            // With no file, an empty preferences file is written so later saves and reads find it.
            savePreferences();
        }
        // Loading fires no change events, so the GrHelper copies must be set here explicitly.
        GrHelper.setTimeFormat(getTimeStyle().getFormat());
        GrHelper.setWeekStart(getWeekStart().getWeekStart());
    }

    public static void savePreferences() {
        try {
            OutputStream out = new FileOutputStream(getPropertyFileName());
            try {
                properties.storeToXML(out, "Golden Rules Organizer preferences");
            } finally {
                out.close();
            }
        } catch (Exception e) {
            Main.showException("Error saving the preferences", e);
        }
    }
}
