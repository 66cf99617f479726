/*
 * Controls a table of projects that can be limited to a fixed list of statuses or filtered to one
 * mission. It keeps a registered recurring-task controller pointed at the selected project. The
 * selected row also drives the description panel, and a mission set through setValue is handed to
 * any details dialog opened from the table.
 */
package fendara;

import TelvoVel.Mission;
import TelvoVel.Project;

import java.util.Vector;

public class ProjectViewTabController extends GrTableViewTabController {
    protected RecurringTaskTabController taskController = null;
    protected Mission value = null;
    protected boolean showActive = false;
    
    public ProjectViewTabController(boolean showActive, GrTabController parent) {
        super(parent, "ProjectViewTab");
        this.showActive = showActive;
    }
    
    public void registerTaskTabController(RecurringTaskTabController t) {
        taskController = t;
        // Clears the task controller's project at registration, so it shows no project's tasks
        // until a row is selected.
        t.setProject(null);
    }
    
    public void setValue(Mission value) {
        // The mission is kept as well as used for the Values filter, so that showDetails can pass
        // it on.
        this.value = value;
        
        // Set the filter on the incoming node
        setNodeFilter(value, "Values");
    }
    
    @Override
    protected void initTable() {
        // Rows are limited to these four statuses only when showActive is set; projects with any
        // other status are hidden.
        if (showActive) {
            Vector l = new Vector();
            l.add(Project.StatusType.ACTIVE.toString());
            l.add(Project.StatusType.NEW.toString());
            l.add(Project.StatusType.PENDING.toString());
            l.add(Project.StatusType.INACTIVE.toString());
            
            setListFilter(l, "Status");
        } 
    }
    
    @Override
    protected void selectionChanged(int selectedRow) {
        // A negative row means nothing is selected, so the project and the node are both null and
        // are passed on as such.
        Project project = selectedRow < 0 ? null : (Project)model.getUserObject(selectedRow);
        GrTreeTableNode node = selectedRow < 0 ? null : model.getNode(selectedRow);
        
        // Pass on the currently selected project to the task controller
        if (taskController != null)
            taskController.setProject(project);
        
        descPanel.setRow(node);
    }
    
    @Override
    protected GrTreeTableModel initModel() {
        return ProjectModel.getModel();
    }
    
    @Override
    protected void showDetails(GrTreeTableNode node) {
        // Create details dialog with the incoming node
        if (value != null) {
            new ProjectDetailsDialog(node, value).setVisible(true);
        } else {
            new ProjectDetailsDialog(node).setVisible(true);
        }
    }

    @Override
    protected void tableChangedCallback() {
        super.tableChangedCallback();
    }
    

}// end class
