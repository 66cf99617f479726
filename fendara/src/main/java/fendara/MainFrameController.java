/*
 * Startup builds a root persistence context and a child editing context. The first Profile query
 * doubles as a probe: if it fails because the database does not exist, the schema is generated and
 * stamped with the software version. Otherwise the stored version is compared with Main.version,
 * and the database is upgraded or the process exits. The class also supplies the Swing actions and
 * handlers for saving, exiting, contact CSV import/export, zip export/import, recovery, restore,
 * backup, clearing and printing; several destructive ones end the process so the user restarts.
 * Searching walks each chosen model row by row, and cells in "References" columns recurse through
 * a shared static ReferenceModel.
 */
package fendara;

import TelvoVel.GrException;
import TelvoVel.GrHelper;
import TelvoVel.Profile;
import TelvoVel.Reference;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import org.apache.cayenne.access.DataContext;
import org.apache.cayenne.access.DataNode;
import org.apache.cayenne.access.DbGenerator;
import org.apache.cayenne.map.DataMap;
import org.apache.cayenne.query.SelectQuery;

/** Controller for the Main Frame.
 */
public class MainFrameController {
    
    // Data members
    protected DataContext context = null;
    /**
     * Child of context, created in initDataLayer; committing it pushes its changes into context
     * rather than straight to the database.
     */
    protected DataContext editContext = null;
    
    /** Pointer to the view instance being controlled.*/
    protected MainFrame frame = null;
    
    /**
     * Shared by every controller instance; created on the first reference search and reloaded with
     * fresh rows on each later one, so its contents only reflect the most recent References cell.
     */
    static protected ReferenceModel referenceModel = null;
    
    static protected boolean inCheck = false;
    
    /** File chosen for import or export.*/
    protected File workFile = null;
    
    /** Constructor */
    public MainFrameController (MainFrame frame) {
        // Kept for exitMenuHandler (window state), the toggle action and printing.
        this.frame = frame;
        
        // Initialize the data layer
        initDataLayer();

        // cannot save at startup
        saveAction.setEnabled(false);
    }
    
    /** Returns the root context for this application.
     * This context is never used for editing.
     */
    public DataContext getContext () {
        return context;
    }
    
    /** Returns the child context for this application.
     * This context is used for editing.
     */
    public DataContext getEditContext () {
        return editContext;
    }
    
