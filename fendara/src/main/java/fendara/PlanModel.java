package fendara;

import TelvoVel.Objective;
import TelvoVel.Plan;

import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

/**
 * \class PlanModel
 * \brief TableModel class for displaying and editing Plan DB records
 */
public class PlanModel extends GrTableModel implements GrModel {

    /** Column names of a plan table */
    public static String [] columnNames = {"Title","Status","Start Date","End Date","Recurrence",
                                           "Create Date","Update Date","References"};
    /** Flags indicating whether the corresponding column is editable */
    protected static boolean editable[] = {true,false,false,false,false,false,false,false};
    /** Flags indicating whether the corresponding column of the table is visible */
    public static boolean visibleColumns[] = {true,true,true,true,true,false,false,false};
    /** Flags indicating whether a search for text is possible in the corresponding column */
    protected static boolean searchable[] = {true,false,false,false,false,false,false,true};
    /** Maximum column width - 0 if no maximum */
    public static int maxWidth[] = {0,90,105,105,200,105,105,0};
    /** Column width preferred for field entry if column is collapsible */
    public static int preferredWidth[] = {200,90,90,90,90,90,90,150};
    /** Type of the field corresponding to the column */
    public static int fieldType[] = {TEXT,COMBO_BOX,DATE,DATE,TEXT,DATE,DATE,TEXT};
    /** Names of the properties corresponding to the columns of a Plan entity */
    protected static String [] propertyNames = {"title","status","startDate","endDate",null,
                                                "createDate","lastUpdateDate","references"};
    /** Types of column filters used for this entity */
    public static ColumnFilterType[] columnFilters = {ColumnFilterType.PATTERN,ColumnFilterType.LIST,ColumnFilterType.DATE,ColumnFilterType.DATE,ColumnFilterType.LIST,
                                                     ColumnFilterType.DATE,ColumnFilterType.DATE,ColumnFilterType.PATTERN};
    /** Pointer to the 'singleton' model instance */
    protected static PlanModel model = null;

    /** Private constructor */
    private PlanModel () {
        // Plans are ordered on start date.
        super(Plan.class, "startDate", false, columnNames, editable, propertyNames);
    }
    
    /** Creates and returns the 'singleton' PlanModel instance 
     * @return the 'singleton' PlanModel instance
     */
    public static PlanModel getModel() {
        if (model == null)
            model = new PlanModel();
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
            // Recurrence is the only computed column. It is built from the plan's frequency and
            // type rather than stored.
            if (propertyNames[column] == null) {   //computed property
                Plan p = (Plan)getUserObject(row);
                if(columnNames[column].equals("Recurrence")) {
                    //Compute the recurrence string
                    return p.getFrequencyString();
                }
                // Any other column without a property shows as empty.
                return null;
            }
            else
                return super.getValueAt(row, column);
        }
        catch (Exception e){
            return null;
        }
    }
    
    /** Returns the class type of the column with the given number */
    public Class getColumnClass(int column) {
        // Computed columns are reported as String so the table renders the text that getValueAt
        // returns.
        if (propertyNames[column] == null)
            return String.class;  //For the recurrence column always assume String type
        else 
            return super.getColumnClass(column);
    }
   
    /** Autochecks all plans for possible events and reports any such events
     * @return true if at least one plan has an event
     */
    public boolean handlePlanEvents() {
        boolean events = false;
        ReminderModel rm = ReminderModel.getModel();
        for (int i=0; i<this.getRowCount(); i++){
            Plan p = (Plan)this.getUserObject(i);
            boolean hasEvent = false;
            // Statuses declared after INACTIVE in StatusType are treated as finished and skipped,
            // so this depends on the enum's declaration order.
            if (Plan.StatusType.valueOf(p.getStatus()).compareTo(Plan.StatusType.INACTIVE)<=0) { //skip processing for finished plans
                // Expiry is checked before completion, so an expired plan is not tested for
                // completion in the same pass.
                if (p.isExpired()) {
                    p.expire();
                    // The reminder is dated on the plan's end date.
                    rm.addObject(p, "Plan has expired", p.getEndDate());
                    hasEvent = true;
                }
                else if (p.isComplete()) {
                    // With the COMPLETE action the plan completes without asking. Any other action
                    // asks the user first.
                    if (Plan.ChildrenCompleteAction.valueOf(p.getChildCompleteAction()).equals(Plan.ChildrenCompleteAction.COMPLETE)) {
                        p.complete();
                        hasEvent = true;
                    }
                    else if (Main.getConfirmation("All objectives are now complete. Is '"+p+"' complete?", "Confirm plan completion")) {
                        p.complete();
                        hasEvent = true;
                    }
                    else
                        p.setChildCompleteAction(Plan.ChildrenCompleteAction.NO_ACTION.toString());
                }
                if (hasEvent) {
                    events = true;
                    updateRow(i);
                }
            }
        }
        return events;
    }

    /** Builds a tree of the plans, each with its objectives below it
     * @param plansOnly if true, the objectives are left out
     * @return tree model of DefaultMutableTreeNode nodes holding the plans and objectives
     */
    public TreeModel getTreeModel(boolean plansOnly) {
        // The root holds a String, not a Plan, so callers must check the user object's type.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Plans");
        for (int i=0; i<this.getRowCount(); i++){
            Plan p = (Plan)this.getUserObject(i);
            DefaultMutableTreeNode planNode = new DefaultMutableTreeNode(p);
            root.add(planNode);
            if (!plansOnly) {
                List<Objective> objectives = p.getPlanObjective();
                // A plan without objectives simply gets no child nodes.
                if (objectives != null)
                    for (Objective o : objectives)
                        planNode.add(new DefaultMutableTreeNode(o));
            }
        }
        return new DefaultTreeModel(root);
    }

    @Override
    public String getClassName() { return entity.getSimpleName();}
    
    @Override
    public Class getEntity() { return entity;}
    
    /**
     * Plans are listed by start date, latest first.
     */
    @Override
    public String getSortColumn() {return "Start Date";}
    
    @Override
    public boolean isAscending() {return false;}
    
    @Override
    public String getAliasName () {return "Plan";}

}
