package fendara;

import TelvoVel.Activity;
import TelvoVel.Contact;
import TelvoVel.GrHelper;
import TelvoVel.Mission;
import TelvoVel.Project;
import TelvoVel.RecurringTask;
import TelvoVel.Slot;

import java.util.Date;
import java.util.List;

/**
 * \class RecurringTaskModel
 * \brief TableModel class for displaying and editing RecurringTask DB records
 */
public class RecurringTaskModel extends GrTableModel implements GrModel {

    /** Column names of a recurring task table */
    public static String [] columnNames = {"Title","Status","Activation","Due Date","Recurrence Period",
                                           "Related To","Contact","Description","Create Date","Rem #","Start Date","End Date","Project","Slot","References","Values"};
    /** Flags indicating whether the corresponding column is editable */
    protected static boolean editable[] = {true,false,false,false,false,false,true,false,false,false,false,false,false,false,false,false};
    /** Flags indicating whether the corresponding column of the table is visible */
    public static boolean visibleColumns[] = {true,true,true,true,true,true,false,false,false,false,false,false,false,false,false,false};
    /** Flags indicating whether a search for text is possible in the corresponding column */
    protected static boolean searchable[] = {true,false,false,false,false,false,false,true,false,false,false,false,false,false,true,false};
    /** Maximum column width - 0 if no maximum */
    public static int maxWidth[] = {0,90,105,105,200,0,0,0,105,40,105,105,0,0,0,0};
    /** Column width preferred for field entry if column is collapsible */
    public static int preferredWidth[] = {200,90,90,90,90,150,75,75,90,40,90,90,150,150,150,150};
    /** Type of the field corresponding to the column */
    public static int fieldType[] = {TEXT,COMBO_BOX,DATE,DATE,TEXT,TEXT,CONTACT,TEXT,DATE,NUMBER,DATE,DATE,TEXT,TEXT,TEXT,TEXT};
    /** Names of the properties corresponding to the columns of a RecurringTask entity */
    protected static String [] propertyNames = {"title","status","activationDate","nextDate",null,null,"recurringContact",
                                                "description","createDate","maxOccurrences","startDate","endDate","taskProject","taskSlot","references","taskMission"};
    /** Types of column filters used for this entity */
    public static ColumnFilterType[] columnFilters = {ColumnFilterType.PATTERN,ColumnFilterType.LIST,ColumnFilterType.DATE,ColumnFilterType.DATE,ColumnFilterType.LIST,
                                                     ColumnFilterType.LIST,ColumnFilterType.LIST,ColumnFilterType.PATTERN,ColumnFilterType.DATE,ColumnFilterType.NUMBER,
                                                     ColumnFilterType.DATE,ColumnFilterType.DATE,ColumnFilterType.PATTERN,ColumnFilterType.LIST,ColumnFilterType.PATTERN,
                                                     ColumnFilterType.LIST};
    /** Pointer to the 'singleton' model instance */
    protected static RecurringTaskModel model = null;

    /** Private constructor */
    private RecurringTaskModel () {
        // The column arrays are passed once here, so later edits to them affect this single
        // instance.
        super(RecurringTask.class, "title", true, columnNames, editable, propertyNames);
    }
    
    /** Creates and returns the 'singleton' RecurringTaskModel instance 
     * @return the 'singleton' RecurringTaskModel instance
     */
    public static RecurringTaskModel getModel() {
        // Created on first call; every caller shares this instance and its rows.
        if (model == null)
            model = new RecurringTaskModel();
        return model;
    }
    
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
   
    /** Returns the value at a given row and column */
    public Object getValueAt(int row, int column) {
        try {
            // Columns 4 and 5 have no property and are computed from the task. getColumnClass
            // reports them as String, and they are not editable.
            if (propertyNames[column] == null) {   //property is referenced from the task's relationships, process differently
                Object value = null;
                RecurringTask t = (RecurringTask)getUserObject(row);
                // Matched by column title, so renaming a title in columnNames must be repeated
                // here.
                if(columnNames[column].equals("Related To")) {
                    //Compute the 'related to' field
                    return getRelatedTo(t);
                }
                if(columnNames[column].equals("Recurrence Period")) {
                    //Compute the recurrence string
                    value = t.getFrequencyString();
                }
                // Any other property-less column shows empty.
                return value;
            }
            else
                return super.getValueAt(row, column);
        }
        catch (Exception e){
            // Any failure, such as a bad row, renders as an empty cell instead of propagating.
            return null;
        }
    }
    
