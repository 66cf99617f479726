/*
 * Provides one shared table model for objectives, described by parallel per-column arrays indexed
 * by column position. Columns whose property name is null, Done and Related To, are computed in
 * getValueAt from the row's objective. Edits go through setValueAt: it maps Done onto % Complete,
 * runs the entity's validate and puts the old value back on any failure.
 */
package fendara;

import TelvoVel.Activity;
import TelvoVel.Contact;
import TelvoVel.GrHelper;
import TelvoVel.Mission;
import TelvoVel.Objective;
import TelvoVel.Project;

import java.util.List;

import org.apache.cayenne.DataObject;

public class ObjectiveModel extends GrTableModel implements GrModel {
   
  /**
   * Every per-column array below has 14 entries and must stay in the same order as these names.
   */
  public static String[] columnNames = new String[] {"Title", "Done", "% Complete", "Due Date", "Related To", 
                                                     "Contact", "Description", "Create Date", "Update Date", "References", 
                                                     "Plan", "Project", "Activity", "Values"}; 
  protected static boolean[] editable = new boolean[] {true, true, true, true, false, 
                                                       true, false, false, false, false, 
                                                       false, false, false, false};    
  public static boolean[] visibleColumns = new boolean[] {true, true, true, true, true, 
                                                          false, false, false, false, false,             
                                                          false, false, false, false};
  protected static boolean[] searchable = new boolean[] {true, false, false, false, false, 
                                                         false, true, false, false, true,             
                                                         false, false, false, false};
  public static int[] maxWidth = new int[] {0, 40, 90, 105, 0, 0, 0, 105, 105, 0, 0, 0, 0, 0};    
  public static int[] preferredWidth = new int[] {150, 40, 60, 90, 150, 150, 150, 90, 90, 150, 150, 150, 150, 150}; 
  public static int[] fieldType = new int[] {TEXT, BOOLEAN, NUMBER, DATE, TEXT, CONTACT, TEXT, DATE, DATE, TEXT, TEXT, TEXT, TEXT, TEXT};
  /**
   * The null entries mark the computed Done and Related To columns.
   */
  protected static String[] propertyNames = new String[] {"title", null, "completionPercent", "dueDate", null,
                                                          "objectiveContact","description", "createDate", 
                                                          "lastUpdateDate", "references","objectivePlan",
                                                          "objectiveProject", "objectiveActivity",
                                                          "objectiveMission"};
  public static ColumnFilterType[] columnFilters = new ColumnFilterType[] {ColumnFilterType.PATTERN, ColumnFilterType.NONE, 
                                                                           ColumnFilterType.NONE, ColumnFilterType.DATE,
                                                                           ColumnFilterType.LIST, ColumnFilterType.LIST, 
                                                                           ColumnFilterType.PATTERN, ColumnFilterType.DATE,
                                                                           ColumnFilterType.DATE, ColumnFilterType.PATTERN,
                                                                           ColumnFilterType.LIST, ColumnFilterType.LIST,
                                                                           ColumnFilterType.LIST, ColumnFilterType.LIST};
  
  /**
   * getModel creates this on first call, without synchronization.
   */
  protected static ObjectiveModel model = null;
 
  private ObjectiveModel() {
    super(Objective.class, "createDate", true, columnNames, editable, propertyNames); 
  }                 
  
  public static ObjectiveModel getModel() {  
    if (model == null)
      model = new ObjectiveModel();   
    return model;
  }                               
  
  public Class getColumnClass(int column) {    
    // Related To is reported as text and Done as Boolean; other columns use the base class's type.
    if (columnNames[column].equals("Related To"))      
      return String.class;
    else
    if (columnNames[column].equals("Done"))      
      return Boolean.class;      
    else
      return super.getColumnClass(column);                          
  }
            
  public Object getValueAt(int row, int column) { 
    try {
      Object value = super.getValueAt(row, column);
      // Only computed columns replace the value read from the base class.
      if (propertyNames[column] == null) {
         Objective obj = (Objective)getUserObject(row);      
         // Done is true at 100% or more, so 100 gives true and 99 gives false. A null percentage
         // fails on unboxing, and the catch returns null.
         if (columnNames[column].equals("Done"))        
           value = obj.getCompletionPercent() >= 100;
         else
         if (columnNames[column].equals("Related To")) {
           Activity a = obj.getObjectiveActivity();
           Project p = obj.getObjectiveProject();
           Contact c = obj.getObjectiveContact();
           List<Mission> m = obj.getObjectiveMission(); 
           // Related To names the first link found in the order activity, project, first mission,
           // contact, formatted as kind:status:path. Contacts use toString with no status. For
           // example, an objective with a project and a contact shows only the project.
           if (a != null)
             value = "Activity:" + a.getStatusBucket() + ":" + GrHelper.getFullPath(a);
           else 
           if (p != null)
             value = "Project:" + p.getStatusBucket() + ":" + GrHelper.getFullPath(p);
           else 
           if (m != null && m.size() > 0) {
             Mission v = m.get(0);
             value = "Value:" + v.getStatus() + ":" + GrHelper.getFullPath(v);
           }
           else 
           if (c != null)
             value = "Contact:" + c.toString();           
         }      
      }
      return value;
    }  catch (Exception e) {
      // Any exception shows as an empty cell rather than an error.
      return null;
    }
  }
   
  public void setValueAt(Object value, int row, int column) {
    if (columnNames[column].equals("Done")) {
      // Done is not stored: ticking it writes 100 to % Complete and unticking it writes 0.
      column = findColumn("% Complete");
      value = ((Boolean)value).booleanValue() ? 100 : 0;
    }   
    // The old value is read before writing so it can be restored if the write or validation
    // throws.
    Object oldValue = super.getValueAt(row, column);
    try {
      DataObject obj = (DataObject)getUserObject(row);
      super.setValueAt(value, row, column);                     
      // Calls the entity's no-argument validate by reflection on the row object. An exception from
      // it rolls the cell back.
      entity.getMethod("validate", (Class[])null).invoke(obj);
      updateRow(row);
    } catch (Exception e) {        
      super.setValueAt(oldValue, row, column);
      Main.showException("Error modifying cell value", e);
    }
  }
  
  public ColumnFilterType getColumnFilterType(int column) {
    return columnFilters[column];
  }
  
  public boolean isVisible(int column) {
    return visibleColumns[column];
  }
  
  public boolean isSearchable(int column) {
    return searchable[column];
  }
  
  public int getMaxWidth(int column) {
    return maxWidth[column];
  }
  
  public int getPreferredWidth(int column) {
    return preferredWidth[column];
  } 
  
  public int getFieldType(int column) {
    return fieldType[column];
  }    
  
  public String getClassName() {
    return entity.getSimpleName();
  }
        
  public Class getEntity() {
    return entity;
  } 
          
  /**
   * The default sort is by due date, newest first, since isAscending returns false.
   */
  public String getSortColumn() {
    return "Due Date";
  }

  public boolean isAscending() {
    return false;
  }
  
  public String getAliasName() {
    return "Objective";
  }              
}
