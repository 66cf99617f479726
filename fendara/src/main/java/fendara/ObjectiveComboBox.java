/*
 * Shows one chosen objective in a read-only field, with one button that picks an objective from
 * the plan tree and another that opens its details. setObjective keeps the field, the details
 * button and the single listener in step.
 */
package fendara;

import TelvoVel.Objective;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class ObjectiveComboBox extends JPanel {

  protected Objective objective = null;
  protected ObjectiveModel objectiveModel = ObjectiveModel.getModel();
  protected JFormattedTextField objectiveText = new JFormattedTextField();
  protected JButton objectiveSelectButton = new JButton("<<");
  protected JButton objectiveDetailsButton = new JButton(">>");  
  /**
   * Only one listener is held; addActionListener replaces any earlier one.
   */
  protected ActionListener listener = null;
  
  public ObjectiveComboBox(int width) {   
    // Both buttons reuse the text field's preferred height so the row lines up.
    int h = objectiveText.getPreferredSize().height;
                                                                                   
    ((FlowLayout)getLayout()).setHgap(0);
    ((FlowLayout)getLayout()).setVgap(0); 
    
    objectiveText.setEditable(false);
    objectiveText.setPreferredSize(new Dimension(width, h));
    add(objectiveText);
    
    objectiveSelectButton.setToolTipText("Select Objective");
    objectiveSelectButton.setPreferredSize(new Dimension(20, h));                                                                                    
    objectiveSelectButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        objectiveSelectHandler();
      }	
    });
    add(objectiveSelectButton);
    
    // add spacer
    add(new JPanel());
    
    objectiveDetailsButton.setToolTipText("View Objective Details");
    objectiveDetailsButton.setPreferredSize(new Dimension(objectiveDetailsButton.getPreferredSize().width, h));
    objectiveDetailsButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        objectiveDetailsHandler();
      }	
    });
    // Stays disabled until an objective is set, since the details dialog needs a value to look up.
    objectiveDetailsButton.setEnabled(false);
    add(objectiveDetailsButton);   
  
  }                    
  
  public void setObjective(Objective objective) {
    this.objective = objective;
    objectiveText.setValue(objective);
    objectiveDetailsButton.setEnabled(objective != null);
    if (listener != null)
      listener.actionPerformed(null);                             
  }           
  
  public Objective getObjective() {
    return objective;
  }    
  
  public void addActionListener(ActionListener listener) {
    this.listener = listener;
  }
    
  protected void objectiveSelectHandler() {
    try {
      PlanModel m = PlanModel.getModel();
      new GrTreeSelectionDialog(m.getTreeModel(false), "Select Objective", false, false).setVisible(true);
      // The chosen path is read statically from the dialog class after setVisible returns. A null
      // path leaves the current objective unchanged.
      TreePath path = GrTreeSelectionDialog.getPath();
      if (path != null) {
        Object obj = ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
        // Picking a tree node whose user object is not an Objective clears the selection.
        setObjective(obj instanceof Objective ? (Objective)obj : null);
      }
    } catch (Exception e) {
      Main.showException("Error selecting objective", e);
    }        
  }      
  
  protected void objectiveDetailsHandler() {
    try {
      // Finds the objective's row in the objective model and opens the details dialog for it. Any
      // failure is shown to the user, not thrown.
      new ObjectiveDetailsDialog(objectiveModel.getRow(objectiveText.getValue())).setVisible(true);
    } catch (Exception e) {
      Main.showException("Error viewing objective details", e);
    }               
  }

}