    /** Initialize the data layer. */
    protected void initDataLayer () {
        // Stays true unless the probe query fails with a cause whose text reports that something
        // does not exist.
        boolean dbExists = true;
        List<Profile> profiles = null;
        
        // build the root context
        context = DataContext.createDataContext();
        GrHelper.setContext(context);

        // build the editing context
        editContext = context.createChildDataContext();

        // Attempt a query on the original context
        try {
            // Serves both as the existence probe and as the source of the Profile rows used for
            // the version check below.
            profiles = (List<Profile>) context.performQuery( new SelectQuery(Profile.class) );
        }
        catch (RuntimeException e) {
            // If the db does not exist, ignore the error and we'll create it
            if (e.getCause() == null ||
                ! e.getCause().toString().matches(".* does not exist.*")) {
                    // Any other failure is rethrown and aborts startup, including one with no
                    // cause. matches() must cover the whole cause text and '.' skips line breaks,
                    // so a multi-line cause text is rethrown as well.
                    throw e;
            }
            dbExists = false;
        }
        
        // First run: the schema is built from the mapping, then a version row is written so later
        // startups take the else branch.
        if (! dbExists ) {
            // If the db is not yet created, we'll do it now
            Collection maps = context.getEntityResolver().getDataMaps();
    
            // NOTE: this example expects only ONE map configured!
            DataMap map = (DataMap) maps.toArray()[0];
            // Only the first configured DataMap is used; its DataNode supplies the SQL adapter and
            // the data source for generation.
            DataNode node = context.getParentDataDomain().lookupDataNode(map);
            DbGenerator gen = new DbGenerator(node.getAdapter(), map);
            try {
                // Any generation failure is wrapped and rethrown, so startup stops instead of
                // continuing against a half-built schema.
                gen.runGenerator(node.getDataSource());
            } catch (Exception e) {
                throw new RuntimeException("Could not generate the database.", e);
            }
            
            // Update the version in the profile table
            Profile p = (Profile) context.createAndRegisterNewObject(Profile.class);
            // Recording the current version now means the fresh database is never passed to
            // upgradeDb on a later start.
            p.setSettingName("SoftwareVersion");
            p.setValue(Main.version);
            context.commitChanges();
            
        } else {
            // Check the database version against the software version
            boolean softwareVersionFound = false;
            // Every row named SoftwareVersion is checked; with duplicates, each one is compared
            // and upgraded separately.
            for (Profile p : profiles) {
                if (p.getSettingName().equals("SoftwareVersion")) {
                    String dbVersion = p.getValue();
                    // A database written by a newer release is refused. For example, "02.01.05"
                    // against "02.01.03" gives 2 > 0, so the process exits with code 12.
                    if (compareVersions(dbVersion,Main.version) > 0) {
                        Main.showErrorMessage("Database version " + dbVersion +
                                " is newer than software version " + Main.version +
                                ".  Please upgrade your Golden Rules Organizer.",
                                "Aborting Execution");
                        System.exit(12);
                    }
                    if (compareVersions(dbVersion,Main.version) < 0) {
                        // Older database: upgradeDb migrates from the stored version. The row is
                        // then set to the running version and committed, so the upgrade is not
                        // repeated on the next start.
                        GrDbAdmin.upgradeDb(dbVersion);
                        p.setValue(Main.version);
                        context.commitChanges();
                    }
                    softwareVersionFound = true;
                }
            }
            // A database with no version row cannot be checked, so the process exits with code 12.
            if (! softwareVersionFound) {
                Main.showErrorMessage("Software version not found - will exit.",
                        "Aborting execution");
                System.exit(12);
            }
        }
    }

    /** Compares two "NN.NN.NN" version strings; positive if v1 is newer. */
    protected static Integer compareVersions (String v1, String v2) {
        // Reads characters 0-1, 3-4 and 6 onward as major, minor and patch, and folds them into
        // major*10000+minor*100+patch. The two values are subtracted. "01.02.03" gives 10203 and
        // "01.10.00" gives 11000, so the result is -797 (v1 older). The separators are never
        // checked. A string shorter than six characters throws StringIndexOutOfBoundsException,
        // and non-digits throw NumberFormatException.
        return  (Integer.valueOf(v1.substring(0,2))*10000 +
                Integer.valueOf(v1.substring(3,5))*100 +
                Integer.valueOf(v1.substring(6)) -
                (Integer.valueOf(v2.substring(0,2))*10000 +
                Integer.valueOf(v2.substring(3,5))*100 +
                Integer.valueOf(v2.substring(6))));
    }

    /******************* ACTIONS ********************/
    
    /*****************************************************************
     * Save changes to the database
     */
    public Action saveAction = new GrAction(
            "/toolbarButtonGraphics/general/Save16.gif",
            "/toolbarButtonGraphics/general/Save24.gif",
            "Save Changes (Ctrl+S)",
            "Saves changes to the database",
            KeyEvent.VK_S) {
        // This local frame shadows the controller's frame field and comes from
        // MainFrame.getFrame().
        public void actionPerformed (ActionEvent event) {
            Component frame = null;
            // Left null until captured, so the finally block only restores a cursor that was
            // actually read.
            Cursor cursor = null;
            try {
                // Show wait cursor
                frame = MainFrame.getFrame();
                cursor = frame.getCursor();
                // The commit runs on the calling thread, so the wait cursor shows while the UI is
                // blocked.
                frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                // Notify views of commit
                firePropertyChange("beforeSave",null,null);
                // Perform the actual save to database
                context.commitChanges();
                // Fired only after commitChanges returns; if the commit throws, listeners see
                // beforeSave without a matching afterSave.
                firePropertyChange("afterSave",null,null);
                // Save preferences
                GrPreferences.savePreferences();
                MainFrame.displayMessage("Changes saved successfully.");
            }
            catch (Exception e) {
                    // Returning early leaves the action enabled; exitMenuHandler reads that as a
                    // failed save.
                    Main.showException("Error when saving changes", e);
                    return;
            }
            finally {
                // Runs on both success and failure, so the cursor is never left as the wait
                // cursor.
                if (cursor != null) frame.setCursor(cursor);
            }
            // Reached only on full success: commit, preferences and status message. This clears
            // the pending-changes marker that exitMenuHandler checks.
            setEnabled(false);
        }
    };
    
