package fendara;

import TelvoVel.Appointment;

import java.util.Date;

import org.apache.cayenne.DataObject;

/**
 * Singleton table model holding the Reminders displayed in the Reminder dialog box.
 * Each Reminder refers to a data object; adding a Reminder for an object that
 * already has one replaces the old Reminder.
 */
public class ReminderModel extends GrVectorTableModel implements GrModel {
    /**
     * Column names -- label name actually seen by user
     */
    public static String[] columnNames = {
            "Related To", "Message", "Event Date", "Event Time"
       };

       /**
        * Whether the cell is editable (false for each column)
        */
       protected static boolean[] editable = {
           false,
           false,
           false,
           false
       };

       /**
        * Whether the column is visible in the table
        */
       public static boolean[] visibleColumns = {
           true,
           true,
           false,
           false
       };

       /**
        * Maximum column width
        */
       public static int[] maxWidth = {
            0,
            0,
            120,
            120
       };

       /**
        * Preferred column width
        */
       public static int[] preferredWidth = {
           120,
           120,
           100,
           90
       };

       /**
        *  Types for the columns. See definitions in GrField
        */
       protected static int[] fieldType = {
           TEXT,
           TEXT,
           DATE,
           TIME
       };

       /**
        * Names of properties of the entity that these columns display.
        */
       protected static String[] propertyNames = {
           "Title",
           "Message",
           "EventDate",
           "EventDate"
       };


    /** User display and filter types for columns  */
    public static GrModel.ColumnFilterType[] columnFilters = {
        GrModel.ColumnFilterType.PATTERN,
        GrModel.ColumnFilterType.PATTERN,
        GrModel.ColumnFilterType.DATE,
        GrModel.ColumnFilterType.NONE

    };


    /**
     * This is a singleton class.
     * @see #getModel
     */
    protected static ReminderModel model = null;

    /**
     * There is only one instance of Reminder model.
     */
    private ReminderModel() {
        // No rows are passed, so the model starts empty. Rows are added only through addObject.
        super(columnNames, editable, propertyNames, null);
    }

    /**
     * Returns the single instance, creating it on first use.
     */
    public static ReminderModel getModel() {
        // Created on first call. Every caller shares this one instance, so reminders added
        // anywhere show in the same table.
        if(model == null) {
            model = new ReminderModel();
        }
        return model;
    }

    /**
     * When removing a row, the reminder period of an associated
     * Appointment is cleared as well.
     */
    public void removeRow(int row) {
        // Every row holds a Reminder. A row of another type would throw ClassCastException here.
        Reminder r = (Reminder) this.getUserObject(row);
        Object obj = r.getDataObject();
        if(obj instanceof Appointment) {
            ((Appointment)obj).setReminderPeriod(null);
        }
        super.removeRow(row);
    }

    /**
     * Keeps at most one Reminder per data object, matched with the data object's equals. The new
     * reminder has no second argument set.
     */
    public void addObject(DataObject userObject,
            String message, Date eventDate) {

        // If the userObject is already on the list, we need to remove it
        // before adding the new object.

        Reminder old = this.getReminder(userObject);
        if(old != null) {
            // Calls super.removeRow on purpose. This class's removeRow would clear the
            // Appointment's reminder period, which a replacement must keep.
            super.removeRow(this.getRow(old));
        }
        Reminder r = new Reminder(userObject, null, message, eventDate);
        this.addRow(r);
    }

    /**
     * Find the Reminder associated with this user object and removes it.
     */
    public void removeObject(Object userObject) {
        // A null object cannot match any reminder, so the scan is skipped.
        if(userObject == null) {
            return; 
        }
        for(int i = 0; i < this.getRowCount(); i++) {

            Reminder r = (Reminder) getUserObject(i);

            if(r.getDataObject().equals(userObject)) {
                // Goes through this class's removeRow, so an Appointment's reminder period is
                // cleared too. Stopping at the first match is enough because addObject keeps one
                // row per object.
                removeRow(i);
                break;
            }
        }
    }
    /**
     * Returns the first Reminder whose data object equals the argument, or null when none does.
     */
    public Reminder getReminder(Object userObject) {
        for(int i = 0; i < this.getRowCount(); i++) {

            Reminder r = (Reminder) getUserObject(i);

            if(r.getDataObject().equals(userObject)) {
                return r;
            }
        }
        return null;
    }

    public String getSortColumn() {
        // Must equal an entry of columnNames.
        return "Event Date";
    }

    public boolean isAscending() {
        return true;
    }

    public GrModel.ColumnFilterType getColumnFilterType(int column){
        // The column indexes the static arrays, which all have four entries in columnNames order.
        // Any index outside 0 to 3 throws.
        return columnFilters[column];
    }

    public boolean isVisible(int column){
        return visibleColumns[column];
    }

    public boolean isSearchable(int column){
        return false;
    }

    public int getMaxWidth(int column){
        return maxWidth[column];

    }

    public int getPreferredWidth(int column){
        return preferredWidth[column];

    }

    public int getFieldType(int column){
        return fieldType[column];
    };

    public String getClassName() {
        return "Reminder";
    }

    public Class getEntity() {
        return Reminder.class;
    }

    public String getAliasName() {
        return "Reminder";
    }


}
