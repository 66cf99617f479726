/*
 * Shows a modal list of a table model's records and lets the user pick several of them. The
 * constructor fills the list from the model's combo box model and turns on multiple interval
 * selection. OK stores the chosen indices in a static field and closes the dialog. Cancel, or
 * closing the window, leaves that field null. Callers show the dialog, which blocks while it is
 * modal, and read the result through the static getter once it returns.
 */
package fendara;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;

/**
 * This class shows a dialog for selecting records of a table model.
 * The list shows the combo box model of the table model, whose element 0 is
 * empty: the selected indices are those of the combo box model (record row + 1).
 */
public class GrListSelectionDialog extends JDialog {
    
    /**
     * Static, so one result is shared by all instances. It holds the indices from the most recent
     * OK and is reset whenever a new dialog is built.
     */
    protected static int[] selectedValues = null;
    
    /** Creates new form GrListSelectionDialog */
    public GrListSelectionDialog(GrCommonTableModel model, String title) {
        // Cleared first so that a cancelled dialog does not hand back the indices of an earlier
        // dialog.
        selectedValues = null;
        setModal(true);
        initComponents();
        
        titleText.setText(title);
        listText.setModel(model.getComboBoxModel());
        listText.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        
        GrUtilities.augmentDialog(this, null, okButton, cancelButton);
        
        // Center the dialog
        MainFrame.getController().centerComponent(this);
    }
    
    /**
     * Returns the selected indices (never 0), or null if the dialog was cancelled.
     */
    public static int[] getSelectedValues() {
        // The value only means something after the modal dialog has closed. While the dialog is
        // still open, or after a cancel, it is null.
        return selectedValues;
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        titleText = new JLabel();
        jScrollPane1 = new JScrollPane();
        listText = new JList();
        okButton = new JButton();
        cancelButton = new JButton();
        
        // Closing the window disposes the dialog without running okHandler, which has the same
        // effect as Cancel: the result stays null.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        titleText.setFont(new Font("Tahoma", 1, 14));
        titleText.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jScrollPane1.setViewportView(listText);
        
        okButton.setText("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okHandler(evt);
            }
        });
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelHandler(evt);
            }
        });
        
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGap(84, 84, 84)
                .addComponent(titleText, GroupLayout.PREFERRED_SIZE, 236, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE))
                .addGroup(layout.createSequentialGroup()
                .addGap(141, 141, 141)
                .addComponent(okButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cancelButton)))
                .addContainerGap())
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(titleText)
                .addGap(19, 19, 19)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 262, GroupLayout.PREFERRED_SIZE)
                .addGap(15, 15, 15)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(cancelButton)
                .addComponent(okButton))
                .addContainerGap(19, Short.MAX_VALUE))
                );
        pack();
    }
    
    private void cancelHandler(ActionEvent evt) {
        // Only closes the dialog; selectedValues keeps the null set in the constructor.
        dispose();
    }
    
    private void okHandler(ActionEvent evt) {
        try {
            // Drop the empty element 0
            listText.removeSelectionInterval(0, 0);
            // getSelectedIndices returns the selected positions in increasing order. With element
            // 0 deselected first, a selection of positions 0, 2 and 5 yields {2, 5}, that is,
            // record rows 1 and 4. An empty selection gives an empty array, not null.
            selectedValues = listText.getSelectedIndices();
            dispose();
        } catch (Exception e) {
            // If anything here fails, the dialog stays open and this call does not set
            // selectedValues.
            Main.showException("Error obtaining selected records", e);
        }
    }
    
    private JButton cancelButton;
    private JScrollPane jScrollPane1;
    private JButton okButton;
    private JLabel titleText;
    private JList listText;
}