    /*****************************************************************
     * Handle Exit menu item
     */
    public void exitMenuHandler () {
        // An enabled saveAction is treated as unsaved changes; when it is disabled, the app exits
        // with no prompt.
        if (saveAction.isEnabled()) {
            switch (JOptionPane.showConfirmDialog(
                    null,
                    "There were changes made. Save changes?",
                    "Exiting the Application",
                    JOptionPane.YES_NO_CANCEL_OPTION)) {
                case JOptionPane.YES_OPTION:
                    // Called directly with a null event, so the save runs synchronously before the
                    // exit decision.
                    saveAction.actionPerformed(null);
                    if (saveAction.isEnabled()) return; // the save failed
                    break;
                // Cancel and closing the dialog keep the application running. NO falls to default
                // and exits without saving.
                case JOptionPane.CANCEL_OPTION:
                case JOptionPane.CLOSED_OPTION:
                    return;
                default:
                    break;
            }
        }
        // The window's extended state (for example, maximized) is stored as an integer string so
        // the next start can restore it.
        GrPreferences.setValue("MainFrame.State",
                Integer.toString(frame.getExtendedState()));
        GrPreferences.savePreferences();
        // Terminate application
        System.exit(0);
    }

    /************************************************************************
     * Returns all items where the input string, text, is found in any
     * searchable field.
     * @param text
     * @return
     */
    public Vector<SearchResult> search (String text) {
        // Searches every category for text, with no date limits.
        return search(text, null, null, true, true, true, true,
                true, true, true, true, true, true, true, true);
    }
    