     /** Builds a text string describing what the task is related to 
     * @param obj task object
     * @return task relation string
     */ 
    protected String getRelatedTo (RecurringTask obj) {
        // The first link found wins: project, then the first mission, then contact, then slot.
        // Returns null when the task has none. Example: "Project:<bucket>:<path>".
        String value = null;
        Project p = obj.getTaskProject();
        List<Mission> m = obj.getTaskMission();
        Contact c = obj.getRecurringContact();
        Slot s = obj.getTaskSlot();
        if (p != null) {    //compose the Project string
            value = Project.class.getSimpleName()+":"+p.getStatusBucket()+":"+GrHelper.getFullPath(p);
        }
        else if (m != null && m.size()>0){ //compose the Value string
            Mission v = m.get(0); //take the first entry if there are more than one
            // Missions are labelled "Value", not by class name.
            value = "Value:"+v.getStatus()+":"+GrHelper.getFullPath(v);
        }
        else if (c != null) {   //compose the Contact string
            value = Contact.class.getSimpleName()+":"+c.toString();
        }
        else if (s != null) { //compose the Slot string
            value = Slot.class.getSimpleName()+":"+s.getStatus()+":"+GrHelper.getFullPath(s);
        }
        return value;
    }
    
    /** Returns the class type of the column with the given number */
    public Class getColumnClass(int column) {
        if (propertyNames[column] == null)
            return String.class;  //For Related-to and periodicity columns always assume String type
        else 
            return super.getColumnClass(column);
    }
   
    /** Autochecks all tasks for possible events and reports any such events
     * @return true if at least one task has an event
     */
    public boolean handleRecurringTaskEvents() {
        // Reminder model receiving the activities generated from due tasks.
        boolean events = false;
        ReminderModel rm = ReminderModel.getModel();
        for (int i=0; i<this.getRowCount(); i++){
            RecurringTask t = (RecurringTask)this.getUserObject(i);
            boolean hasEvent = false;
            // valueOf throws on an unknown status, which aborts the scan for all later rows.
            if (RecurringTask.StatusType.valueOf(t.getStatus()).compareTo(RecurringTask.StatusType.INACTIVE)<0) { //skip processing for INACTIVE and later status types
                // One task can activate, passivate and restart in the same pass. These checks run
                // in this order and see each other's effects.
                if (t.needsActivation()) {
                    ActivityModel m = ActivityModel.getModel();
                    rm.addObject(m.generateActivity(t), "Generated from task", new Date());
                    hasEvent = true;
                }
                if (t.needsPassivation()) {
                    t.passivate();
                    hasEvent = true;
                }
                if (t.needsRestart()) {
                    t.restart();
                    hasEvent = true;
                }
                if (hasEvent) {
                    events = true;
                    // Refreshed once per task, however many events it had.
                    updateRow(i);
                }
            }
        }
        return events;
    }
       
    /** Updates the RecurringTask status after its associated activity is modified
     * @param t task to be updated
     * @param activity activity to be processed
     */
    public void activityStatusChanged (RecurringTask t, Activity activity) {
        int row = getRow(t);
        // A task missing from this model is left unchanged.
        if (row < 0) return;
        // The task updates itself from the activity, then its row is refreshed.
        t.activityStatusChanged(activity);
        updateRow(row);
    }

    @Override
    public String getClassName() { return entity.getSimpleName();}
    
    @Override
    public Class getEntity() { return entity;}
    
    @Override
    public String getSortColumn() {return null;}
    
    @Override
    public boolean isAscending() {return true;}
    
    @Override
    public String getAliasName () {return "Task";}

}
