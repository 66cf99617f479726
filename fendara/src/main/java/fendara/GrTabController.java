/*
 * Base controller that binds a JXTable showing one entity model to user preferences, cell editors,
 * keyboard navigation, go-to navigation, printing, CSV export and XSLT reports. registerTable must
 * run first: it stores the table and model, restores saved column order, visibility, widths and
 * sort order, installs renderers and editors by field type, records which model columns hold
 * related objects, and binds keys to the Action fields. Controllers form a chain: a child observes
 * its parent, and update stores the parent's selected DataObject as masterObject. Listeners write
 * column and sort changes back to preferences under keys prefixed by the dotted tabId.
 */
package fendara;

import TelvoVel.AppointmentItem;
import TelvoVel.Contact;
import TelvoVel.Expense;
import TelvoVel.GrHelper;
import TelvoVel.GrXMLEncoder;
import TelvoVel.Objective;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.cayenne.DataObject;
import org.apache.cayenne.PersistenceState;
import org.apache.cayenne.access.DataContext;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.action.LinkAction;
import org.jdesktop.swingx.decorator.SortOrder;
import org.jdesktop.swingx.event.TableColumnModelExtListener;
import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.jdesktop.swingx.renderer.HyperlinkProvider;
import org.jdesktop.swingx.table.DatePickerCellEditor;
import org.jdesktop.swingx.table.NumberEditorExt;
import org.jdesktop.swingx.table.TableColumnExt;
import org.jdesktop.swingx.table.TableColumnModelExt;

/**
 * Extends Observable so each child controller, which subscribes in its constructor, is told when
 * this controller notifies; subclasses supply selection handling through selectObject,
 * tabFocusGained and the selectedObject field.
 */
public abstract class GrTabController extends Observable implements Observer {

    /**
     * Shared data context taken from MainFrame in the constructor.
     */
    protected DataContext context = null;
    protected GrDescriptionPanel descPanel = null;
    /**
     * Table and model given to registerTable; most methods here dereference both, so they must not
     * be called before registration.
     */
    protected JXTable table;
    /**
     * Context menu shown by popupMenuAction; while it is null the context key does nothing.
     */
    protected JPopupMenu menu = null;
    protected GrModel baseModel;
    /**
     * Created only when the registered table is sortable; the set*Filter methods need it, so they
     * apply only to a sortable table.
     */
    protected GrFilterFactory filterFactory = null;
    /**
     * Null for a top-level tab; a child subscribes to it as an Observer.
     */
    protected GrTabController parentController = null;
    /**
     * Dotted path of tab ids from the root, used as the prefix of every preference key here, e.g.
     * Project.Task.SortOrder.
     */
    protected String tabId = null;
    /**
     * Object selected in the parent, or one set through setMasterObject or an object or node
     * filter; named in the print header.
     */
    protected Object masterObject = null;
    /**
     * Last non-null master before the current one, compared in update to decide whether to clear
     * the selection.
     */
    protected Object oldMasterObject = null;
    protected Object selectedObject = null;
    /**
     * True once the tab has a parent or has been given a master or an object or node filter.
     */
    protected Boolean slaveMode = false;
    /**
     * Model indexes of columns holding related objects, found by column name in registerTable; -1
     * means the tab has no such go-to target and its menu item is left out.
     */
    protected int contactColumn = -1;
    protected int taskColumn = -1;
    protected int projectColumn = -1;
    protected int activityColumn = -1;
    protected int valuesColumn = -1;
    protected int slotColumn = -1;
    protected int appointmentColumn = -1;
    protected int objectiveColumn = -1;
    /**
     * Built in addPopupMenu only when the model's own tab is elsewhere; stays null otherwise,
     * which setActions checks.
     */
    protected GrAction gotoMaster = null;
    /**
     * Shows the current row count, e.g. "12 rows", refreshed by setRecordsCount.
     */
    protected JLabel recordsCount = new JLabel();

    /**
     * Builds the id from the parent's, e.g. parent "Project" and tabId "Task" give "Project.Task",
     * and subscribes to the parent so update runs on its notifications.
     */
    public GrTabController(GrTabController parent, String tabId) {
        this.tabId = parent == null ? tabId : parent.getTabId() + '.' + tabId;
        parentController = parent;
        if (parent != null) {
            parent.addObserver(this);
            slaveMode = true;
        }
        context = MainFrame.getContext();
    }

    public String getTabId() {
        return tabId;
    }

    /**
     * Returns the part after the last dot, e.g. "Task" from "Project.Task"; a top-level id is
     * returned whole.
     */
    public String getSimpleTabId() {
        return parentController == null ? tabId : tabId.substring(tabId.lastIndexOf('.') + 1);
    }

    public GrTabController getParent() {
        return parentController;
    }

    public JXTable getTable() {
        return table;
    }

    /**
     * Uses the view row count, so rows hidden by a filter are not counted.
     */
    protected void setRecordsCount() {
        recordsCount.setText(table.getRowCount() + " rows");
    }

    public JLabel getRecordsCount() {
        return recordsCount;
    }