    /************************************************************************
     * Returns a list of all items that were updated between fromDate and
     * toDate AND matching the string text.  Null indicates not applicable.
     * @param text
     * @param fromDate
     * @param toDate
     * @return
     */
    public Vector<SearchResult> search (
            String text, Date fromDate, Date toDate,
            Boolean searchActivities, Boolean searchTasks, Boolean searchProjects,
            Boolean searchValues, Boolean searchContacts, Boolean searchSlots,
            Boolean searchLogs, Boolean searchListings, Boolean searchPlans,
            Boolean searchObjectives, Boolean searchTags, Boolean searchAppointments) {

        Pattern pattern = null;
        
        // You cannot call search without search criteria...
        if ((text == null && fromDate == null && toDate == null) ||
                (text != null && text.trim().isEmpty())) return null;
        
        if (text != null) {
            // LITERAL makes characters such as '.' or '*' in the user's text match themselves, and
            // matching ignores case.
            pattern = Pattern.compile(text,
                    Pattern.LITERAL |
                    Pattern.CASE_INSENSITIVE);
        }
        
        // The upper bound moves to the start of the following day and is compared as exclusive
        // below, so every update made during the chosen toDate day is included.
        if (toDate != null) toDate = GrHelper.getNextDayStart(toDate);
        
        Vector<SearchResult> results = new Vector<SearchResult>();
        // The Boolean flags are unboxed, so passing null for any of them throws
        // NullPointerException. Every top-level call passes a null master and row 0, so each hit
        // is credited to the row's own object.
        if (searchActivities) searchModel(
                results,
                ActivityModel.getModel(),
                pattern,
                fromDate,
                toDate,
                null,
                0);
        if (searchTasks) searchModel(
                results,
                RecurringTaskModel.getModel(),
                pattern,
                fromDate,
                toDate,
                null,
                0);
        // The projects flag also covers ExpenseModel.
        if (searchProjects) {
            searchModel(
                    results,
                    ProjectModel.getModel(),
                    pattern,
                    fromDate,
                    toDate,
                    null,
                    0);
            searchModel(
                    results,
                    ExpenseModel.getModel(),
                    pattern,
                    fromDate,
                    toDate,
                    null,
                    0);
        }
        if (searchValues) searchModel(
                results,
                MissionModel.getModel(),
                pattern,
                fromDate,
                toDate,
                null,
                0);
        if (searchContacts) searchModel(
                results,
                ContactModel.getModel(),
                pattern,
                fromDate,
                toDate,
                null,
                0);
        if (searchSlots) searchModel(
                results,
                SlotModel.getModel(),
                pattern,
                fromDate,
                toDate,
                null,
                0);
        if (searchLogs) searchModel(
                results,
                LogModel.getModel(),
                pattern,
                fromDate,
                toDate,
                null,
                0);
        if (searchListings) searchModel(
                results,
                ListingModel.getModel(),
                pattern,
                fromDate,
                toDate,
                null,
                0);
        if (searchPlans) searchModel(
                results,
                PlanModel.getModel(),
                pattern,
                fromDate,
                toDate,
                null,
                0);
        if (searchObjectives) searchModel(
                results,
                ObjectiveModel.getModel(),
                pattern,
                fromDate,
                toDate,
                null,
                0);
        if (searchTags) searchModel(
                results,
                TagModel.getModel(),
                pattern,
                fromDate,
                toDate,
                null,
                0);
        // The appointments flag covers both appointments and their items.
        if (searchAppointments) {
            searchModel(
                    results,
                    AppointmentModel.getModel(),
                    pattern,
                    fromDate,
                    toDate,
                    null,
                    0);
            searchModel(
                    results,
                    AppointmentItemModel.getModel(),
                    pattern,
                    fromDate,
                    toDate,
                    null,
                    0);
        }
        // Results appear in category order and, within each model, in row order; one row can give
        // several results, one per matching field.
        return results;
    }
    
    /** Utility method for the search method.
     * 
     */
    protected void searchModel (
            Vector<SearchResult> results,
            GrModel model,
            Pattern pattern,
            Date fromDate,
            Date toDate,
            GrModel masterModel,
            int masterRow) {
        
        // The row count is read on each pass. When called from searchReferences, this iterates the
        // shared referenceModel.
        for (int row=0; row < model.getRowCount(); row++) {
            // Search main model
            if (pattern != null) {
                // text provided - search actual text, if updated in the date range
                if ((fromDate != null && model.getUpdateDate(row).compareTo(fromDate) < 0) ||
                    (toDate != null && toDate.compareTo(model.getUpdateDate(row)) <= 0)) continue;
                // Rows updated before fromDate, or at or after the shifted toDate, are skipped
                // before any column is read.
                for (int column = 0; column < model.getColumnCount(); column++) {
                    // skip fields that should not be searched
                    if (!model.isSearchable(column)) continue;
                    Object value = model.getValueAt(row, column);
                    // For tree-table models, column 0 is read from the node itself instead of
                    // getValueAt.
                    if (model instanceof GrTreeTableModel && column == 0) {
                        // For the activity model we need to re-pull the text in the node
                        GrTreeTableNode node =
                                ((GrTreeTableModel) model).getNode(row);
                        value = node.getValueAt(column);
                    }
                    // skip non-string fields
                    if (!(value instanceof String)) continue;
                    Matcher matcher = pattern.matcher((String) value);
                    matcher.useAnchoringBounds(false);
                    // Only the first occurrence in a field counts; a successful find supplies the
                    // start() and end() used for the snippet.
                    while (!matcher.hitEnd() && !matcher.find()) {}
                    // A hit is recorded only when hitEnd() is false after the search above.
                    if (!matcher.hitEnd()) {
                        // This is a hit - add it to the results
                        String fieldName = model.getColumnName(column);
                        // A References cell produces no result of its own. Its parsed references
                        // are searched, and any hits are credited to this row.
                        if (fieldName.equals("References")) {
                            // value has a reference link
                            searchReferences(results, model, pattern, row, (String)value);
                        } else {
                            // Passes the matched substring in the field's own casing, plus 80, to
                            // build the snippet shown in the result.
                            String clippedValue = SearchResult.clipValueAroundText(
                                (String)value,
                                ((String)value).substring(matcher.start(), matcher.end()),
                                80);
                            SearchResult r;
                            if (masterModel == null) {
                                r = new SearchResult(model.getUserObject(row),
                                    model.getObjectTitle(row), model.getUpdateDate(row),
                                    fieldName, clippedValue);
                            } else {
                                // Nested search: each row here holds a Reference, and the result
                                // is credited to the master row. Reference id 7 with column
                                // "Notes" gives the field "[Reference #7]:Notes".
                                Reference ref = (Reference)model.getUserObject(row);
                                r = new SearchResult(masterModel.getUserObject(masterRow),
                                    masterModel.getObjectTitle(masterRow),
                                    masterModel.getUpdateDate(masterRow),
                                    "[Reference #" + ref.getId() + "]:" + fieldName,
                                    clippedValue);
                            }
                            results.add(r);
                        }
                    }
                }
            } else {
                // text not provided - search dates for range only
                Date updateDate = model.getUpdateDate(row);
                if ((fromDate == null || updateDate.compareTo(fromDate) >= 0) &&
                    (toDate == null || toDate.compareTo(updateDate) > 0)) {
                    // Date is in range
                    SearchResult r = new SearchResult(model.getUserObject(row),
                        model.getObjectTitle(row), model.getUpdateDate(row),
                        null, null);
                    results.add(r);
                }
            }
        }
    }
    
