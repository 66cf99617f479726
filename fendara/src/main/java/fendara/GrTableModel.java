package fendara;

import TelvoVel.GrHelper;
import TelvoVel.GrListDelegate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import org.apache.cayenne.DataObject;
import org.apache.cayenne.access.DataContext;
import org.apache.cayenne.query.SelectQuery;

/**
 * Table model showing all the records of an entity, one data object per row. The columns are
 * read from and written to the properties of the objects.
 */
public abstract class GrTableModel extends GrCommonTableModel {
    protected String[] tablePropertyNames = null;
    
    protected Class entity = null;
    protected DataContext context = null;
    
    /**
     * Loads the records of the entity from the main context.
     * 
     * @param entity the data object class
     * @param orderingProperty the property the records are ordered by
     * @param ascending whether the order is ascending
     * @param columnNames the names of the columns
     * @param editableColumns whether each column is editable
     * @param propertyNames the property of each column, null for a computed column
     */
    public GrTableModel(Class entity, String orderingProperty, boolean ascending,
            String[] columnNames, boolean[] editableColumns, String[] propertyNames) {
        tableColumnNames = columnNames;
        tableEditableColumns = editableColumns;
        tablePropertyNames = propertyNames;
        
        this.entity = entity;
        
        // All models share the main context, so edits and deletions stay pending there until it is
        // committed.
        context = MainFrame.getContext();
        
        SelectQuery query = new SelectQuery(entity);
        query.addOrdering(orderingProperty, ascending);
        // The rows are built in the order of records, so a row index also indexes records.
        records = new ArrayList(context.performQuery(query));
        
        rows = new Vector();
        for (Object o : records) {
            rows.add(loadFields(o));
        }
        setDataVector(rows, new Vector(Arrays.asList(columnNames)));
    }
    
    public String getPropertyName(int column) {
        return tablePropertyNames[column];
    }
    
    /**
     * Returns the cell value of a property: a live list for a to-many relationship, otherwise the property value.
     */
    protected Object getField(String property, DataObject obj) {
        return GrHelper.isList(obj, property)
                ? new GrListDelegate(obj, property)
                : GrHelper.getValue(obj, property);
    }
    
    protected Vector loadFields(Object userObject) {
        Vector fields = new Vector();
        for (String property : tablePropertyNames) {
            // A null property marks a computed column, whose cell starts empty.
            fields.add(property == null ? null : getField(property, (DataObject) userObject));
        }
        return fields;
    }
    
    public void setValueAt(Object value, int row, int column) {
        try {
            DataObject obj = (DataObject) records.get(row);
            String property = tablePropertyNames[column];
            GrHelper.setValue(obj, property, value);
            // The cell is reread from the object rather than set to value, so it shows what was
            // stored and a to-many cell gets a new list.
            super.setValueAt(getField(property, obj), row, column);
            
            // Save is enabled only after the property was set; on failure the error is shown and
            // the cell keeps its old value.
            MainFrame.getController().saveAction.setEnabled(true);
        } catch (Exception e) {
            Main.showException("Error saving the value", e);
        }
    }
    
    public Class getColumnClass(int column) {
        try {
            // The class comes from the first record, so all records must share it; an empty table
            // or a computed column uses the default.
            if (getRowCount() == 0 || tablePropertyNames[column] == null) {
                return super.getColumnClass(column);
            }
            
            Class cl = GrHelper.getPropertyClass(records.get(0), tablePropertyNames[column]);
            
            return cl == null ? super.getColumnClass(column) : cl;
        } catch (Exception e) {
            return super.getColumnClass(column);
        }
    }
    
    /**
     * Removes the row and deletes its object from the database.
     */
    public void removeRow(int row) {
        // The object is looked up by row index before the row is removed.
        context.deleteObject(records.get(row));
        super.removeRow(row);
    }
}
