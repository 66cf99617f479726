/*
 * Edits one objective in a modal dialog: plan, title, due date, completion, contact, activity,
 * project and mission. Constructors set row (-1 for a new objective) before init builds the fields
 * and the GrDetailsController. The dialog supplies displayRecord and saveRecord for that
 * controller. Choosing an activity or project fills related fields. The inDisplay flag stops
 * changes made in code from setting off those listeners. okHandler saves through the controller,
 * stores the mission as a one-element list and refreshes the model row.
 */
package fendara;

import TelvoVel.Activity;
import TelvoVel.Contact;
import TelvoVel.GrHelper;
import TelvoVel.Mission;
import TelvoVel.Objective;
import TelvoVel.Plan;
import TelvoVel.Project;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.apache.cayenne.DataObject;

public class ObjectiveDetailsDialog extends GrGridDialog implements GrDetailsDialog {

  protected final static int dataWidth = 430;
  
  protected ObjectiveModel model = ObjectiveModel.getModel();
  
  protected GrDetailsController controller = null;
  /**
   * Row of the objective in ObjectiveModel, or -1 for a new one.
   */
  protected int row;
  /**
   * True while fields are written from code, so the activity and project listeners ignore the
   * events this causes.
   */
  protected boolean inDisplay = false;
  /**
   * Kept from the loaded record so saveRecord writes the original creation date back.
   */
  protected Date createDate = null;
  protected Plan plan = null;
  protected GrFormattedTextField planText = new GrFormattedTextField(450);
  protected GrTextField titleText = new GrTextField(510);
  protected GrDialog.GrDialogDatePicker dueDateText = new GrDialog.GrDialogDatePicker(135);
  protected GrDialog.GrDialogFormattedField completionText = new GrDialog.GrDialogFormattedField(40);
  protected ContactComboBox contactText = new ContactComboBox(dataWidth);
  protected ActivityComboBox activityText = new ActivityComboBox(dataWidth);
  protected ProjectComboBox projectText = new ProjectComboBox(dataWidth);
  protected MissionComboBox missionText = new MissionComboBox(dataWidth);
  protected GrDescriptionControl descriptionText = new GrDescriptionControl("Description", 510, 120);

  public ObjectiveDetailsDialog(int row) {
    this.row = row;
    init();    
  } 
  
  public ObjectiveDetailsDialog(Plan plan) {    
    // The row must be set before init, because init passes it to the details controller.
    row = -1;      
    init();
    // The plan is assigned after init, so it replaces any plan loaded while init ran.
    this.plan = plan;
    planText.setValue(plan);
  } 
  
  public ObjectiveDetailsDialog(Plan plan, DataObject masterObject) {
    row = -1;
    init();
    this.plan = plan;    
    planText.setValue(plan);
    // Preselects the master object in the field of its type. Other types are ignored.
    if (masterObject instanceof Activity) 
      activityText.setActivity((Activity)masterObject);
    else 
    if (masterObject instanceof Project) 
      projectText.setProject((Project)masterObject);
    else 
    if (masterObject instanceof Contact) 
      contactText.setContact((Contact)masterObject);  
    else 
    if (masterObject instanceof Mission) 
      missionText.setMission((Mission)masterObject);                
  }                    
    
  void init() {
    setModal(true);
    setTitle("Objective Details");
    
    initComponents();
    
    controller = new GrDetailsController(Objective.class, row, this);
    
    augmentDialog(titleText);
    
    setResizable(false);        
  }        
  