    /** Utility method for searchModel() - should only be called by that method.
     *
     * @param results
     * @param model
     * @param pattern
     * @param row
     * @param references
     */
    protected void searchReferences (
            Vector<SearchResult> results,
            GrModel model,
            Pattern pattern,
            int row,
            String references) {
        // Parses the cell text into Reference objects, which become the rows of the shared model.
        Vector refs = Reference.getReferences(references);
        if (referenceModel == null) {
            referenceModel = new ReferenceModel(refs);
        } else {
            referenceModel.loadRows(refs);
        }
        // Dates are passed as null because the master row already passed the date filter in the
        // calling searchModel.
        searchModel(
                results,
                referenceModel,
                pattern,
                null,
                null,
                model,
                row);
    }
    
    /****************************************************************************
     * Import contacts from a CSV export
     */
    Action importContactsAction = new GrAction(null,null,
            "Import Contacts",
            "Import contacts in Google/Yahoo/Outlook CSV format",KeyEvent.VK_UNDEFINED) {
        public void actionPerformed (ActionEvent event) {
            File f;
            // A null file (the chooser was dismissed) ends the action with no message.
            if ((f = Main.getFileName("csv",false,"Choose contacts file for import","exportDir")) == null)
                return;
            try {
                ContactModel m = ContactModel.getModel();
                List<String[]> contacts = GrCSV.readAll(f);
                // Zero or one CSV row is ignored with no message, and nothing is imported.
                if (contacts == null || contacts.size() <= 1) return;
                m.importContacts(contacts);
                MainFrame.displayMessage("Contacts imported successfully.");
            }
            catch (GrException ex) {
                // GrException messages are shown as plain user errors; any other exception gets
                // the full exception dialog.
                Main.showErrorMessage(ex.getMessage(), "Contact import error");
            }
            catch (Exception e) {
                Main.showException("Error importing contacts", e);
            }
        }
    };      
    
    /****************************************************************************
     * Export contacts in Google CSV format
     */
    Action exportContactsAction = new GrAction(null,null,
            "Export Contacts",
            "Export contacts in Google CSV format",KeyEvent.VK_UNDEFINED) {
        public void actionPerformed (ActionEvent event) {
            File f;
            // Unlike the import, the second argument here is true.
            if ((f = Main.getFileName("csv",true,"Choose contacts file name for export","exportDir")) == null)
                return;
            try {
                ContactModel m = ContactModel.getModel();
                m.exportContacts(f);
                MainFrame.displayMessage("Contacts exported successfully.");
            }
            catch (Exception e) {
                Main.showException("Error importing contacts", e);
            }
        }
    };
    
