/*
 * Serves AppointmentItem records as a single shared table model, sorted ascending by itemOrder.
 * The static arrays run in parallel, with one entry per column in the order of columnNames (15
 * columns). They give each column's editability, visibility, searchability, widths, field type,
 * bound property and filter type, and each override simply indexes its array. Columns whose
 * property name is null (Start Time, End Time and Related To) are worked out in getValueAt from
 * the item itself. getField turns the stored duration into a GrDuration object.
 */
package fendara;

import TelvoVel.Activity;
import TelvoVel.AppointmentItem;
import TelvoVel.Contact;
import TelvoVel.GrDuration;
import TelvoVel.GrHelper;
import TelvoVel.Mission;
import TelvoVel.Objective;
import TelvoVel.Project;

import java.util.List;

import org.apache.cayenne.DataObject;

public class AppointmentItemModel extends GrTableModel implements GrModel
{
    /**
     * Every array below is indexed by this column order, so adding or moving a column means the
     * same edit in all of them.
     */
    public static String[]              columnNames = {"Order","Title","Start Time","End Time","Duration","Related To","Contact","Description","Update Date","References","Appointment","Project","Activity","Values","Objective"};
    /**
     * Only Title and Contact are editable.
     */
    protected static boolean[]          editable = {false, true,false,false,false,false,true,false,false,false,false,false,false,false,false};
    /**
     * isVisible reports true only for Title, Start Time, Duration and Related To.
     */
    public static boolean[]             visibleColumns = {false,true,true, false,true,true,false,false, false, false,false,false,false,false,false};
    /**
     * Only Title, Description and References are searchable.
     */
    protected static boolean[]          searchable = {false,true, false, false,false,false,false,true, false, true, false,false,false,false,false};
    public static int []                maxWidth = {40, 0, 90, 90, 90, 0, 0, 0, 105, 0, 0, 0, 0, 0,0};
    public static int []                preferredWidth = {40, 150, 50, 50, 90, 150, 150, 90, 90, 90, 150, 90, 90, 90, 90};
    public static int []                fieldType = {NUMBER, TEXT, TIME, TIME, TEXT,
                                                     TEXT, CONTACT, TEXT, DATE, TEXT,
                                                     TEXT, TEXT, TEXT, TEXT, TEXT};
    /**
     * A null entry marks a column with no bound property, whose value getValueAt builds instead.
     */
    protected static String[]           propertyNames = {"itemOrder","title",null,null,"duration",null,"contact",
                                                         "description","lastUpdateDate","references","appointment",
                                                         "project","activity","mission","objective"};
    public static GrModel.ColumnFilterType[] columnFilters
      = {GrModel.ColumnFilterType.NUMBER,GrModel.ColumnFilterType.PATTERN,GrModel.ColumnFilterType.NONE,GrModel.ColumnFilterType.NONE,
         GrModel.ColumnFilterType.NONE,GrModel.ColumnFilterType.LIST,GrModel.ColumnFilterType.LIST,GrModel.ColumnFilterType.PATTERN,
         GrModel.ColumnFilterType.DATE,GrModel.ColumnFilterType.PATTERN,GrModel.ColumnFilterType.LIST,GrModel.ColumnFilterType.LIST,
         GrModel.ColumnFilterType.LIST,GrModel.ColumnFilterType.LIST,GrModel.ColumnFilterType.LIST};
    /**
     * Single shared instance, created on the first call to getModel.
     */
    protected static AppointmentItemModel  model = null;


    /* ---------------------------------------------------------------------------------------- */
    /* Constructor.  Note that this call is private, because we want to implement this table as */
    /*      a singleton.  Thus, the only way to get access to the table is through the getModel*/
    /*      method of the class.                                                                */
    /* ---------------------------------------------------------------------------------------- */
    
    private AppointmentItemModel()
     { super(AppointmentItem.class, "itemOrder",true, columnNames, editable, propertyNames); }

    /**
     * The first call creates the instance, and every later call returns that same one.
     */
    public static AppointmentItemModel getModel()
     { if (model == null) model = new AppointmentItemModel();
       return(model); }
        
    @Override
    public Class getColumnClass(int column)
    {
        // The three computed columns report String as their class.
        if ( columnNames[column].equals("Related To") )  return String.class;
        if ( columnNames[column].equals("Start Time") )  return String.class;
        if ( columnNames[column].equals("End Time") )  return String.class;
        return super.getColumnClass(column);
    }

    @Override
    public Object getValueAt(int row, int column)
    {
        try {
        // The inherited value is read first; for a computed column it is replaced below.
        Object value = super.getValueAt(row,column);
         if ( propertyNames[column] == null )
          {
          AppointmentItem obj = (AppointmentItem)getUserObject(row);
          if ( columnNames[column].equals("Related To") )
          {
              Activity a = obj.getActivity();
              Project  p = obj.getProject();
              List<Mission>    m = obj.getMission();
              Objective o = obj.getObjective();
              Contact c = obj.getContact();
              // Only one relation is shown, checked in this order: objective, activity, project,
              // contact, then the first mission. An item with both an activity and a project shows
              // "Activity:<bucket>:<path>". With none set, the inherited value is returned.
              if ( o != null )
                  value = "Objective:"+o.toString();
              else if ( a != null )
                  value = "Activity:"+a.getStatusBucket()+":"+GrHelper.getFullPath(a);
              else if ( p != null )
                  value = "Project:"+p.getStatusBucket()+":"+GrHelper.getFullPath(p);
              else if ( c != null )
                  value = "Contact:"+c.toString();
              else if ( m != null && m.size() > 0 ) {
                  Mission  v = m.get(0);
                  value = "Value:"+v.getStatus()+":"+GrHelper.getFullPath(v);
              }        
          }
          else if ( columnNames[column].equals("Start Time")) {
              value = obj.getStartTime();
          }
          else if ( columnNames[column].equals("End Time")) {
              value = obj.getEndTime();
          }
          }
          return(value);
        } catch (Exception e)
          { /* Do nothing */ }
       return(null);
    }
    
    
    /* ---------------------------------------------------------------------------------------- */
    /* getField:     Overrides the parent's getField so the duration is returned as a duration  */
    /*               object.                                                                    */
    /* ---------------------------------------------------------------------------------------- */
    
    @Override
    protected Object getField(String property, DataObject obj)
    {
        Object value = super.getField(property,obj);
        // The stored duration must be an Integer count, and it is wrapped as a GrDuration object
        // for display.
        if ( property.equals("duration") )
         { value = GrDuration.getDurationObject((Integer)value); }
       return(value);
    }

    @Override
    public ColumnFilterType getColumnFilterType(int column)
    { return(columnFilters[column]); }
    
    @Override
    public boolean isVisible(int column)
    { return(visibleColumns[column]); }
    
    @Override
    public boolean isSearchable(int column)
    { return(searchable[column]); }
    
    @Override
    public int getMaxWidth(int column)
    { return(maxWidth[column]); }

    @Override
    public int getPreferredWidth(int column)
    { return(preferredWidth[column]); }
    
    @Override
    public int getFieldType(int column)
    { return(fieldType[column]); }

    @Override
    public String getClassName()
    { return entity.getSimpleName(); }
    
    @Override
    public Class getEntity() {
        return entity;
    }

    /**
     * Matches the "itemOrder" property given to the constructor, whose column is named "Order".
     */
    @Override
    public String getSortColumn()
    { return("Order"); }

    @Override
    public boolean isAscending() {
        return true;
    }
    
    @Override
    public String getAliasName() {
        return "Agenda Item";
    }
}
