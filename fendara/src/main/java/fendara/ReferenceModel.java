package fendara;

import TelvoVel.Reference;

import java.util.Vector;

/**
 * \class ReferenceModel
 * \brief VectorModel class for editing a vector of references
 */
public class ReferenceModel extends GrVectorTableModel implements GrModel {

    /** Column names of the Reference table */
    public static String [] columnNames = {"Ref#","Title","Value","Link","Amount","Listing","Date","Flag"};
    /** Flags indicating whether the corresponding column is editable */
    protected static boolean editable[] = {false,true,true,false,true,false,true,true};
    /** Flags indicating whether the corresponding column of the table is visible */
    public static boolean visibleColumns[] = {true,true,true,true,true,false,false,false};
    /** Flags indicating whether a search for text is possible in the corresponding column */
    public static boolean searchable[] = {false,true,true,true,false,false,false,false};
    /** Maximum column width - 0 if no maximum */
    public static int maxWidth[] = {90,0,0,0,90,0,105,60};
    /** Column width preferred for field entry if column is collapsible */
    public static int preferredWidth[] = {40,100,100,100,60,100,90,60};
    /** Type of the field corresponding to the column */
    protected static int fieldType[] = {NUMBER,TEXT,TEXT,HYPERLINK,NUMBER,TEXT,DATE,BOOLEAN};
    /** Names of the properties corresponding to the columns of this table */
    protected static String [] propertyNames = {"Id","Title","Value","Link","Amount","ListingPath","Date","Indicator"};
    /** Types of column filters used for this entity */
    public static ColumnFilterType[] columnFilters = {ColumnFilterType.NUMBER,ColumnFilterType.PATTERN,ColumnFilterType.PATTERN,
                                                      ColumnFilterType.PATTERN,ColumnFilterType.NUMBER,ColumnFilterType.PATTERN,
                                                      ColumnFilterType.DATE,ColumnFilterType.LIST};
    
    /** Constructor: initialize the Reference model with a vector of objects */
    public ReferenceModel(Vector vector) {
        // The vector may be null; the reference tab starts this way and loads rows later.
        super(columnNames, editable, propertyNames, vector);
    }
    
    @Override
    public String getSortColumn() {return "Ref#";}
    
     @Override
    public boolean isAscending() {return true;}
    
    /** Returns the type of the column filter for the column with a given number */
    public ColumnFilterType getColumnFilterType (int column) {
        return columnFilters[column];
    }
    
    /** Returns true if the column with a given number is visible in the table */
    public boolean isVisible(int column) {
        return visibleColumns[column];
    }
    
    /** Returns true if search is possible in the column with the given number */
    public boolean isSearchable(int column) {
        return searchable[column];
    }
    /** Returns maximum width of the column with the given number */
    public int getMaxWidth (int column) {
        return maxWidth[column];
    }
    /** Returns preferred width of the column with the given number */
    public int getPreferredWidth (int column) {
        return preferredWidth[column];
    }
    
    /** Returns the type of the field corresponding to the column */
    public int getFieldType (int column) {
        return fieldType[column];
    }

    @Override
    public String getClassName() {return "Reference";}
    
    @Override
    public Class getEntity() {return Reference.class;}
    
    @Override
    public String getAliasName() {return "Reference";}

}
