package fendara;

import TelvoVel.GrDataObject;
import TelvoVel.GrXMLDecoder;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.apache.cayenne.DataObject;
import org.jdesktop.swingx.JXTable;

/** Controller for a data entry table, where one row corresponds to one object.
 * 
 * This controller monitors a database table and allows manipulation of rows,
 * that correspond to GrDataObjects. The copy, XML import/export and report items
 * are added to the popup menu only after enableCopyPaste() is called in the
 * controller sub-class instance.
 * 
 * One row in the table represents one GrDataObject or a number of objects
 * (if it is a master table).
 * 
 * Available actions:
 * newAction    (Add a new record, using details dialog box)
 * editAction   (Edit selected record, using details dialog box)
 * removeAction (Remove selected row/rows)
 * copyAction   (Copy a row to a new row in XML)
 * importFromXMLAction (Add row from XML file)
 * exportToXMLAction   (Write selected row as XML file)
 * reportAction         (Run report for selected objects)
 * 
 */

public abstract class GrTableTabController extends GrTabController {
    /**
     * This is a model index, converted from the view, so it stays valid under sorting and
     * filtering. It is -1 when nothing is selected or the row cannot be resolved.
     */
    protected int selectedRow = -1;
    protected GrCommonTableModel model = null;
    protected String clipboard = null;
    protected Boolean copyPasteEnabled = false; // Determines if copy-paste actions are enabled. See reportURL below.
    protected URL reportURL = null;             // If null, then no report is available.

    /** Constructor for a single table tab without sub panels.
     * 
     * @param parent parent tab controller or null
     * @param tabId tab identifier
     */
    public GrTableTabController(GrTabController parent, String tabId) {
        super(parent, tabId);
    }