    /****************************************************************************
     * Toggle between tree and table view
     */
    Action toggleAction = new GrAction(null,null,
            "Toggle",
            "Toggle between tree and table view",KeyEvent.VK_T) {
        public void actionPerformed (ActionEvent event) {
            frame.toggleActivityPanel();
        }
    };
    
    /***********************************************************************
     * Export data to a zip file
     */
    Action exportAction = new GrAction(
            "/toolbarButtonGraphics/general/Export16.gif",
            "/toolbarButtonGraphics/general/Export24.gif",
            "Export Data",
            "Export database to a zip file",
            KeyEvent.VK_E) {
        public void actionPerformed (ActionEvent event) {
            // Save changes if they exist
            if (context.hasChanges() && Main.getConfirmation(
                    "Do you wish to save changes before exporting data?",
                    "Exporting data")) {
                // A failed save only shows its error; the export still goes ahead.
                saveAction.actionPerformed(event);
            }
            // Get the export file name from user
            if ((workFile = Main.getFileName("zip",true,"Choose export file name and location:","exportDir")) == null)
                return;
            try {
                MainFrame.statusMessage.setText("Exporting the database...");
                (new SwingWorker() {
                        @Override
                        protected Object doInBackground () throws Exception {
                            GrDbAdmin.exportDb(workFile);
                            return (Boolean) true;
                        }
                        @Override
                        protected void done () {
                            try {
                                get();
                                MainFrame.displayMessage("Export completed successfully.");
                            }
                            catch (Exception e) {
                                // The status line is cleared only on failure; on success
                                // displayMessage reports completion.
                                MainFrame.statusMessage.setText(null);
                                Main.showException("Error when exporting the data",e);
                            }
                        }
                }).execute();
            }
            catch (Exception e) {
                // Only covers failures while starting the worker; background failures are handled
                // in done().
                MainFrame.statusMessage.setText(null);
                Main.showException("Error when exporting the data",e);
            }
        }
    };
            
    /***********************************************************************
     * Import data from a zip file
     */
    Action importAction = new GrAction(
            "/toolbarButtonGraphics/general/Import16.gif",
            "/toolbarButtonGraphics/general/Import24.gif",
            "Import Data",
            "Imports database from a zip file",
            KeyEvent.VK_I) {
        public void actionPerformed (ActionEvent event) {
            // Confirmation
            if (! Main.getConfirmation(
                    "All data will be replaced by the imported data. Please confirm.",
                    "Importing data")) return;
            // Get the import file name from user
            if ((workFile = Main.getFileName("zip",false,"Choose import file name and location:","exportDir")) == null)
                return;
            try {
                MainFrame.statusMessage.setText("Importing database, please wait...");
                (new SwingWorker() {
                    @Override
                    protected Object doInBackground () throws Exception {
                        // False is the same flag restoreHandler passes with a null file.
                        GrDbAdmin.importDb(workFile, false);
                        return (Boolean) true;
                    }
                    @Override
                    protected void done () {
                        // Cleared before the outcome is shown, whether the import succeeded or
                        // failed.
                        MainFrame.statusMessage.setText(null);
                        try {
                            get();
                        }
                        catch (Exception e) {
                            Main.showException("Error importing the data.",e);
                            // Exits with code 8, so the success message below is never shown after
                            // a failure.
                            System.exit(8);
                        }
                        Main.showInfoMessage("Import completed successfully. The application will close - please restart.",
                                "Importing the database");
                        // The process always ends after an import; the data now in the database
                        // came from the chosen file.
                        System.exit(0);
                    }
                }).execute();
            }
            catch (Exception e) {
                MainFrame.statusMessage.setText(null);
                Main.showException("Error importing the data.",e);
                System.exit(8);
            }
        }
    };

