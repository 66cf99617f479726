/*
 * Serves Log records to tables as a single shared model with 21 columns. Parallel static arrays,
 * indexed by column, give each column's name, editability, visibility, searchability, widths,
 * field type, property and filter type, so all of them must keep the same length and order.
 * Columns with a null property, "Related To" and "End Time", are computed in getValueAt. The event
 * date column is merged with the start time, and effort is converted for display. Adding, updating
 * or removing a row also refreshes the log's project and activity in their own models.
 */
package fendara;

import TelvoVel.Activity;
import TelvoVel.Appointment;
import TelvoVel.Contact;
import TelvoVel.GrHelper;
import TelvoVel.Log;
import TelvoVel.Mission;
import TelvoVel.Objective;
import TelvoVel.Plan;
import TelvoVel.Project;
import TelvoVel.RecurringTask;
import TelvoVel.Slot;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.cayenne.DataObject;

//------------------------------------------------------------------------

public class LogModel extends GrTableModel implements GrModel {

    //------------------------------------------------------------------------
    // members
    //------------------------------------------------------------------------

    protected GregorianCalendar cal = new GregorianCalendar();

    /**
     * The position of each name fixes the index used by every parallel array. getValueAt and
     * getColumnClass match "End Time" and "Related To" by exact text, and getSortColumn returns
     * "Event Date", so a renamed column needs the same change there.
     */
    public static String[] columnNames = {
        "Create Date", "Event Date", "Title", "Related To",
        "Activity", "Contact", "Effort", "Description",
        "Update Date", "References", "Start Time", "End Time",
        "Task", "Project", "Slot", "Values", "Tags", "Plan",
        "Objective", "Appointment", "Appointment Item"
    };

    /**
     * Only Event Date, Title, Contact and Description are editable.
     */
    protected static boolean[] editableColumns = {
        false, true, true, false,
        false, true, false, true,
        false, false, false, false,
        false, false, false, false,
        false, false, false, false, false
    };

    /**
     * By default only Event Date, Title, Related To and Effort are shown.
     */
    public static boolean[] visibleColumns = {
        false, true, true, true,
        false, false, true, false,
        false, false, false, false,
        false, false, false, false,
        false, false, false, false, false
    };

    /**
     * Only Title, Description and References are searchable.
     */
    protected static boolean[] searchable = {
        false, false, true, false, false,
        false, false, true, false, true,
        false, false, false, false, false,
        false, false, false, false, false, false
    };