    /** Sets initial properties of the table and it's model.
     * 
     * @param table target table
     */
    public void registerTable(JXTable table) {
        // The model must exist before the listeners, super.registerTable and setActions run,
        // because they all read it.
        model = initModel();
        model.addTableModelListener(new GrTableModelListener());
        table.setModel(model);
        // The cast assumes the model returned by initModel also implements GrModel.
        super.registerTable(table, (GrModel) model);
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.getSelectionModel().addListSelectionListener(new TableSelectionListener());
        // Delete button removes a row.
        table.getInputMap().put(KeyStroke.getKeyStroke("DELETE"), "deleteAction");          // This is to bind delete key to action
        table.getInputMap().put(KeyStroke.getKeyStroke("shift DELETE"), "deleteAction");    // This is to bind shift-delete to action
        // Subclasses may rebind the "deleteAction" key to another action. The key name is what
        // ties DELETE to it.
        table.getActionMap().put("deleteAction", removeAction);                             // Define deleteAction as removeAction
        // Bind Ctrl r to report action
        table.getInputMap().put(KeyStroke.getKeyStroke("ctrl R"), "reportAction");
        table.getActionMap().put("reportAction", reportAction);         // Report action
        table.getInputMap().put(KeyStroke.getKeyStroke("ctrl D"), "copyAction");
        table.getActionMap().put("copyAction", copyAction);         // Copy action
        table.getInputMap().put(KeyStroke.getKeyStroke("ctrl O"), "editAction");
        table.getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "editAction");
        table.getActionMap().put("editAction", editAction);         // Edit action
        table.getInputMap().put(KeyStroke.getKeyStroke("ctrl N"), "newAction");
        table.getActionMap().put("newAction", newAction);           // New action
        // The popup menu is built before initTable so subclasses can rearrange its items there.
        // setActions runs before initTable, so an overridden setActions must not rely on state
        // that initTable sets.
        addPopupMenu();     // Add popup menu to the table
        setActions();       // Enable menus and toolbar buttons dependent on selection
        initTable();
    }

    /** Add popup menu to the table.
     * 
     * Please note that popup menu should be filled in when more menu items should be added.
     * Creates a popup menu, fills with new, edit, delete actions and adds the menu to table
     * mouse listeners.
     * Called automatically with call to registerTable function.
     */
    protected void addPopupMenu() {
        // A new menu is created on every call, replacing any previous one.
        menu = new JPopupMenu();
        menu.add(new GrMenuItem(newAction));
        menu.add(new GrMenuItem(editAction));
        menu.add(new GrMenuItem(removeAction));
        super.addPopupMenu(menu);
        table.addMouseListener(new PopupMouseListener());
    }
    
    /** Enable XML import/export, copy/paste functionality.
     * 
     */
    protected void enableCopyPaste() {
        // This uses the menu built by addPopupMenu, so it must be called after registerTable.
        menu.addSeparator();
        menu.add(new GrMenuItem(copyAction));
        menu.addSeparator();
        menu.add(new GrMenuItem(importFromXMLAction));
        menu.add(new GrMenuItem(exportToXMLAction));
        // The name is relative to the package of the runtime subclass. For a class name "Item" it
        // looks for Reports/ItemReport.xsl next to that class.
        reportURL = getClass().getResource("Reports/" + baseModel.getClassName() + "Report.xsl");
        if (reportURL != null) {
            menu.addSeparator();
            menu.add(new GrMenuItem(reportAction));         // The report is available if there's a template for it
        }
        // Only copyAction is gated by this flag. The change takes effect at the next setActions
        // call.
        copyPasteEnabled = true;
    }
    
    /** Class for popup menu listener.
     * 
     * The differentiation between mouse pressed and released events is required
     * for native Linux/Mac behavior.
     */
    protected class PopupMouseListener extends MouseAdapter {
        /**
         * All three events are checked because platforms differ in which one reports
         * isPopupTrigger.
         */
        @Override
        public void mousePressed(MouseEvent e) {            // Mouse pressed handler
            checkPopup(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {           // Mouse released handler
            checkPopup(e);
        }

        @Override
        public void mouseClicked(MouseEvent e) {            // Mouse clicked handler
            checkPopup(e);
        }

        /** Checks whether this is a proper event to show popup menu.
         *
         * @param e MouseEvent
         */
        protected void checkPopup(MouseEvent e) {
            try {
                if (e.isPopupTrigger() && table.isEnabled() && menu.getSubElements().length > 0) {
                    int popupRow = table.rowAtPoint(e.getPoint());
                    // A right click moves the selection only when at most one row is selected. A
                    // multi-row selection is kept so the menu acts on all of it. rowAtPoint gives
                    // -1 below the last row.
                    if (popupRow >= 0 && table.getSelectedRowCount() <= 1)
                        table.getSelectionModel().setSelectionInterval(popupRow, popupRow); // If right button pressed on one line, select that line
                    menu.show(table, e.getX(), e.getY());
                }
            } catch (Exception ex) {
                Main.showException("Error showing popup menu", ex);
            }
        }
    }

    /** Table model listener.
     *
     * Tracks changes in the table model.
     */
    protected class GrTableModelListener implements TableModelListener {

        @Override
        public void tableChanged(TableModelEvent e) {
            if (descPanel != null) {
                // getSelectedRow is a view index and is used only to test for "no selection"; the
                // model index in selectedRow is what gets passed on.
                descPanel.setRow(table.getSelectedRow()<0?-1:selectedRow);
            }
            tableChangedCallback();
        }
    }

    /** Disable tab, togging it's actions.
     */
    @Override
    public void disable() {
        super.disable();
        setActions();
    }

    /** Enable tab, togging it's actions.
     */
    @Override
    public void enable() {
        super.enable();
        setActions();
    }

    /** Set filtered object, accepts FK or name of FK property.
     *
     * @param obj FK of master table object
     * @param columnName name of the column where correct object FK is located
     */
    public void setObjectFilter(Object obj, String columnName) {
        super.setObjectFilter(obj, model.findColumn(columnName));
        setActions();
    }

    /** Set filtered node, accepts FK or name of FK property.
     *
     * @param obj FK of master table node
     * @param columnName name of the column where correct node FK is located
     */
    public void setNodeFilter(Object obj, String columnName) {
        super.setNodeFilter(obj, model.findColumn(columnName));
        setActions();
    }

    /** Set filtered list of object, accepts FK and name of FK property.
     *
     * @param l list of objects to filter by
     * @param columnName name of the column to filter
     */
    public void setListFilter(Vector l, String columnName) {
        // Unlike the other filter setters, this one does not call setActions.
        super.setListFilter(l, model.findColumn(columnName));
    }

    /** Sets action availability dependent on current filter state, including selections.
     *
     * Overriding any of these must be followed by a call to setActions method of super,
     * so all the chain would be called.
     */
    @Override
    protected void setActions() {
        boolean enabled = table.isEnabled();
        // Selection-dependent actions stay off while the table is disabled.
        boolean selected = selectedRow >= 0 && enabled;
        // In slave mode a new row needs a master object to belong to.
        boolean canAdd = enabled && (!slaveMode || masterObject != null);

        /* Unless overridden, editAction does NOT work with multiple selections */
        editAction.setEnabled(enabled && table.getSelectedRowCount() == 1);
        /* Multiple selections do NOT affect other actions */
        removeAction.setEnabled(selected);
        newAction.setEnabled(canAdd);
        copyAction.setEnabled(selected && copyPasteEnabled);
        exportToXMLAction.setEnabled(selected);
        importFromXMLAction.setEnabled(enabled && !slaveMode);
        reportAction.setEnabled(selected && reportURL != null);

        // Subclass overrides enable their own actions first, then must end with this call so every
        // level in the chain runs.
        super.setActions(); // Continue with the actions of the super class
    }

    /** Performs table specific initialization.
     *
     */
    protected abstract void initTable();

    /** Called when the selected row changes.
     *
     * Implementations can notify other tab controllers to provide master/slave functionality.
     *
     * @param row row (or -1)
     */
    protected abstract void selectionChanged(int row);

    /** Overriding methods should instantiate table model.
     *
     * @return table model
     */
    protected abstract GrCommonTableModel initModel();

    /** Displays details dialog box for row
     *
     * @param row
     */
    protected abstract void showDetails(int row);

    /** Displays details dialog box for a new row
    *
    */
    protected abstract void showDetails();

    /** Custom tab focus gain handler.
     *
     * Valid only after initialization of the table, as it accesses the table model.
     *
     * If focus is regained on the tab, the selection handlers of the parent's controller
     * must be called to inform all children and itself that currently selected master line has
     * been changed and the children tabs need updating.
     *
     */
    @Override
    protected void tabFocusGained() {
        try {
            setActions();
            // The current selection is re-sent so child tabs resync with this tab's master row
            // after focus returns.
            selectionChanged(selectedRow);
            // With Observable-style notification, observers hear nothing unless setChanged comes
            // first.
            setChanged();
            notifyObservers(selectedRow);
        } catch (Exception e) {
            Main.showException("Error regaining tab focus", e);
        }
    }

    /** Class, implementing table selection listener.
     *
     * Listens to row selections in the table, suplies the child and itself
     * with all information on changed contents of master row.
     *
     */
    protected class TableSelectionListener implements ListSelectionListener {

        /** Listener class, activation listener is addded as below.
         * <p>
         * table.getSelectionModel().addListSelectionListener(new TableSelectionListener());
         *
         * It's main task is to track the currently selected row nunmber and store it
         * globally for other uses.
         *
         * @param e ListSelectionEvent
         */
        @Override
        public void valueChanged(ListSelectionEvent e) {
            try {
                // With several rows selected this is the lowest selected view index, so
                // selectedRow tracks the topmost selected row.
                int tableRow = table.getSelectedRow();                      // Selection might be multiple
                if (tableRow >= 0) {
                    try {
                        // This can throw while the view and model are out of step; the handler
                        // below falls back to the -1 state.
                        selectedRow = table.convertRowIndexToModel(tableRow);
                        selectedObject = model.getUserObject(selectedRow);
                    } catch (Exception ex) {
                        selectedRow = -1;                                   // Set to unknown state if the selected row
                        selectedObject = null;                              // cannot be resolved.
                    }
                } else {
                    selectedRow = -1;
                    selectedObject = null;
                }
                // Actions are updated before subclasses and observers react, so they see the new
                // enabled state.
                setActions();               // Enable menus and toolbar buttons dependent on selection
                selectionChanged(selectedRow);               // Lets child classes react to the selection change

                setChanged();
                notifyObservers(selectedRow);
            } catch (Exception ex) {
                Main.showException("Error during row selection", ex);
            }
        }
    }

    /** Selects object in the table and focuses the table
     * 
     * @param obj object to select
     */
    @Override
    public void selectObject(Object obj) {
        // A negative row from getRow is ignored by selectModelRow, but the table is still focused.
        selectModelRow(model.getRow(obj));
        table.requestFocusInWindow();
    }
    
/** Select last row in the table.
 * 
 */
    protected void selectLastRow() {
        // This selects the last model row, not the last visible one; on an empty model it is -1
        // and ignored.
        selectModelRow(model.getRowCount()-1);
    }

    /** Selects the row by model number.
     * 
     * @param row model row to select
     */
    protected void selectModelRow(int row) {
        if (row < 0)
            return;
        // A result of -1 means the row exists in the model but the current filter hides it.
        int tableRow = table.convertRowIndexToView(row);
        if (tableRow >= 0) {    // If the object exists in the table...
            table.getSelectionModel().setSelectionInterval(tableRow, tableRow);
            table.scrollRowToVisible(tableRow);
        } else                  // Object filtered out on the table
            Main.showInfoMessage("Requested " + baseModel.getClassName() + " object is filtered out, please change filter settings first.",
                                 "Cannot go to " + baseModel.getClassName());
    }
    
    
    /** Returns selected lines (as sorted list of model indexes) from the table.
     * 
     * @param ascending sort order of the returned indexes
     * @return list of selection indexes 
     */
    protected List<Integer> getSelectedRows(boolean ascending) {
        List<Integer> l = new ArrayList<Integer>();
        // getSelectedRows gives view indices. They are converted to model indices and then sorted.
        for (Integer i: table.getSelectedRows()) {
            Integer modelIndex = table.convertRowIndexToModel(i);
            l.add(modelIndex);        
        }
        Collections.sort(l);
        // Descending order lets callers remove rows without shifting indices they have not reached
        // yet. For example, 7, 5 and 2 are removed in that order.
        if (!ascending)
            Collections.reverse(l);
        return l;
    }
    
    /** Returns list of selected objects form the table.
     * 
     * @return list of selected objects 
     */
    protected List getSelectedObjects() {
        List l = new ArrayList();
        if (table.getSelectedRowCount()>0) {
            // The result follows view order and is not sorted.
            for (Integer i: table.getSelectedRows()) {
                Integer modelIndex = table.convertRowIndexToModel(i);
                l.add(model.getUserObject(modelIndex));        
            }
        }
        return l;
    }

    /** Action to create a new record
     * 
     */
    public Action newAction = new GrAction(
            "/toolbarButtonGraphics/general/New16.gif",
            "/toolbarButtonGraphics/general/New24.gif",
            "Add New Record (Ctrl+N)",
            "Add new record",
            KeyEvent.VK_UNDEFINED) {

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                // The view row count is compared, so a new row hidden by the filter is not
                // selected.
                int rowNum = table.getRowCount();
                showDetails();
                if (rowNum < table.getRowCount()) // If a new line was succesfully created (not aborted) ...
                    selectLastRow();
                table.requestFocusInWindow();
            } catch (Exception ex) {
                Main.showException("Error creating new record", ex);
            }
        }
    };

    /**
     * Action to edit a record
     */
    public Action editAction = new GrAction(
            "/toolbarButtonGraphics/general/Edit16.gif",
            "/toolbarButtonGraphics/general/Edit24.gif",
            "Edit Record (Enter)",
            "Edit selected record",
            KeyEvent.VK_UNDEFINED) {

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                if (selectedRow >= 0) {
                    showDetails(selectedRow);
                    table.requestFocusInWindow();
                }
            } catch (Exception ex) {
                Main.showException("Error editing selected row", ex);
            }
        }
    };


    /** Check whether object has dependants.
     * 
     * By default asks the row's GrDataObject whether it has dependants.
     * 
     * @param row row to check
     * @return true if has dependants
     */
        protected boolean checkDependants(int row) {
        // The cast requires every row object to be a GrDataObject. Tables holding other objects
        // must override this method.
        GrDataObject obj = (GrDataObject) model.getUserObject(row);
            return obj.hasDependants();
        }
        
    /* Action to remove a record (record number selected by getSelectedRows is always for refreshed recordset!)
     * 
     * */
    public Action removeAction = new GrAction(
            "/toolbarButtonGraphics/general/Remove16.gif",
            "/toolbarButtonGraphics/general/Remove24.gif",
            "Remove Record",
            "Remove selected records",
            KeyEvent.VK_UNDEFINED) {

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                if (selectedRow >= 0) {
                    // The dependants check covers every selected row before any row is removed, so
                    // the removal is all-or-nothing.
                    List<Integer> l = getSelectedRows(false);
                    for (Integer i: l)
                        if (checkDependants(i)) {
                            Main.showInfoMessage("Selected lines contain actual data.",
                                    "Cannot remove selected lines");
                            return;
                        }
                    int oldRow = table.getSelectedRow();
                    int oldRowCount = table.getRowCount();
                    // The selection is cleared first, so the selection listener settles on -1
                    // instead of following rows as they disappear.
                    table.getSelectionModel().clearSelection();
                    for (Integer i: l)
                        model.removeRow(i);
                    // Example: with 10 rows and view row 4 selected, removing 3 rows leaves 7, so
                    // row min(4, 6) = 4 is selected. If the count did not change, the same row is
                    // selected again.
                    if (table.getRowCount() > 0) {
                        int nextRow;
                        if (table.getRowCount() == oldRowCount)
                            nextRow = oldRow;
                        else
                            nextRow = Math.min(oldRow, table.getRowCount() - 1);
                        table.setRowSelectionInterval(nextRow, nextRow);
                    }
                    table.requestFocusInWindow();
                }
            } catch (Exception ex) {
                Main.showException("Error removing selected rows", ex);
            }
        }
    };

    /** Action to export current row data to XML file
     * 
     */
    public Action exportToXMLAction = new GrAction(        
            "/toolbarButtonGraphics/general/Export16.gif",
            "/toolbarButtonGraphics/general/Export24.gif",
            "Send to File",
            "Send records to file",
            KeyEvent.VK_UNDEFINED) {

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                List l = getSelectedObjects();
                if (l.size()>0) {
                    String s = encodeXML(l, false);
                    File f = Main.getFileName("xml", true, "Provide export file name", "exportDir");
                    // A null file means the user cancelled the file dialog.
                    if (f != null)
                        GrUtilities.stringToFile(f, s);
                }
                table.requestFocusInWindow();
            } catch (Exception ex) {
                Main.showException("Error exporting row to file", ex);
            }
        }
    };

    /** Action to import row from XML file
     * 
     */
    public Action importFromXMLAction = new GrAction(
            "/toolbarButtonGraphics/general/Import16.gif",
            "/toolbarButtonGraphics/general/Import24.gif",
            "Add From File",
            "Add records from file",
            KeyEvent.VK_UNDEFINED) {

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                File f = Main.getFileName("xml", false, "Adding row from file", "exportDir");
                if (f != null) {
                    String s = GrUtilities.fileToString(f);
                    if (s != null)
                        decodeXML (new StringReader(s));
                }
                table.requestFocusInWindow();
            } catch (Exception ex) {
                Main.showException("Error adding row from file", ex);
            }
        }
    };
    
    /** Action to copy selected records to new rows via XML
     * 
     */
    public Action copyAction = new GrAction(
            "/toolbarButtonGraphics/general/Copy16.gif",
            "/toolbarButtonGraphics/general/Copy24.gif",
            "Copy to new row (Ctrl-D)",
            "Copy row to new row",
            KeyEvent.VK_UNDEFINED) {

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                // Rows are duplicated by encoding the selection to XML and decoding it back as
                // added rows.
                String clipboard = encodeXML(getSelectedObjects(), false);
                decodeXML (new StringReader(clipboard));
                table.requestFocusInWindow();
            } catch (Exception ex) {
                Main.showException("Error copying row", ex);
            }
        }
    };    


    /** Decodes XML to object(s) and adds them to the table.
     * 
     * @param xml reader with xml to decode
     */
    protected void decodeXML(Reader xml) {
        // A null reader adds nothing.
        if (xml == null)
            return;
        
        GrXMLDecoder decoder = new GrXMLDecoder();
        Object obj = decoder.decodeStream(xml, baseModel.getEntity());
        
        int rowCount = table.getRowCount();

        // The decoder may return a list or a single object; list elements are added one by one.
        if (List.class.isInstance(obj)) {
            for (DataObject o: (List<DataObject>) obj)
                model.addRow(o);                
        } else
            model.addRow(obj);
        
        // The view row count is compared here, so rows that are added but filtered out are not
        // selected.
        if (table.getRowCount() > rowCount)             // If added successfully
            selectLastRow();
    }
    
    /** Action to report on selected record data.
     * 
     */
    public Action reportAction = new GrAction(
            null,null,
            "Report (Ctrl+R)",
            "View report in web browser",
            KeyEvent.VK_UNDEFINED) {

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                String s = encodeXML(getSelectedObjects(), true);
                report(s);
                table.requestFocusInWindow();
            } catch (Exception ex) {
                Main.showException("Error generating report input", ex);
            }
        }
    };
}