    /****************************************************************************
     * Print Screen
     */
    Action printScreenAction = new GrAction(
            "/toolbarButtonGraphics/general/Print16.gif",
            "/toolbarButtonGraphics/general/Print24.gif",
            "Print Screen",
            "Print Screen",
            KeyEvent.VK_P) {
        public void actionPerformed (ActionEvent event) {
            try {
                Main.showInfoMessage("Please set Landscape orientation in the upcoming print dialog.",
                        "Printing the screen");
                // Prints the whole main frame; the prompt above asks the user to choose landscape
                // orientation in the print dialog.
                GrUtilities.printComponent(frame,true);
            }
            catch (Exception e) {
                Main.showException("Print error", e);
            }
        }
    };

    /****************************************************************************
     * Data recovery action
     */
    public void recoveryHandler () {
        if (! Main.getConfirmation(
                "The entire data will be recovered - only do it if data is corrupted! Please confirm.",
                "Recovering data")) return;
        try {
            // Runs synchronously on the calling thread, unlike importAction. A null file with true
            // selects the recovery path.
            GrDbAdmin.importDb(null,true);
        }
        catch (Exception e) {
            Main.showException("Error recovering the data.",e);
            // Any failure ends the process with code 8; success ends it with code 0 after the
            // message.
            System.exit(8);
        }
        Main.showInfoMessage("Data was successfully recovered. The application will close - please restart.",
                "Data Recovery");
        System.exit(0);
    }
    
    /****************************************************************************
     * Data restore action
     */
    public void restoreHandler () {
        if (! Main.getConfirmation(
                "Data will be rolled back to the last export. Please confirm.",
                "Restoring data")) return;
        try {
            // Same call as recovery but with false; per its prompt, this rolls the data back to
            // the last export.
            GrDbAdmin.importDb(null, false);
        }
        catch (Exception e) {
            Main.showException("Error restoring the data.",e);
            System.exit(8);
        }
        Main.showInfoMessage("Data was successfully restored from the last export. The application will close - please restart.",
                "Data Restore");
        System.exit(0);
    }

    /****************************************************************************
     * Back-Up action
     */
    public void backupHandler () {
        // Save changes if they exist
        if (context.hasChanges() && Main.getConfirmation(
                "Do you wish to save changes before the backup?",
                "Backing-up data")) {
            // A failed save does not stop the backup that follows.
            saveAction.actionPerformed(null);
        }
        // No need to prompt for file name.
        try {
            MainFrame.statusMessage.setText("Backing-up database...");
            // Asks for a repaint so the status text can be drawn before the worker starts.
            frame.repaint();
            (new SwingWorker() {
                    @Override
                    protected Object doInBackground () throws Exception {
                        // A null file means no file prompt; compare the chosen file passed by
                        // exportAction.
                        GrDbAdmin.exportDb(null);
                        return (Boolean) true;
                    }
                    @Override
                    protected void done () {
                        try {
                            get();
                            MainFrame.displayMessage("Back-up completed successfully.");
                        }
                        catch (Exception e) {
                            MainFrame.statusMessage.setText(null);
                            Main.showException("Error backing-up the data",e);
                        }
                    }
            }).execute();
        }
        catch (Exception e) {
            MainFrame.statusMessage.setText(null);
            Main.showException("Error backing-up the data",e);
        }
    }

    /****************************************************************************
     * Clear DB
     */
    public void clearDbHandler () {
        if (! Main.getConfirmation(
                "All data will be erased. Please confirm.",
                "Clearing the database")) return;
        try {
            // Runs synchronously; failure exits with code 8, and success exits with code 0 after
            // the message.
            GrDbAdmin.clearDb();
        }
        catch (Exception e) {
            Main.showException("Error clearing the database.",e);
            System.exit(8);
        }
        Main.showInfoMessage("Database was successfully cleared. The application will close - please restart.",
                "Clearing the database");
        System.exit(0);
    }
    
    /********************************************************************
     * Center a (modal) window
     * @param window
     */
    public void centerComponent (Window window) {
        // Centers the window over the main frame returned by MainFrame.getFrame().
        window.setLocationRelativeTo(MainFrame.getFrame());
    }

}
