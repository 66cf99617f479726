/*
 * Shows one plan in a modal grid dialog for viewing or editing. A GrDetailsController is given
 * this dialog and uses displayRecord to copy a plan into the fields and saveRecord to copy the
 * fields back; okHandler closes the dialog only when the controller reports success. The combos
 * hold Plan enum constants, which the record keeps as strings written with toString and read back
 * with valueOf.
 */
package fendara;

import TelvoVel.Plan;

import java.util.Date;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.apache.cayenne.DataObject;

public class PlanDetailsDialog extends GrGridDialog implements GrDetailsDialog {

  protected PlanModel model = PlanModel.getModel();
  
  protected GrDetailsController controller = null;
  protected int row;
  protected GrTextField titleText = new GrTextField(430);
  protected JComboBox statusText = new GrComboBox(115);
  protected GrDialog.GrDialogDatePickerPanel startDateText = new GrDialog.GrDialogDatePickerPanel(135);
  protected GrDialog.GrDialogDatePickerPanel endDateText = new GrDialog.GrDialogDatePickerPanel(135);
  protected GrDialog.GrDialogFormattedField frequencyText = new GrDialog.GrDialogFormattedField(40);
  protected JComboBox recurrenceTypeText = new GrComboBox(115);
  protected JComboBox completionActionText = new GrComboBox(115);
  protected GrDialog.GrDialogDatePicker createDateText = new GrDialog.GrDialogDatePicker(135);

  /**
   * PlanTabController passes -1 for a new plan; other values are the PlanModel row read in
   * displayRecord.
   */
  public PlanDetailsDialog(int row) {
    this.row = row;
    init();    
  } 
  
  void init() {
    setModal(true);
    setTitle("Plan Details");
    
    initComponents();
    
    // Created after initComponents so every field exists before the controller can use this
    // dialog.
    controller = new GrDetailsController(Plan.class, row, this);
    
    augmentDialog(titleText);
    
    setResizable(false);        
  }        
  
  protected void initComponents() {
    addGridLine("Title:", titleText);
    
    statusText.setModel(new DefaultComboBoxModel(Plan.StatusType.values()));
    addGridLine("Status:", statusText);
            
    addGridLine("Start Date:", startDateText);          
    
    addGridLine("End Date:", endDateText);          
    
    // the plan period: the end date is derived from it when left empty
    JPanel periodPanel = new JPanel();
    periodPanel.add(frequencyText);
    periodPanel.add(new JPanel());
    // Frequency and recurrence type sit side by side; the blank JPanel only adds a gap between
    // them.
    recurrenceTypeText.setModel(new DefaultComboBoxModel(Plan.RecurrenceType.values()));
    periodPanel.add(recurrenceTypeText);
    addGridLine("Period:", periodPanel);
    
    completionActionText.setModel(new DefaultComboBoxModel(Plan.ChildrenCompleteAction.values()));
    addGridLine("<html>Upon Objectives<br>Completion:", completionActionText);
    
    // Read-only: saveRecord writes back the date it was shown, so the create date is kept.
    createDateText.setEditable(false);
    addGridLine("Create Date:", createDateText);
  }                                            

  protected void okHandler() {            
    try {
      // The dialog stays open when the controller refuses the save or an exception is shown, so
      // the user can correct the fields.
      if (controller.okHandler())
        dispose();
    } catch (Exception e) {
      Main.showException("Plan save error", e);
    }     
  }                                    

  protected void cancelHandler() {
    try {
      controller.cancelHandler();
      dispose();
    } catch (Exception e) {
      Main.showException("Error canceling plan editing", e);
    }                                     
  }                
  
  public void displayRecord(DataObject rec, boolean isNewRec) {   
    // A new plan is filled from rec after initNewRecord sets its defaults; an existing one is read
    // from the model row, not from rec.
    Plan p = (Plan)(isNewRec ? rec : model.getUserObject(row));
    if (isNewRec)
      p.initNewRecord();    
    titleText.setText(p.getTitle());
    statusText.setSelectedItem(Plan.StatusType.valueOf(p.getStatus()));
    startDateText.setDate(p.getStartDate());
    endDateText.setDate(p.getEndDate());
    frequencyText.setValue(p.getFrequency());
    recurrenceTypeText.setSelectedItem(Plan.RecurrenceType.valueOf(p.getRecurrenceType()));
    completionActionText.setSelectedItem(Plan.ChildrenCompleteAction.valueOf(p.getChildCompleteAction()));
    createDateText.setDate(p.getCreateDate());
  }     
  
  /**
   * save all data
   */  
  public void saveRecord(DataObject rec) {
      
    Plan p = (Plan)rec;
           
    p.setCreateDate(createDateText.getDate());
    // The update stamp is the moment of saving, not a field of the dialog.
    p.setLastUpdateDate(new Date());
    p.setTitle(titleText.getText());
    p.setStatus(statusText.getSelectedItem().toString());
    p.setStartDate(startDateText.getDate());
    p.setEndDate(endDateText.getDate());
    // The formatted field's value must be an Integer, or the cast throws.
    p.setFrequency((Integer)frequencyText.getValue());
    p.setRecurrenceType(recurrenceTypeText.getSelectedItem().toString());
    p.setChildCompleteAction(completionActionText.getSelectedItem().toString());
    // Validation runs last, on the plan with every field set; its exception goes to the caller.
    p.validate();
  }        
  
}
