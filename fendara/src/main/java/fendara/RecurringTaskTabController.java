package fendara;

import TelvoVel.Contact;
import TelvoVel.Mission;
import TelvoVel.Project;
import TelvoVel.RecurringTask;
import TelvoVel.Slot;

import java.util.Vector;

/**
 * \class RecurringTaskTabController
 * \brief Controls all user interactions with the RecurringTask tab panels
 * It implements a specific version of the showDetails method 
 * It controls creation of node-specific RecurringTask dialogs.
 */
public class RecurringTaskTabController extends GrTableTabController {

    /** The project this tab is specific to */
    protected Project project = null;

    /** The contact this tab is specific to */
    protected Contact contact = null;
    
    /** The slot this tab is specific to */
    protected Slot slot = null;
    
    /** The value list this tab is specific to */
    protected Mission value = null;
    
    /** Constructor: initialize the common tab controller with the reserved tab ID */
    public RecurringTaskTabController(GrTabController parent) {
        // initTable applies the status filter unless tabId contains "Project", so an ID containing
        // that word would drop the status filter.
        super(parent, "RecurringTaskTab");
    }
    
    /** Sets the table and parent project filters to the project specified */
    public void setProject(Project p) {
        project = p;
        setNodeFilter(p, "Project");
    }
    
    /** Sets the table and parent contact filters to the contact specified */
    public void setContact(Contact c) {
        contact = c;
        setObjectFilter(c, "Contact");
    }

    /** Sets the table and parent slot filters to the slot specified */
    public void setSlot(Slot slot) {
        this.slot = slot;
        setNodeFilter(slot, "Slot");
    }
    
    /** Sets the table and parent value list filters to the value list specified */
    public void setValue(Mission value) {
        this.value = value;
        setNodeFilter(value, "Values");
    }
    
    @Override
    protected void initTable() {
        Vector l = new Vector();
        // Only tab IDs containing "Project" skip this, and those tabs list tasks of every status.
        // All other tabs start out showing only these four statuses.
        if (!tabId.contains("Project")) {
            l.add(RecurringTask.StatusType.ACTIVE.toString());
            l.add(RecurringTask.StatusType.NEW.toString());
            l.add(RecurringTask.StatusType.SLEEPING.toString());
            l.add(RecurringTask.StatusType.INACTIVE.toString());
            setListFilter(l, "Status");
        }
        enableCopyPaste();
    }
    
    @Override
    protected void selectionChanged(int row) {
        descPanel.setRow(row);
    }

    @Override
    protected GrCommonTableModel initModel() {
        return RecurringTaskModel.getModel();
    }

    @Override
    protected void showDetails(int row){
         // A row of 0 or more opens that existing task. A negative row opens a new-task dialog
         // seeded with the first filter object that is set, checked in the order project, contact,
         // slot, value. With no filter set, the negative row is passed through as is.
         if (row >=0) 
            new RecurringTaskDetailsDialog(row).setVisible(true);
        else if (project != null) 
            new RecurringTaskDetailsDialog(project).setVisible(true);
        else if (contact != null) 
            new RecurringTaskDetailsDialog(contact).setVisible(true);
        else if (slot != null) 
            new RecurringTaskDetailsDialog(slot).setVisible(true);
        else if (value != null) 
            new RecurringTaskDetailsDialog(value).setVisible(true);
        else
            new RecurringTaskDetailsDialog(row).setVisible(true);
    }
 
    @Override
    protected void showDetails() {
        // -1 forces the new-task path of showDetails(int).
        showDetails(-1);
    }
    
    @Override
   protected void tableChangedCallback() {
       super.tableChangedCallback();
    }
    
}