    /**
     * The three date columns are capped at 105, and Effort and both time columns at 90.
     */
    public static int[] maxWidth = { 105, 105, 0, 0, 0, 0, 90, 0, 105, 0, 90, 90, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    public static int[] preferredWidth = { 90, 90, 150, 150, 120, 120, 90, 150, 90, 90, 40, 40, 150, 150, 150, 150, 150, 150, 150, 150, 150 };
    /**
     * The Contact column uses the CONTACT type, and Start Time and End Time use TIME.
     */
    public static int[] fieldType = { DATE, DATE, TEXT, TEXT, TEXT, CONTACT, TEXT, TEXT,
                                      DATE, TEXT, TIME, TIME, TEXT, TEXT, TEXT, TEXT,
                                      TEXT, TEXT, TEXT, TEXT, TEXT };

    /**
     * The null entries at Related To and End Time mark the computed columns that getValueAt builds
     * itself.
     */
    protected static String[] propertyNames = {
        "createDate", "eventDate", "title", null, "logActivity",
        "logContact", "effort", "description", "lastUpdateDate",
        "references", "eventStartTime", null, "logTask", "logProject",
        "logSlot", "logMission", "logTags", "logPlan", "logObjective",
        "appointment", "appointmentItem"
    };

    /**
     * Start Time and End Time have no filter; the relation columns filter by list.
     */
    public static GrModel.ColumnFilterType[] columnFilters = {
        GrModel.ColumnFilterType.DATE, GrModel.ColumnFilterType.DATE, GrModel.ColumnFilterType.PATTERN, GrModel.ColumnFilterType.LIST,
        GrModel.ColumnFilterType.LIST, GrModel.ColumnFilterType.LIST, GrModel.ColumnFilterType.NUMBER, GrModel.ColumnFilterType.PATTERN,
        GrModel.ColumnFilterType.DATE, GrModel.ColumnFilterType.PATTERN, GrModel.ColumnFilterType.NONE, GrModel.ColumnFilterType.NONE,
        GrModel.ColumnFilterType.LIST, GrModel.ColumnFilterType.LIST, GrModel.ColumnFilterType.LIST, GrModel.ColumnFilterType.LIST,
        GrModel.ColumnFilterType.LIST, GrModel.ColumnFilterType.LIST, GrModel.ColumnFilterType.LIST, GrModel.ColumnFilterType.LIST, GrModel.ColumnFilterType.LIST
    };

    /**
     * Created on the first getModel call and reused afterwards.
     */
    protected static LogModel model = null;
    /**
     * Both related models are fetched when this model is constructed and are used to refresh rows
     * when logs change.
     */
    protected ProjectModel projectModel = ProjectModel.getModel();
    protected ActivityModel activityModel = ActivityModel.getModel();

    //------------------------------------------------------------------------
    // constructor
    //------------------------------------------------------------------------

    private LogModel() {
        super( Log.class, "createDate", false, columnNames, editableColumns, propertyNames );
    }

    //------------------------------------------------------------------------
    // return instance (model is singleton)
    //------------------------------------------------------------------------

    public static LogModel getModel() {
        // The first call creates the instance, and every later call returns that same object.
        if ( model == null )
            model = new LogModel();
        return model;
    }

    //------------------------------------------------------------------------
    // get value at row, column. Calculated elements are added here.
    //------------------------------------------------------------------------

    public Object getValueAt( int row, int column ) {

        try {
            // Any exception in this method, such as a bad row index or cast, yields an empty cell
            // through the catch below.
            Log obj = (Log) getUserObject( row );
            if ( propertyNames[ column ] == null) {
                // Computed columns are recognised by their column name, because their property
                // entry is null.
                if ( columnNames[ column ].equals( "End Time" ) )
                    return obj.getEndTime();
                else if ( columnNames[ column ].equals( "Related To" ) ) {
                    Object value = null;
                    Activity a = obj.getLogActivity();
                    RecurringTask t = obj.getLogTask();
                    Project p = obj.getLogProject();
                    List<Mission> m = obj.getLogMission();
                    Contact c = obj.getLogContact();
                    Slot s = obj.getLogSlot();
                    Plan plan = obj.getLogPlan();
                    Objective objective = obj.getLogObjective();
                    Appointment app = obj.getAppointment();
                    // Shows the first link present, in this order: activity, task, project,
                    // objective, contact, first mission, appointment, slot, plan. For example, a
                    // log with both a project and a contact shows "Project:<status bucket>:<full
                    // path>". A log with none of these shows null.
                    if ( a != null ) {
                        value = "Activity:" + a.getStatusBucket() + ":" + GrHelper.getFullPath( a );
                    } else if ( t != null ) {
                        value = "Task:" + t.getStatus() + ":" + t.toString();
                    } else if ( p != null ) {
                        value = "Project:" + p.getStatusBucket() + ":" + GrHelper.getFullPath( p );
                    } else if ( objective != null ) {
                        value = "Objective:" + objective.toString();
                    } else if ( c != null ) {
                        value = "Contact:" + c.toString();
                    } else if ( m != null && m.size() > 0 ) {
                        // Only the first mission is shown, labelled "Value".
                        Mission v = m.get( 0 );
                        value = "Value:" + v.getStatus() + ":" + GrHelper.getFullPath( v );
                    } else if ( app != null ) {
                        value = "Appointment:" + app.toString();
                    } else if ( s != null ) {
                        value = "Slot:" + s.getStatus() + ":" + GrHelper.getFullPath( s );
                    } else if ( plan != null ) {
                        value = "Plan:" + plan.toString();
                    }
                    return value;
                } else
                    return null;
            } else if ( propertyNames[ column ].equals( "eventDate" ) ) {
                // The Event Date cell combines the stored date with the separate start time into
                // one value.
                Date eventDate = obj.getEventDate();
                Date startTime = obj.getEventStartTime();
                return GrHelper.getDateTime( eventDate, startTime );
            } else
                return super.getValueAt( row, column );
        } catch ( Exception e ) {
            return null;
        }
    }

    //------------------------------------------------------------------------
    // provide class of calculated fields to table model
    //------------------------------------------------------------------------

    public Class getColumnClass( int column ) {
        // Computed columns declare their own class; every other column defers to the base model.
        if ( columnNames[ column ].equals( "End Time" ) )
            return Date.class;
        else if ( columnNames[ column ].equals( "Related To" ) )
            return String.class;
        else
            return super.getColumnClass( column );
    }

    //------------------------------------------------------------------------
    // overriden to convert effort (e.g. 90) into display value (e.g. 1.50)
    //------------------------------------------------------------------------

    protected Object getField( String property, DataObject obj ) {
        // Only the effort property is converted, through the Log's getEffortHours; every other
        // property passes through unchanged.
        Object value = super.getField( property, obj );
        if ( property.equals( "effort" ) )
            value = ( (Log) obj ).getEffortHours( (Integer) value );
        return value;
    }

    //------------------------------------------------------------------------
    // add row to table
    //------------------------------------------------------------------------

    public void addRow( Object userObject ) {
        // After the base model adds the row, the log's project and activity are refreshed in their
        // models.
        super.addRow( userObject );
        projectModel.refreshProject( ( (Log) userObject ).getLogProject() );
        activityModel.refresh( ( (Log) userObject ).getLogActivity() );
    }

    //------------------------------------------------------------------------
    // update row in table
    //------------------------------------------------------------------------

    public void updateRow( int row ) {
        super.updateRow( row );
        // The row is read again after the base update, so the refresh uses the log's current
        // project and activity.
        projectModel.refreshProject( ( (Log) getUserObject( row ) ).getLogProject() );
        activityModel.refresh( ( (Log) getUserObject( row ) ).getLogActivity() );
    }

    //------------------------------------------------------------------------
    // delete row in table
    //------------------------------------------------------------------------

    public void removeRow( int row ) {
        // The project and activity are read before removal, because afterwards the row index no
        // longer points to this log.
        Project p = ( (Log) getUserObject( row ) ).getLogProject();
        Activity a = ( (Log) getUserObject( row ) ).getLogActivity();
        super.removeRow( row );
        projectModel.refreshProject( p );
        activityModel.refresh( a );
    }

    //------------------------------------------------------------------------
    // interface methods
    //------------------------------------------------------------------------

    public GrModel.ColumnFilterType getColumnFilterType( int column ) {
        // These lookups index the parallel arrays directly, so column must lie between 0 and 20.
        return columnFilters[ column ];
    }

    public boolean isVisible( int column ) {
        return visibleColumns[ column ];
    }

    public boolean isSearchable( int column ) {
        return searchable[ column ];
    }

    public int getMaxWidth( int column ) {
        return maxWidth[ column ];
    }

    public int getPreferredWidth( int column ) {
        return preferredWidth[ column ];
    }

    public int getFieldType( int column ) {
        return fieldType[ column ];
    }

    public String getClassName() {
        return entity.getSimpleName();
    }

    public Class getEntity() {
        return entity;
    }

    /**
     * Rows are sorted by Event Date, newest first, because isAscending returns false.
     */
    public String getSortColumn() {
        return "Event Date";
    }

    public boolean isAscending() {
        return false;
    }

    public String getAliasName() {
        return "Log";
    }
}

//------------------------------------------------------------------------
