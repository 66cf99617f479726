/*
 * Manages the tab listing missions linked to a parent record of type activity, recurring task,
 * project or log. initTable picks the to-many property from the parent controller's class name. On
 * each update the list filter is set from that class name. A status bound is then derived from the
 * parent's status, and canAdd checks every candidate mission against it.
 */
package fendara;

import TelvoVel.Activity;
import TelvoVel.Mission;
import TelvoVel.Project;
import TelvoVel.RecurringTask;

import java.util.Observable;

import org.apache.cayenne.DataObject;

public class MissionToManyTabController extends GrToManyTableViewTabController {
 
  /**
   * Upper bound, in Mission.StatusType order, for missions that may be added. Null accepts any
   * status.
   */
  protected Mission.StatusType leastActiveValueStatus = null;

  public MissionToManyTabController(GrTabController parent) {  
    super(parent, "MissionToManyTab");
  }

  protected void initTable() { 
    super.initTable();
    // For any other class name, toManyProp keeps the value the superclass gave it.
    if (parentController.getClassName().equals("Activity"))      
      toManyProp = "missionActivity";
    else
    if (parentController.getClassName().equals("RecurringTask"))      
      toManyProp = "missionTask";
    else
    if (parentController.getClassName().equals("Project"))      
      toManyProp = "missionProject";                
    else 
    if (parentController.getClassName().equals("Log"))      
      toManyProp = "missionLog";                      
  }

  protected GrTreeTableModel initModel() {
    return MissionModel.getModel();
  }  

  protected void showDetails(GrTreeTableNode node) {
    new MissionDetailsDialog(node).setVisible(true);
  }                                                                  

   protected void tableChangedCallback() {
     super.tableChangedCallback();
   }
  
  protected void selectionChanged(int selectedRow) {    
    // A negative row means no selection, so the description panel is cleared with null.
    GrTreeTableNode node = selectedRow < 0 ? null : model.getNode(selectedRow);
    descPanel.setRow(node);      
  }                           
   
  protected Boolean canAdd(DataObject obj) {  
    // Accepts a mission when no bound is set or its status enum orders at or before the bound. For
    // example, with bound ACTIVE, a status declared after ACTIVE fails and an error dialog is
    // shown before false is returned.
    Boolean canAddFlag = leastActiveValueStatus == null || 
       Mission.StatusType.valueOf(((Mission)obj).getStatus()).compareTo(leastActiveValueStatus) <= 0;
    if (!canAddFlag)
      Main.showErrorMessage("Value " + obj + " should be more active.", "Error adding value");        
    return canAddFlag;    
  }            
   
  public void update(Observable o, Object arg) { 
    // The superclass handles the notification first; the filter and bound below are then
    // recomputed from masterObject.
    super.update(o, arg);
    // Cleared first, so no bound is left when the parent is a log, has no master object, or has a
    // status ordered after INACTIVE.
    leastActiveValueStatus = null;
    String className = parentController.getClassName();    
    if (className.equals("Activity")) {  
      setObjectFilter(masterObject, "Activities");
      if (masterObject != null) {
        Activity.StatusType activityStatus = Activity.StatusType.valueOf(((Activity)masterObject).getStatus());
        // An inactive activity allows missions up to INACTIVE. An activity whose status orders
        // before INACTIVE only allows missions at ACTIVE or earlier.
        if (activityStatus.equals(Activity.StatusType.INACTIVE)) {
          leastActiveValueStatus = Mission.StatusType.INACTIVE;
        }
        else 
        if (activityStatus.compareTo(Activity.StatusType.INACTIVE) < 0) {
          leastActiveValueStatus = Mission.StatusType.ACTIVE;              
        } 
      }
    }
    else 
    if (className.equals("RecurringTask")) {                                
      setObjectFilter(masterObject, "Tasks");
      if (masterObject != null) {
        RecurringTask.StatusType taskStatus = RecurringTask.StatusType.valueOf(((RecurringTask)masterObject).getStatus());
        // Same mapping as for activities, using the recurring task's own status enum.
        if (taskStatus.equals(RecurringTask.StatusType.INACTIVE)) { 
          leastActiveValueStatus = Mission.StatusType.INACTIVE;
        }
        else 
        if (taskStatus.compareTo(RecurringTask.StatusType.INACTIVE) < 0) { 
          leastActiveValueStatus = Mission.StatusType.ACTIVE;              
        } 
      }
    } 
    else     
    if (className.equals("Project")) {              
      setObjectFilter(masterObject, "Projects");
      if (masterObject != null) {
        Project.StatusType projectStatus = Project.StatusType.valueOf(((Project)masterObject).getStatus());
        // Same mapping again, using the project's status enum.
        if (projectStatus.equals(Project.StatusType.INACTIVE)) { 
          leastActiveValueStatus = Mission.StatusType.INACTIVE;
        }
        else 
        if (projectStatus.compareTo(Project.StatusType.INACTIVE) < 0) { 
          leastActiveValueStatus = Mission.StatusType.ACTIVE;              
        } 
      }
    } 
    else     
    if (className.equals("Log"))         
      setObjectFilter(masterObject, "Logs");               
           
  }                 
   
}