  protected void initComponents() {
    JPanel planPanel = new JPanel();
    planText.setEditable(false);
    planPanel.add(planText);
    planPanel.add(new JPanel());
    JButton planButton = new GrButton(">>");
    planButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try {
          // After the plan dialog closes, the field is set again so changes to the plan show in
          // its text.
          new PlanDetailsDialog(PlanModel.getModel().getRow(planText.getValue())).setVisible(true);
          planText.setValue(plan);
        } catch (Exception ex) {
          Main.showException("Error viewing plan details", ex);
        }               
      }	
    });
    planPanel.add(planButton);
    addGridLine("Plan:", planPanel);
        
    addGridLine("Title:", titleText);
            
    addGridLine("Due Date:", dueDateText);          
    
    addGridLine("Completion %:", completionText);       
    
    addGridLine("Contact:", contactText);                                    
    
    activityText.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Skips events raised while the dialog itself is filling fields.
        if (inDisplay)
          return;
        try {
          inDisplay = true;
          Activity a = activityText.getActivity();                    
          if (a != null) {
            if (GrHelper.isEmpty(titleText.getText()))
              titleText.setText(a.getTitle());
            // The project is always replaced by the activity's project. Contact and mission are
            // filled only when empty, and the title only when blank.
            projectText.setProject(a.getActivityProject());
            if (contactText.getContact() == null)
              contactText.setContact(a.getActivityContact()); 
            if (missionText.getMission() == null) {  
              // Only the first linked mission is used.
              List<Mission> m = a.getActivityMission();
              if (m != null && m.size() > 0)
                missionText.setMission(m.get(0));              
            }              
          }
        } catch (Exception ex) {
          Main.showException("Error updating objective details from activity", ex);
        } finally {
          inDisplay = false;
        }
      }
    });
    addGridLine("Activity:", activityText);
    
    projectText.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (inDisplay)
          return;
        try {
          inDisplay = true;
          Project p = projectText.getProject();                    
          if (p != null) {
             if (GrHelper.isEmpty(titleText.getText()))
              titleText.setText(p.getTitle());          
             // Choosing a project clears the activity. Because inDisplay is set, clearing it does
             // not run the activity listener.
             activityText.setActivity(null);
             if (missionText.getMission() == null) {
               List<Mission> m = p.getProjectMission();
               if (m != null && m.size() > 0)
                 missionText.setMission(m.get(0));              
             }              
           }
        } catch (Exception ex) {
          Main.showException("Error updating objective details from project", ex);
        } finally {
          inDisplay = false;
        }
      }
    });
    addGridLine("Project:", projectText);
            
    addGridLine("Value:", missionText);
            
    descriptionText.add(detailsPanel, detailsPanel.getConstraints());                    
  }                                            

  protected void okHandler() {            
    try {
      if (controller.okHandler()) {
        Objective o = (Objective)controller.getDataObject();
        // The mission link is written after the controller's save as a single-element list. With
        // no mission chosen, that list holds null.
        o.setMission(Collections.singletonList(missionText.getMission()));
        // Looks up the row again from the object, so the correct table line is refreshed,
        // including for a new record.
        model.updateRow(model.getRow(o));
        dispose();
      }
    } catch (Exception e) {
      Main.showException("Objective save error", e);
    }     
  }                                    

  protected void cancelHandler() {
    try {
      controller.cancelHandler();
      dispose();
    } catch (Exception e) {
      Main.showException("Error canceling objective editing", e);
    }                                     
  }                
  
  public void displayRecord(DataObject rec, boolean isNewRec) {   
    // For an existing record the object comes from the model row, not from rec.
    Objective o = (Objective)(isNewRec ? rec : model.getUserObject(row));
    inDisplay = true;
    try {
      if (isNewRec)
        o.initNewRecord();    
      titleText.setText(o.getTitle());
      contactText.setContact(o.getObjectiveContact());
      activityText.setActivity(o.getObjectiveActivity());
      projectText.setProject(o.getObjectiveProject());          
      List<Mission> m = o.getObjectiveMission();
      // When the objective has no mission, the mission field keeps its current value.
      if (m != null && m.size() > 0)
        missionText.setMission(m.get(0));
      plan = o.getObjectivePlan();
      planText.setValue(plan);
      descriptionText.setDescription(o.getDescription());
      createDate = o.getCreateDate();
      dueDateText.setDate(o.getDueDate());
      completionText.setValue(o.getCompletionPercent());
    } finally {    
      // Cleared in finally, so a failing getter does not leave the listeners switched off.
      inDisplay = false;   
    }
  }     
  
  /**
   * save all data
   */  
  public void saveRecord(DataObject rec) {
      
    Objective o = (Objective)rec;
           
    // The creation date is carried over from displayRecord, and the update date is set to now.
    o.setCreateDate(createDate);
    o.setLastUpdateDate(new Date());
    o.setTitle(titleText.getText());
    o.setObjectivePlan(plan);
    o.setObjectiveContact(contactText.getContact());
    o.setObjectiveActivity(activityText.getActivity());
    o.setObjectiveProject(projectText.getProject());
    o.setDescription(descriptionText.getDescription());
    o.setDueDate(dueDateText.getDate());
    // The completion field's value is cast to Integer, so it must hold an Integer or null.
    o.setCompletionPercent((Integer)completionText.getValue());            
    // Validation runs last, on the fully written object, and any failure reaches the caller.
    o.validate();
  }        
  
}