    /**
     * Lets a component that fires ActionEvents trigger the same refresh as the TimeStyle
     * preference listener.
     */
    public class TimeFormatListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            updateTimeFormat();
        }
    }

    /**
     * Replaces renderer and editor of every TIME column with ones built from the current time
     * style's pattern; registerTable calls it once and again on each TimeStyle change. Columns are
     * found by model column name, so table and baseModel must already be set.
     */
    protected void updateTimeFormat() {
        // Reset the time format following a change in the preference
        GrPreferences.TimeStyle timeStyle = GrPreferences.getTimeStyle();
        for (int i = 0; i < baseModel.getColumnCount(); i++) {
            if (baseModel.getFieldType(i) == GrModel.TIME) {
                TableColumnExt col = table.getColumnExt(baseModel.getColumnName(i));
                col.setCellRenderer(new JXTable.DateRenderer(
                        new SimpleDateFormat(timeStyle.getFormat())));
                DefaultCellEditor ed =
                        new DefaultCellEditor(new GrTimeField(timeStyle.getFormat()));
                ed.setClickCountToStart(2); // Prevents auto table sort
                col.setCellEditor(ed);
            }
        }
    }

    /**
     * Must be called once with the table and its model before the tab is used. Order matters:
     * saved column visibility and order are restored before the per-column loop, so the loop falls
     * back to per-column visible keys only when no list was saved, and time renderers are set
     * before the loop, which skips TIME columns.
     */
    public void registerTable(JXTable table, GrModel model) {

        DefaultListSelectionModel selectionModel = null;
        this.table = table;
        baseModel = model;

        // User table customizations
        table.setColumnControlVisible(true);

        // Set selection
        selectionModel = new DefaultListSelectionModel();
        // With single selection the selected row count is 0 or 1, so getObjectValue's one-row
        // check reduces to whether a row is selected.
        selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setSelectionModel(selectionModel);

        // Enhance records count visual
        recordsCount.setBorder(new EtchedBorder());
        recordsCount.setForeground(Color.GRAY);
        recordsCount.setToolTipText("Number of rows");
        setRecordsCount();

        // Set scrolling preference
        String scroll = GrPreferences.getValue(tabId + '.' + "horizontalScroll");
        // Only the exact string "true" turns on horizontal scrolling; any other stored value
        // leaves the table's default.
        if (scroll != null && scroll.equals("true")) {
            table.setHorizontalScrollEnabled(true);
        }

        // Read individual column preferences
        boolean columnsRestored = restoreColumns();

        // Respond to change in preference for time format
        GrPreferences.addPropertyListener(
                "TimeStyle",
                new PropertyChangeListener() {

                    public void propertyChange(PropertyChangeEvent evt) {
                        updateTimeFormat();
                    }
                });
        // Called here as well so TIME columns get a renderer from the start; the switch below
        // leaves TIME columns alone.
        updateTimeFormat();

        // Configure the columns and save column settings
        for (int i = 0; i < model.getColumnCount(); i++) {

            // Set foreign key columns
            String columnName = model.getColumnName(i);
            // A foreign-key column is recorded only when the tab is not that entity's own tab,
            // e.g. in tab "Contact.Log" the Contact column stays -1 and gets no go-to item. If two
            // model columns had the same name, the later index would win. Objective is checked
            // against "Plan" and Appointment against "AppointmentTab".
            if (columnName.equals("Contact") && (!tabId.startsWith("Contact"))) {
                contactColumn = i;
            }
            if (columnName.equals("Task") && (!tabId.startsWith("RecurringTask"))) {
                taskColumn = i;
            }
            if (columnName.equals("Project") && (!tabId.startsWith("Project"))) {
                projectColumn = i;
            }
            if (columnName.equals("Activity") && (!tabId.startsWith("Activity"))) {
                activityColumn = i;
            }
            if (columnName.equals("Objective") && (!tabId.startsWith("Plan"))) {
                objectiveColumn = i;
            }
            if (columnName.equals("Values") && (!tabId.startsWith("Mission"))) {
                valuesColumn = i;
            }
            if (columnName.equals("Slot") && (!tabId.startsWith("Slot"))) {
                slotColumn = i;
            }
            if (columnName.equals("Appointment") && (!tabId.startsWith("AppointmentTab"))) {
                appointmentColumn = i;
            }

            // Looks the column up by name, so the model column names must match the table column
            // identifiers.
            TableColumnExt col = table.getColumnExt(columnName);

            // Get the visible settings
            if (!columnsRestored) {
                // Reached only when no visibleColumns list was saved; a stored per-column value
                // wins over the model default, and anything other than "true" hides the column.
                String visible = GrPreferences.getValue(tabId + '.' + columnName + ".visible");
                col.setVisible(visible == null ? model.isVisible(i) : visible.equals("true"));
            }

            // Set maximum column width
            int val = model.getMaxWidth(i);
            // A non-positive max width from the model means no limit is set.
            if (val > 0) {
                col.setMaxWidth(val);
            }

            // Get the column widths
            String width = GrPreferences.getValue(tabId + '.' + columnName + ".width");
            // A saved width beats the model's preferred width; a model value of 0 or less leaves
            // the table default.
            if (width != null) {
                col.setPreferredWidth(Integer.valueOf(width));
            } else {
                val = model.getPreferredWidth(i);
                if (val > 0) {
                    col.setPreferredWidth(model.getPreferredWidth(i));
                }
            }

            // Set the header tool tip
            setHeaderToolTip(col);

            int fieldType = model.getFieldType(i);
            // Reset for each column so only HYPERLINK columns pass false to the link action.
            boolean email = true;
            switch (fieldType) {
                case GrModel.NUMBER:
                    col.setCellRenderer(new JXTable.DoubleRenderer());
                    col.setCellEditor(new NumberEditorExt(new DecimalFormat()));
                    break;
                case GrModel.MONEY:
                    col.setCellRenderer(new JXTable.DoubleRenderer(GrHelper.getMoneyFormat()));
                    col.setCellEditor(new NumberEditorExt(GrHelper.getMoneyFormat()));
                    break;
                case GrModel.DATE:
                    col.setCellRenderer(
                            new JXTable.DateRenderer(
                            new SimpleDateFormat("EEE MMM d yyyy", Locale.UK)));
                    col.setCellEditor(new DatePickerCellEditor());
                    break;
                case GrModel.COMBO_BOX:
                    setComboBoxEditor(col, model.getColumnName(i));
                    break;
                case GrModel.BOOLEAN:
                    col.setCellRenderer(new JXTable.BooleanRenderer());
                    col.setCellEditor(new JXTable.BooleanEditor());
                    break;
                // Falls through to EMAIL with email set to false, so both share one renderer and
                // differ only in how GrUtilities.link treats the value.
                case GrModel.HYPERLINK:
                    email = false;
                case GrModel.EMAIL:
                    col.setCellRenderer(new DefaultTableRenderer(
                            new HyperlinkProvider(new GrHyperlinkAction(i, email))));
                    break;
                case GrModel.TIME:
                    // Set in updateTimeFormat
                    break;
                case GrModel.CONTACT:
                    // Contact cells open a selection dialog instead of a text editor; see
                    // ContactEditor.
                    col.setCellEditor(new ContactEditor());
                    break;
                default:
                    break;
            }

            // Add column listener for saving column configuration
            col.addPropertyChangeListener(new ColumnListener(columnName));
        }

        // Create appropriate filter factory and save the sort setting
        if (table.isSortable()) {
            // The filter factory exists only for sortable tables; the set*Filter methods below
            // depend on it.
            filterFactory = new GrFilterFactory(table, model, this);
            // A saved sort wins over the model default. Any saved order other than UNSORTED or
            // ASCENDING is treated as DESCENDING, and the column comes from the SortColumn key
            // written by SortListener.
            String sortOrder = GrPreferences.getValue(tabId + ".SortOrder");
            if (sortOrder != null) {
                if (sortOrder.equals(SortOrder.UNSORTED.toString())) {
                    table.resetSortOrder();
                } else {
                    String sortColumn = GrPreferences.getValue(tabId + ".SortColumn");
                    table.setSortOrder(sortColumn, sortOrder.equals(
                            SortOrder.ASCENDING.toString()) ? SortOrder.ASCENDING : SortOrder.DESCENDING);
                }
            } else {
                // Use the model's default sort order when none is saved
                if (table.getSortedColumn() == null && model.getSortColumn() != null) {
                    // Applied only when nothing is saved, the table is not already sorted, and the
                    // model names a default sort column.
                    table.setSortOrder(model.getSortColumn(),
                            model.isAscending() ? SortOrder.ASCENDING : SortOrder.DESCENDING);
                }
            }

            // Only a GrTable reports sort changes here, so sort settings are persisted only for
            // that table type.
            if (table instanceof GrTable) {
                ((GrTable) table).setSortListener(new SortListener());
            }
        }

        // Set column model listener
        table.getColumnModel().addColumnModelListener(new ColumnModelListener());

        // Add ancestor listener if top-level controller
        if (parentController == null) {
            // Only a top-level tab reacts to becoming visible or moving; child tabs rely on focus
            // events.
            table.addAncestorListener(new GrAncestorListener());
        }

        // Add focus listener
        table.addFocusListener(new GrFocusListener());

        // Set print action for table
        table.getInputMap().put(KeyStroke.getKeyStroke("ctrl P"), "print");
        // getInputMap() with no argument is the WHEN_FOCUSED map, so these keys act only while the
        // table has focus.
        table.getActionMap().put("print", printAction);

        // Set popup menu action for table
        table.getInputMap().put(KeyStroke.getKeyStroke("CONTEXT_MENU"), "popupAction");
        table.getActionMap().put("popupAction", popupMenuAction);

        // Set scrolling actions
        table.getInputMap().put(KeyStroke.getKeyStroke("HOME"), "homeAction");
        table.getActionMap().put("homeAction", homeAction);
        // Ctrl+Home and Ctrl+End only scroll, while Home and End also move the selection.
        table.getInputMap().put(KeyStroke.getKeyStroke("ctrl HOME"), "scrollHomeAction");
        table.getActionMap().put("scrollHomeAction", scrollHomeAction);
        table.getInputMap().put(KeyStroke.getKeyStroke("END"), "endAction");
        table.getActionMap().put("endAction", endAction);
        table.getInputMap().put(KeyStroke.getKeyStroke("ctrl END"), "scrollBottomAction");
        table.getActionMap().put("scrollBottomAction", scrollBottomAction);
        // F2 edits through cellEditAction, which skips the double-click start count set on several
        // editors.
        table.getInputMap().put(KeyStroke.getKeyStroke("F2"), "cellEditAction");
        table.getActionMap().put("cellEditAction", cellEditAction);

        // Set row and page scrolling actions
        table.getInputMap().put(KeyStroke.getKeyStroke("ctrl UP"), "rowUpAction");
        table.getInputMap().put(KeyStroke.getKeyStroke("ctrl KP_UP"), "rowUpAction");
        table.getActionMap().put("rowUpAction", rowUpAction);
        table.getInputMap().put(KeyStroke.getKeyStroke("ctrl DOWN"), "rowDownAction");
        table.getInputMap().put(KeyStroke.getKeyStroke("ctrl KP_DOWN"), "rowDownAction");
        table.getActionMap().put("rowDownAction", rowDownAction);
        table.getInputMap().put(KeyStroke.getKeyStroke("ctrl PAGE_DOWN"), "pageDownAction");
        table.getActionMap().put("pageDownAction", pageDownAction);
        table.getInputMap().put(KeyStroke.getKeyStroke("ctrl PAGE_UP"), "pageUpAction");
        table.getActionMap().put("pageUpAction", pageUpAction);
    }

    /**
     * Looks for an enum nested in the model's entity class whose simple name equals the column
     * name plus "Type", ignoring case, e.g. column "Status" matches StatusType. The combo lists
     * the constants' toString values, so edited cells receive Strings. With no match no editor is
     * set; if several matched, the last would replace the earlier ones.
     */
    protected void setComboBoxEditor(TableColumnExt col, String columnName) {
        // Find the appropriate enum and set the combo editor
        for (Class<?> c : baseModel.getEntity().getDeclaredClasses()) {
            if (c.isEnum() && c.getSimpleName().equalsIgnoreCase(columnName + "Type")) {
                DefaultComboBoxModel cm = new DefaultComboBoxModel();
                for (Object o : c.getEnumConstants()) {
                    cm.addElement(o.toString());
                }
                setComboBoxEditor(col, cm);
            }
        }
    }

    /**
     * Wraps any combo model in a DefaultCellEditor for the column.
     */
    protected void setComboBoxEditor(TableColumnExt col, ComboBoxModel comboModel) {
        JComboBox cb = new JComboBox(comboModel);
        DefaultCellEditor ed = new DefaultCellEditor(cb);
        ed.setClickCountToStart(2); // Prevents auto table sort
        col.setCellEditor(ed);
    }

    /**
     * Editor that never shows an in-cell component: starting an edit runs the contact selection
     * dialog and writes the result straight into the table.
     */
    protected class ContactEditor extends DefaultCellEditor implements TableCellEditor {

        /**
         * Non-editable holder for the value getCellEditorValue reports.
         */
        protected JFormattedTextField f = null;

        public ContactEditor() {
            super(new JFormattedTextField());
            f = (JFormattedTextField) editorComponent;
            f.setEditable(false);
            setClickCountToStart(2); // Prevents auto table sort
        }

        /**
         * Returns the original cell value unless the dialog produced a contact or an empty
         * selection.
         */
        public Object getCellEditorValue() {
            return f.getValue();
        }

        /**
         * Runs the dialog on each edit start and reads its result from static members of
         * ContactSelectionDialog. The field is first set to the old value so a cancelled dialog
         * leaves it unchanged; a chosen contact, or an empty selection with no contact, which
         * stores null, is written via table.setValueAt.
         */
        public Component getTableCellEditorComponent(
                JTable table, Object value, boolean isSelected, int row, int column) {

            // Launch the standard selection dialog for contacts
            new ContactSelectionDialog(false, (Contact) value).setVisible(true);
            Contact contact = ContactSelectionDialog.getSelectedContact();
            Boolean emptySelection = ContactSelectionDialog.emptySelection;
            f.setValue(value);
            if (contact != null || emptySelection) {
                // Update contact value (if contact exists or the current value is no longer valid)
                table.setValueAt(contact, row, column);
                f.setValue(contact);
            }
            // JTable.editCellAt removes the editor and returns false when the component is null,
            // so no edit session is left open.
            return null; // Return null so the cell editor is not activated
        }
    }

    protected void setTimeEditor(TableColumnExt col) {
    }

    /**
     * Expects the new SortOrder as the event source and the view column index as the event id; a
     * negative id saves only the order.
     */
    protected class SortListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            SortOrder order = (SortOrder) e.getSource();
            GrPreferences.setValue(tabId + ".SortOrder", order.toString());
            int columnIndex = e.getID();
            if (columnIndex >= 0) {
                GrPreferences.setValue(tabId + ".SortColumn",
                        table.getColumnName(columnIndex));
            }
        }
    }

    /**
     * One listener per column, remembering the column's name to build its width key.
     */
    protected class ColumnListener implements PropertyChangeListener {

        String columnName = null;

        ColumnListener(String columnName) {
            this.columnName = columnName;
        }

        /**
         * A visibility change rewrites the whole visibleColumns list; a width change stores the
         * new width under tabId.column.width. On any property change the horizontal-scroll flag is
         * saved too, and the tooltip is refreshed because setHeaderToolTip only acts on visible
         * columns. Exceptions are caught and dropped, so a failed write leaves the column change
         * in place.
         */
        public void propertyChange(PropertyChangeEvent evt) {
            try {
                String property = evt.getPropertyName();
                if (property.equals("visible")) {
                    saveColumns();
                } else if (property.equals("width")) {
                    GrPreferences.setValue(tabId + '.' + columnName + ".width",
                            evt.getNewValue().toString());
                }

                GrPreferences.setValue(tabId + '.' + "horizontalScroll",
                        table.isHorizontalScrollEnabled() ? "true" : "false");

                // Refresh the column tool tip after a visibility change
                TableColumnExt col = table.getColumnExt(columnName);
                setHeaderToolTip(col);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Uses the model's tooltip for the column's model index; when it is just the column title, a
     * generated one from GrTable.getToolTip replaces it. Hidden columns are skipped and keep their
     * old tooltip.
     */
    protected void setHeaderToolTip(TableColumnExt col) {
        // Refresh the column tool tip after a visibility change
        if (col.isVisible()) {
            int modelIndex = col.getModelIndex();
            String toolTip = baseModel.getToolTip(modelIndex);
            if (toolTip.equals(col.getTitle())) {
                // Get a basic tool tip
                toolTip = GrTable.getToolTip(null, col.getTitle(),
                        table, table.convertColumnIndexToView(modelIndex));
            }
            col.setToolTipText(toolTip);
        }
    }

    /**
     * On focus gain with rows but no selection, selects the top visible row and the first column
     * so keyboard actions have a target, then runs the tabFocusGained hook.
     */
    protected class GrFocusListener implements FocusListener {

        public void focusGained(FocusEvent e) {
            try {
                // Set selection interval to leading row if no selection
                if (table.getRowCount() > 0 && table.getSelectedRow() < 0) {
                    // The top visible row rather than row 0, so the selection lands on a row
                    // already in view.
                    int row = getLeadingRow();
                    table.getSelectionModel().setSelectionInterval(row, row);
                    table.setColumnSelectionInterval(0, 0);
                }

                tabFocusGained();
            } catch (Exception ex) {
            }
        }

        public void focusLost(FocusEvent e) {
        }
    }

    /**
     * Calls the tabFocusGained hook when the visible table is added to a shown hierarchy or its
     * ancestor moves; exceptions are dropped.
     */
    protected class GrAncestorListener implements AncestorListener {

        public void ancestorAdded(AncestorEvent event) {
            // Set the focus to this tab when the table is visible
            try {
                if (table.isVisible()) {
                    tabFocusGained();
                }
            } catch (Exception e) {
            }
        }

        public void ancestorRemoved(AncestorEvent event) {
            // Not currently used
        }

        public void ancestorMoved(AncestorEvent event) {
            // Set the focus to this tab when the ancestor window is moved
            try {
                if (table.isVisible()) {
                    tabFocusGained();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Hook for subclasses, called on focus gain and, for top-level tabs, on ancestor events; does
     * nothing here.
     */
    protected void tabFocusGained() {
    }

    /**
     * Only column moves are acted on; widths and visibility are saved by ColumnListener.
     */
    protected class ColumnModelListener implements TableColumnModelExtListener {

        public void columnPropertyChange(PropertyChangeEvent event) {
        }

        public void columnAdded(TableColumnModelEvent e) {
        }

        public void columnRemoved(TableColumnModelEvent e) {
        }

        /**
         * Added after restoreColumns has run, so the moves made during restore do not re-save the
         * list.
         */
        public void columnMoved(TableColumnModelEvent e) {
            try {
                saveColumns();
            } catch (Exception ex) {
            }
        }

        public void columnMarginChanged(ChangeEvent e) {
        }

        public void columnSelectionChanged(ListSelectionEvent e) {
        }
    }

    /**
     * Writes the visible columns' identifiers in view order, each followed by ';', e.g.
     * "Name;Date;Status;", under tabId.visibleColumns. Hidden columns are left out, which is how
     * restoreColumns knows to hide them.
     */
    protected void saveColumns() {
        // Get visible columns
        List<TableColumn> columns = table.getColumns();
        StringBuffer buf = new StringBuffer();
        for (TableColumn c : columns) {
            buf.append(c.getIdentifier());
            buf.append(';');
        }
        GrPreferences.setValue(tabId + ".visibleColumns", buf.toString());
    }

    /**
     * Returns false when nothing was saved, letting registerTable fall back to per-column
     * settings. Otherwise each column, hidden ones included, is shown only if its identifier is in
     * the list, then the listed columns are moved into list order.
     */
    boolean restoreColumns() {
        // Restore visible columns
        String s = GrPreferences.getValue(tabId + ".visibleColumns");
        if (s == null) {
            return false;
        } // No settings saved
        // split drops the trailing empty string left by the final ';'.
        List<String> visibleColumns = Arrays.asList(s.split(";"));

        // Hide/show columns
        List<TableColumn> columns = table.getColumns(true);
        for (TableColumn c : columns) {
            ((TableColumnExt) c).setVisible(visibleColumns.contains((String) c.getIdentifier()));
        }

        // Set column order based on previously saved configuration
        TableColumnModelExt columnModel = (TableColumnModelExt) table.getColumnModel();
        // j is the next target position. A saved name no longer present makes getColumnIndex
        // throw, so j is stepped back; e.g. "Name;Gone;Date;" moves Name to 0, skips Gone, and
        // moves Date to 1.
        for (int i = 0, j = 0; i < visibleColumns.size(); i++, j++) {
            try {
                int columnIndex = columnModel.getColumnIndex(visibleColumns.get(i));
                columnModel.moveColumn(columnIndex, j);
            } catch (Exception e) {
                j--; // Don't increment j if nothing is moved
            }
        }
        return true;
    }

    public void registerDescriptionPanel(GrDescriptionPanel descPanel) {
        this.descPanel = descPanel;
    }

    /**
     * Refreshes the row count label; subclasses can extend it.
     */
    protected void tableChangedCallback() {
        setRecordsCount();
    }

    /**
     * Disables this table and every ancestor's table up to the root; child tabs are not touched.
     */
    public void disable() {
        if (table != null) {
            table.setEnabled(false);
        }
        // Disable all parents at the top
        if (parentController != null) {
            parentController.disable();
        }
    }

    /**
     * Mirrors disable: re-enables this table and every ancestor's.
     */
    public void enable() {
        if (table != null) {
            table.setEnabled(true);
        }
        // Enable all parents at the top
        if (parentController != null) {
            parentController.enable();
        }
    }

    public Object getSelectedObject() {
        return selectedObject;
    }

    public void selectObject(Object obj) {
        // Handled by subclasses
    }

    /**
     * Link action for HYPERLINK and EMAIL cells; column is the model index, converted to the view
     * index when followed, and the value is read from the selected row.
     */
    protected class GrHyperlinkAction extends LinkAction {

        protected int column;
        protected boolean email;

        public GrHyperlinkAction(int column, boolean email) {
            this.column = column;
            this.email = email;
        }

        /**
         * With no selected row getValueAt fails, and the catch shows an info message instead of an
         * exception dialog.
         */
        public void actionPerformed(ActionEvent evt) {
            try {
                Object obj = table.getValueAt(
                        table.getSelectedRow(),
                        table.convertColumnIndexToView(column));
                if (obj != null) {
                    GrUtilities.link(obj.toString(), email);
                }
            } catch (Exception e) {
                Main.showInfoMessage("Error following the hyperlink", "Hyperlink Action");
            }
        }
    }

    /**
     * Called when the parent controller notifies. A parent selection that is not a DataObject is
     * treated as no master. The previous master is kept only when non-null, so after a null
     * selection the next master is compared with the last real one: selecting A, then nothing,
     * then A again keeps the selection, while moving from A to B clears it if
     * GrHelper.compareObjects reports them different. Errors are shown with this tab's id.
     */
    public void update(Observable o, Object arg) {

        // Track the master's selected object and clear the selection when the master changes
        try {
            GrTabController c = (GrTabController) o;
            Object obj = c.getSelectedObject();
            if (masterObject != null) {
                oldMasterObject = masterObject;
            }
            masterObject = obj != null && obj instanceof DataObject ? obj : null;
            if (masterObject != null) {
                if (!GrHelper.compareObjects(masterObject, oldMasterObject)) {
                    table.clearSelection();
                }
            }
        } catch (Exception e) {
            Main.showException("Error in " + tabId + " while observing the change", e);
        }
    }

    /**
     * Sets the master and narrows rows through the filter factory; needs a sortable registered
     * table.
     */
    public void setObjectFilter(Object obj, int column) {
        masterObject = obj;
        filterFactory.setObjectFilter(obj, column);
        slaveMode = true;
    }

    public void setNodeFilter(Object obj, int column) {
        masterObject = obj;
        filterFactory.setNodeFilter(obj, column);
        slaveMode = true;
    }

    /**
     * Unlike the object and node filters, the list, to-many and date filters leave masterObject
     * and slaveMode unchanged.
     */
    public void setListFilter(Vector l, int column) {
        filterFactory.setListFilter(l, column);
    }

    public void setToManyFilter(Object obj, int column) {
        filterFactory.setToManyFilter(obj, column);
    }

    public void setDateFilter(Date date1, Date date2, int column) {
        filterFactory.setDateFilter(date1, date2, column);
    }

    public String getClassName() {
        return baseModel.getClassName();
    }

    /**
     * Sets the master without filtering; the print header then names it.
     */
    public void setMasterObject(Object obj) {
        masterObject = obj;
        slaveMode = true;
    }

    /**
     * Builds a "Go To ..." submenu for the given menu. Call after registerTable, since it reads
     * the foreign-key column indexes and binds Ctrl+Shift+G on the table. The separator and
     * submenu are added only if at least one item was created.
     */
    protected void addPopupMenu(JPopupMenu menu) {
        // Add the master value if the tab is not master of itself
        JMenu gotoMenu = new JMenu("Go To ...");
        // The master item appears when the model's class is shown in a tab other than its own,
        // e.g. an Activity model in a tab whose id starts with "Project"; Objective is matched
        // with "Plan" tabs. Each && pair binds before the || operators.
        if (baseModel.getClassName().equals("Activity") && !tabId.startsWith("Activity")
                || baseModel.getClassName().equals("RecurringTask") && !tabId.startsWith("RecurringTask")
                || baseModel.getClassName().equals("Project") && !tabId.startsWith("Project")
                || baseModel.getClassName().equals("Mission") && !tabId.startsWith("Mission")
                || baseModel.getClassName().equals("Contact") && !tabId.startsWith("Contact")
                || baseModel.getClassName().equals("Log") && !tabId.startsWith("Log")
                || baseModel.getClassName().equals("Objective") && !tabId.startsWith("Plan")
                || baseModel.getClassName().equals("Tag") && !tabId.startsWith("Tag")
                || baseModel.getClassName().equals("Listing") && !tabId.startsWith("Listing")
                || baseModel.getClassName().equals("Appointment") && !tabId.startsWith("Appointment")) {
            gotoMaster = new GrAction(null, null,
                    baseModel.getAliasName() + " (Ctrl+Shift+G)",
                    "View in " + baseModel.getAliasName() + " tab", KeyEvent.VK_UNDEFINED) {

                public void actionPerformed(ActionEvent e) {
                    try {
                        goToObject(selectedObject);
                    } catch (Exception ex) {
                        Main.showException("Error going to " + baseModel.getAliasName(), ex);
                    }
                }
            };
            gotoMenu.add(gotoMaster);

            // Set master action
            table.getInputMap().put(KeyStroke.getKeyStroke("ctrl shift G"), "gotoMasterAction");
            table.getActionMap().put("gotoMasterAction", gotoMaster);
        }
        if (contactColumn >= 0) {
            // Some actions are wrapped in GrMenuItem and others added directly, where JMenu.add
            // creates a plain JMenuItem.
            gotoMenu.add(goToContactAction);
        }
        if (valuesColumn >= 0) {
            gotoMenu.add(new GrMenuItem(goToValueAction));
        }
        if (projectColumn >= 0) {
            gotoMenu.add(new GrMenuItem(goToProjectAction));
        }
        if (taskColumn >= 0) {
            gotoMenu.add(new GrMenuItem(goToTaskAction));
        }
        if (activityColumn >= 0) {
            gotoMenu.add(goToActivityAction);
        }
        if (objectiveColumn >= 0) {
            gotoMenu.add(new GrMenuItem(goToObjectiveAction));
        }
        if (slotColumn >= 0) {
            gotoMenu.add(new GrMenuItem(goToSlotAction));
        }
        if (appointmentColumn >= 0) {
            gotoMenu.add(goToAppointmentAction);
        }
        if (gotoMenu.getItemCount() > 0) {
            menu.addSeparator();
            menu.add(gotoMenu);
        }
    }

    /**
     * Enables each go-to action only when its column exists and the selected row holds a value
     * there; the values column must hold a List and enables its action only when non-empty.
     */
    protected void setActions() {
        if (gotoMaster != null) {
            gotoMaster.setEnabled(selectedObject != null);
        }
        goToContactAction.setEnabled(getObjectValue(contactColumn) != null);
        goToProjectAction.setEnabled(getObjectValue(projectColumn) != null);
        goToTaskAction.setEnabled(getObjectValue(taskColumn) != null);
        goToActivityAction.setEnabled(getObjectValue(activityColumn) != null);
        goToObjectiveAction.setEnabled(getObjectValue(objectiveColumn) != null);
        List values = (List) getObjectValue(valuesColumn);
        goToValueAction.setEnabled(values != null && values.size() > 0);
        goToSlotAction.setEnabled(getObjectValue(slotColumn) != null);
        goToAppointmentAction.setEnabled(getObjectValue(appointmentColumn) != null);
    }

    /**
     * column is a model index used on the model directly, while the selected view row is converted
     * to a model row so sorting and filtering do not shift it.
     */
    protected Object getObjectValue(int column) {
        // Returns the model value of the column in the selected row
        // Returns null if not exactly one row is selected or if no object is selected
        if (column >= 0 && table.getSelectedRowCount() == 1 && selectedObject != null) {
            return table.getModel().getValueAt(
                    table.convertRowIndexToModel(table.getSelectedRow()), column);
        }
        return null;
    }

    /**
     * Resolves the column's value in the selected row and navigates to it.
     */
    protected void goToObject(int column) {
        goToObject(getObjectValue(column));
    }

    /**
     * Maps a value to the object that has its own tab before switching: an Expense to its project,
     * an Objective to its plan, an AppointmentItem to its appointment, a List to its first
     * element. The first list element is not mapped further. Null and empty lists do nothing; a
     * DataObject already deleted in the context gets an error message instead.
     */
    @SuppressWarnings("unchecked")
    protected void goToObject(Object obj) {
        if (obj != null) {
            if (obj instanceof Expense) {
                obj = ((Expense) obj).getProject();
            } else if (obj instanceof Objective) {
                obj = ((Objective) obj).getObjectivePlan();
            } else if (obj instanceof AppointmentItem) {
                obj = ((AppointmentItem) obj).getAppointment();
            } else if (obj instanceof List) {
                // For many-many relationships just view the first object
                if (((List) obj).size() <= 0) {
                    return; // There are no objects
                }
                obj = ((List) obj).get(0);
            }

            // Check that the object has not been deleted
            if (obj instanceof DataObject && ((DataObject) obj).getPersistenceState() == PersistenceState.DELETED) {
                Main.showErrorMessage("The object has been removed.", "Go-To Error");
                return;
            }

            // Switch the display
            MainFrame.goToObject(obj);
        }
    }

    /**
     * Each go-to action navigates from its column in the selected row and shows any failure in an
     * exception dialog; setActions toggles their enabled state.
     */
    public Action goToAppointmentAction = new GrAction(null, null,
            "Appointment", "View appointment in Schedule tab", KeyEvent.VK_UNDEFINED) {

        public void actionPerformed(ActionEvent event) {
            try {
                goToObject(appointmentColumn);
            } catch (Exception e) {
                Main.showException("Error going to Appointment", e);
            }
        }
    };
    public Action goToSlotAction = new GrAction(null, null,
            "Slot", "View time slot in Slots tab", KeyEvent.VK_UNDEFINED) {

        public void actionPerformed(ActionEvent event) {
            try {
                goToObject(slotColumn);
            } catch (Exception e) {
                Main.showException("Error going to Slot", e);
            }
        }
    };
    /**
     * The values column holds a List, so only its first element is opened.
     */
    public Action goToValueAction = new GrAction(null, null,
            "Value", "View value in Values tab", KeyEvent.VK_UNDEFINED) {

        public void actionPerformed(ActionEvent event) {
            try {
                goToObject(valuesColumn);
            } catch (Exception e) {
                Main.showException("Error going to Value", e);
            }
        }
    };
    public Action goToObjectiveAction = new GrAction(null, null,
            "Objective", "View objective in Plans tab", KeyEvent.VK_UNDEFINED) {

        public void actionPerformed(ActionEvent event) {
            try {
                goToObject(objectiveColumn);
            } catch (Exception e) {
                Main.showException("Error going to Objective", e);
            }
        }
    };
    public Action goToContactAction = new GrAction(null, null,
            "Contact", "View contact in Contacts tab", KeyEvent.VK_UNDEFINED) {

        public void actionPerformed(ActionEvent event) {
            try {
                goToObject(contactColumn);
            } catch (Exception e) {
                Main.showException("Error going to Contact", e);
            }
        }
    };
    public Action goToProjectAction = new GrAction(null, null,
            "Project", "View project in Projects tab", KeyEvent.VK_UNDEFINED) {

        public void actionPerformed(ActionEvent event) {
            try {
                goToObject(projectColumn);
            } catch (Exception e) {
                Main.showException("Error going to Project", e);
            }
        }
    };
    public Action goToTaskAction = new GrAction(null, null,
            "Task", "View task in Tasks tab", KeyEvent.VK_UNDEFINED) {

        public void actionPerformed(ActionEvent event) {
            try {
                goToObject(taskColumn);
            } catch (Exception e) {
                Main.showException("Error going to Task", e);
            }
        }
    };
    public Action goToActivityAction = new GrAction(null, null,
            "Activity", "View activity in Activities tab", KeyEvent.VK_UNDEFINED) {

        public void actionPerformed(ActionEvent event) {
            try {
                goToObject(activityColumn);
            } catch (Exception e) {
                Main.showException("Error going to Activity", e);
            }
        }
    };

 /** Returns string with XML representation of passed array.
  * 
  * 
  * @param obj List or a single object to encode
  * @param reportMode if true then encode everything, otherwise only main properties
  * @return string with encoded objects
  */
    protected String encodeXML(Object obj, Boolean reportMode) {
        GrXMLEncoder encoder = new GrXMLEncoder();
        encoder.setReportMode(reportMode);
        // Report mode turns on every nested encoding; otherwise the encoder's own defaults for
        // these flags apply.
        if (reportMode) {
            encoder.setEncodeContact(true);
            encoder.setEncodeObjectives(true);
            encoder.setEncodeLogs(true);
            encoder.setEncodeActivities(true);
            encoder.setEncodeTasks(true);
            encoder.setEncodeTags(true);
            encoder.setEncodeAppointments(true);
        }
        return encoder.encode(obj);        
    }

    /**
     * Transforms the XML with the stylesheet Reports/<ClassName>Report.xsl into a temporary HTML
     * file and opens it through GrUtilities.link. Any failure is shown in an exception dialog
     * naming the class.
     */
    protected void report(String xml) {
        try {
            // Create a temporary file for viewing the report in a Web browser
            File f = File.createTempFile(
                    baseModel.getClassName() + "Report", ".html");

            // Create the transformation source and results
            TransformerFactory factory = TransformerFactory.newInstance();
            // Includes and imports inside the stylesheet are resolved by GrURIResolver from the
            // same Reports resource folder.
            factory.setURIResolver(new GrURIResolver());
            // getClass() is the runtime subclass, so the relative resource path resolves against
            // that subclass's package.
            Templates template = factory.newTemplates(
                    new StreamSource(getClass().getResourceAsStream(
                            "Reports/"
                            + baseModel.getClassName()
                            + "Report.xsl")));
            Transformer transformer = template.newTransformer();
            // The XML string is read from memory and the HTML written to the temp file, which this
            // method leaves in place.
            transformer.transform(new StreamSource(new StringReader(xml)),
                    new StreamResult(f));

            // Display the result file
            GrUtilities.link(f.toURI().toString(), false);
        } catch (Exception e) {
            Main.showException("Error producing " + baseModel.getClassName() + " Report", e);
        }
    }

    // Class for finding included files associated with the transformation
    protected class GrURIResolver implements URIResolver {

        /**
         * Ignores base; href is looked up under Reports/ relative to this inner class's package,
         * fendara.
         */
        public Source resolve(String href, String base) {
            // Get the file associated with the transformation
            return new StreamSource(getClass().getResourceAsStream("Reports/" + href));
        }
    }

    /**
     * Shows the context menu at the centre of the selected row's first cell, e.g. a cell at (0,
     * 40) sized 100 by 20 gives (50, 50). Does nothing when the table is disabled, nothing is
     * selected, or no menu was set.
     */
    public Action popupMenuAction = new GrAction(null, null,
            "Context Menu (Context Key)", "Show context menu", KeyEvent.VK_UNDEFINED) {

        public void actionPerformed(ActionEvent event) {
            try {
                int row = table.getSelectedRow();
                if (!table.isEnabled() || row < 0 || menu == null) {
                    return;
                }
                table.scrollRowToVisible(row);
                Rectangle rect = table.getCellRect(row, 0, true);
                menu.show(table, rect.x + rect.width / 2, rect.y + rect.height / 2);
            } catch (Exception e) {
                Main.showException("Error displaying context menu", e);
            }
        }
    };
    /**
     * Selects and reveals the first view row; an empty table is left alone.
     */
    public Action homeAction = new GrAction(null, null,
            "Home (Home Key)", "Go to first row", KeyEvent.VK_UNDEFINED) {

        public void actionPerformed(ActionEvent event) {
            try {
                if (table.getRowCount() <= 0) {
                    return;
                }
                table.getSelectionModel().setSelectionInterval(0, 0);
                table.scrollRowToVisible(0);
            } catch (Exception e) {
                Main.showException("Error navigating to first row", e);
            }
        }
    };
    /**
     * Same for the last view row, e.g. 50 rows selects index 49.
     */
    public Action endAction = new GrAction(null, null,
            "End (End Key)", "Go to last row", KeyEvent.VK_UNDEFINED) {

        public void actionPerformed(ActionEvent event) {
            try {
                int rowCount = table.getRowCount();
                if (rowCount <= 0) {
                    return;
                }
                table.getSelectionModel().setSelectionInterval(rowCount - 1, rowCount - 1);
                table.scrollRowToVisible(rowCount - 1);
            } catch (Exception e) {
                Main.showException("Error navigating to last row", e);
            }
        }
    };
    /**
     * Scrolls one row past the bottom visible row without changing the selection; nothing happens
     * when the last row is already visible or no row is visible.
     */
    public Action rowDownAction = new GrAction(null, null,
            "Scroll down one row (Ctrl+Down)", "Scroll down one row", KeyEvent.VK_UNDEFINED) {

        public void actionPerformed(ActionEvent event) {
            try {
                int trailingRow = getTrailingRow();
                if (trailingRow >= 0 && trailingRow < table.getRowCount() - 1) {
                    table.scrollRowToVisible(trailingRow + 1);
                }
            } catch (Exception e) {
                Main.showException("Error scrolling down one row", e);
            }
        }
    };
    /**
     * Moves by the visible page height in rows: with rows 10 to 29 visible, pageRows is 19 and row
     * 48 is scrolled into view, becoming the new bottom row; the target is clamped to the last
     * row.
     */
    public Action pageDownAction = new GrAction(null, null,
            "Scroll down one page (Ctrl+PageDown)", "Scroll down one page", KeyEvent.VK_UNDEFINED) {

        public void actionPerformed(ActionEvent event) {
            try {
                int trailingRow = getTrailingRow();
                if (trailingRow >= 0 && trailingRow < table.getRowCount() - 1) {
                    int pageRows = trailingRow - getLeadingRow();
                    int nextTrailingRow = trailingRow + pageRows;
                    if (nextTrailingRow >= table.getRowCount()) {
                        nextTrailingRow = table.getRowCount() - 1;
                    }
                    table.scrollRowToVisible(nextTrailingRow);
                }
            } catch (Exception e) {
                Main.showException("Error scrolling down one page", e);
            }
        }
    };
    /**
     * Reveals the row above the top visible row; at row 0 or with no rows nothing happens.
     */
    public Action rowUpAction = new GrAction(null, null,
            "Scroll up one row (Ctrl+Up)", "Scroll up one row", KeyEvent.VK_UNDEFINED) {

        public void actionPerformed(ActionEvent event) {
            try {
                int row = getLeadingRow();
                if (row > 0) {
                    table.scrollRowToVisible(row - 1);
                }
            } catch (Exception e) {
                Main.showException("Error scrolling up one row", e);
            }
        }
    };
    /**
     * Mirror of pageDownAction: with rows 40 to 59 visible, row 21 is scrolled into view as the
     * new top row, clamped at 0.
     */
    public Action pageUpAction = new GrAction(null, null,
            "Scroll up one page (Ctrl+PageUp)", "Scroll up one page", KeyEvent.VK_UNDEFINED) {

        public void actionPerformed(ActionEvent event) {
            try {
                int leadingRow = getLeadingRow();
                if (leadingRow > 0) {
                    int pageRows = getTrailingRow() - leadingRow;
                    int nextLeadingRow = leadingRow - pageRows;
                    if (nextLeadingRow < 0) {
                        nextLeadingRow = 0;
                    }
                    table.scrollRowToVisible(nextLeadingRow);
                }
            } catch (Exception e) {
                Main.showException("Error scrolling up one page", e);
            }
        }
    };
    /**
     * Only scrolls; the selection stays where it was.
     */
    public Action scrollHomeAction = new GrAction(null, null,
            "Scroll to Top (Ctrl+Home)", "Scroll to top row", KeyEvent.VK_UNDEFINED) {

        public void actionPerformed(ActionEvent event) {
            try {
                if (table.getRowCount() > 0) {
                    table.scrollRowToVisible(0);
                }
            } catch (Exception e) {
                Main.showException("Error scrolling to top row", e);
            }
        }
    };
    public Action scrollBottomAction = new GrAction(null, null,
            "Scroll to Bottom (Ctrl+End)", "Scroll to bottom row", KeyEvent.VK_UNDEFINED) {

        public void actionPerformed(ActionEvent event) {
            try {
                if (table.getRowCount() > 0) {
                    table.scrollRowToVisible(table.getRowCount() - 1);
                }
            } catch (Exception e) {
                Main.showException("Error scrolling to bottom row", e);
            }
        }
    };

    /**
     * Row under the top-left corner of the visible area, or -1 when no row lies there, e.g. in an
     * empty table.
     */
    protected int getLeadingRow() {
        Rectangle rect = table.getVisibleRect();
        Point leadingPoint = new Point(rect.x, rect.y);
        return table.rowAtPoint(leadingPoint);
    }

    /**
     * Row under the last pixel line of the visible area; the -1 keeps the point inside the
     * rectangle rather than on the next row's edge.
     */
    protected int getTrailingRow() {
        Rectangle rect = table.getVisibleRect();
        Point trailingPoint = new Point(rect.x, rect.y + rect.height - 1);
        return table.rowAtPoint(trailingPoint);
    }

    /**
     * Starts editing the selected cell from the keyboard. editCellAt with no event bypasses
     * DefaultCellEditor's two-click start count. It returns false when the editor gives no
     * component, as ContactEditor does after its dialog, so focus moves only to a real editor.
     */
    public Action cellEditAction = new GrAction(null, null,
            "Edit Cell (F2)", "Edit cell contents", KeyEvent.VK_UNDEFINED) {

        public void actionPerformed(ActionEvent event) {
            try {
                int row = table.getSelectedRow();
                int col = table.getSelectedColumn();
                if (row < 0 || col < 0 || !table.isEnabled() || !table.isCellEditable(row, col)) {
                    return; // Not editable or selection conditions are not met
                }

                table.scrollCellToVisible(row, col);
                if (table.editCellAt(row, col)) {
                    // Set the focus to the editor
                    Component c = table.getEditorComponent();
                    c.requestFocusInWindow();
                }
            } catch (Exception e) {
                Main.showException("Error editing cell contents", e);
            }
        }
    };
    /**
     * Prints with a header naming the class, plus the parent's class and the master when one is
     * set, e.g. Task Table for Project "Alpha", and the current date as footer. FIT_WIDTH shrinks
     * columns to the page unless horizontal scrolling is on. Focus returns to the table
     * afterwards.
     */
    public Action printAction = new GrAction(
            "/toolbarButtonGraphics/general/Print16.gif",
            "/toolbarButtonGraphics/general/Print24.gif",
            "Print Table (Ctrl+P)", "Print the table", KeyEvent.VK_UNDEFINED) {

        public void actionPerformed(ActionEvent event) {
            try {
                MessageFormat header =
                        new MessageFormat(
                        getClassName() + " Table"
                        + ((masterObject == null) ? ""
                        : " for " + parentController.getClassName() + " \"" + masterObject + '"'));
                MessageFormat trailer = new MessageFormat(new Date().toString());
                table.print(table.isHorizontalScrollEnabled() ? JTable.PrintMode.NORMAL : JTable.PrintMode.FIT_WIDTH, header, trailer);
                table.requestFocusInWindow();
            } catch (Exception e) {
                Main.showException("Error printing the table", e);
            }
        }
    };
    /**
     * Asks for a .csv file name and writes the table to it; a cancelled dialog writes nothing, and
     * focus returns to the table either way.
     */
    public Action excelAction = new GrAction(
            "excelImage-16.jpg",
            "excelImage-24.jpg",
            "Save Data to Excel", "Save the table to Excel", KeyEvent.VK_UNDEFINED) {

        public void actionPerformed(ActionEvent event) {
            try {
                File f = Main.getFileName("csv", true, "Saving Table to Excel File", "excelDir");
                if (f != null) {
                    saveToExcel(f);
                }
                table.requestFocusInWindow();
            } catch (Exception e) {
                Main.showException("Error saving to Excel", e);
            }
        }
    };

    /**
     * Writes what the user sees: visible columns and rows in view order, so filtering and sorting
     * carry over. Header names are written as they stand; each non-null cell is quoted with
     * embedded quotes doubled, e.g. He said "hi" becomes "He said ""hi""", and null cells stay
     * empty. Lines end with the platform separator.
     */
    protected void saveToExcel(File f) {
        // Create comma separated values formatted file of the table
        // Save with UTF-8 encoding so other languages can be used
        OutputStreamWriter out = null;
        try {
            // UTF-8 is set explicitly instead of relying on the platform default encoding.
            out = new OutputStreamWriter(new FileOutputStream(f),
                    Charset.forName("UTF-8"));
            int columnCount = table.getColumnCount();
            for (int i = 0; i < columnCount; i++) {
                out.write(table.getColumnName(i));
                if (i < columnCount - 1) {
                    out.write(",");
                }
            }
            out.write(System.getProperty("line.separator"));
            int rowCount = table.getRowCount();
            for (int i = 0; i < rowCount; i++) {
                for (int j = 0; j < columnCount; j++) {
                    Object obj = table.getValueAt(i, j);
                    if (obj != null) {
                        // Double embedded quotes so the quoted field stays intact
                        out.write("\"" + obj.toString().replace("\"", "\"\"") + "\"");
                    }
                    if (j < columnCount - 1) {
                        out.write(",");
                    }
                }
                out.write(System.getProperty("line.separator"));
            }
            out.close();
        } catch (Exception e) {
            // On failure the stream is closed if it was opened and the cause is rethrown
            // unchecked, so the success message is shown only after a complete write.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception closeError) {
            }
            throw new RuntimeException(e);
        }

        MainFrame.displayMessage("Excel file created successfully.");
    }
}
