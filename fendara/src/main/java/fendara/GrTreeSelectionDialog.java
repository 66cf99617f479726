/*
 * A modal dialog that shows a tree model in a JTree and lets the user pick one node, or several
 * when multi-selection is on. OK stores the choice in static fields and Cancel leaves them null.
 * Because the dialog is modal, a caller's setVisible(true) blocks until dispose() runs, and the
 * caller then reads getPath() or getPaths(). The result fields are static, so all instances share
 * them: each new dialog clears them, and only the most recent dialog's result can be read.
 */
package fendara;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.LayoutStyle;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * This class shows a tree selection dialog
 */
public class GrTreeSelectionDialog extends JDialog {
    /**
     * Unboxed in the constructor and in okHandler, so passing null here throws a
     * NullPointerException at the first use.
     */
    protected Boolean multiSelection;
    
    /**
     * Written only on OK in single-selection mode; paths stays null in that mode, and path stays
     * null in multi-selection mode.
     */
    protected static TreePath path = null;
    protected static TreePath[] paths = null;
    
    /** Creates new form TreeSelectionDialog */
    public GrTreeSelectionDialog(TreeModel model, String title) {
        // Defaults to single selection with the root node shown.
        this(model, title, false, true);
    }
    
    /** Creates new form TreeSelectionDialog */
    public GrTreeSelectionDialog(TreeModel model, String title, Boolean multiSelection) {
        this(model, title, multiSelection, true);
    }
    
    /** Creates new form TreeSelectionDialog */
    public GrTreeSelectionDialog(TreeModel model, String title, Boolean multiSelection, Boolean isRootVisible) {
        this.multiSelection = multiSelection;
        // Clears any result left by an earlier dialog so that Cancel or closing the window yields
        // null.
        path = null;
        paths = null;
        // Must be set before the dialog is shown so that the caller blocks until it is disposed.
        setModal(true);
        // Creates the components; titleText, treeText and the buttons are null until this has run.
        initComponents();
        
        titleText.setText(title);
        treeText.setModel(model);
        treeText.setRootVisible(isRootVisible);
        
        // In single-selection mode the tree keeps its default selection mode, but okHandler reads
        // only getSelectionPath(), which is one path.
        if (multiSelection) {
            treeText.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        }
        
        GrUtilities.augmentDialog(this, null, okButton, cancelButton);
        
        // Center the dialog
        MainFrame.getController().centerComponent(this);
    }
    
    /**
     * Read after the modal dialog returns; null after Cancel, after closing the window, when
     * nothing was selected, or in multi-selection mode.
     */
    public static TreePath getPath() {
        return path;
    }
    
    /**
     * JTree.getSelectionPaths() returns null for an empty selection, so callers must handle null
     * as well as an array.
     */
    public static TreePath[] getPaths() {
        return paths;
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        titleText = new JLabel();
        jScrollPane1 = new JScrollPane();
        treeText = new JTree();
        okButton = new JButton();
        cancelButton = new JButton();
        
        // Closing the window only disposes it, which behaves like Cancel and leaves the result
        // null.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        titleText.setFont(new Font("Tahoma", 1, 14));
        titleText.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jScrollPane1.setViewportView(treeText);
        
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
        // Horizontally, the title sits 84 px in and is 236 px wide, the scroll pane stretches with
        // the dialog from a 380 px default, and the buttons start 141 px in.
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
        // Vertically, the order is title, a 19 px gap, a scroll pane fixed at 262 px, a 15 px gap,
        // then the buttons aligned on their text baseline.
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
        // Sizes the dialog before the constructor centres it, since centring depends on the final
        // size.
        pack();
    }//GEN-END:initComponents
    
    /**
     * Stores nothing, so the values cleared in the constructor remain null.
     */
    private void cancelHandler(ActionEvent evt) {//GEN-FIRST:event_cancelHandler
        dispose();
    }//GEN-LAST:event_cancelHandler
    
    private void okHandler(ActionEvent evt) {//GEN-FIRST:event_okHandler
        try {
            // The flag decides which of the two static fields receives the selection; the other
            // one stays null.
            if (multiSelection) {
                paths = treeText.getSelectionPaths();
            } else {
                path = treeText.getSelectionPath();
            }
            
            // Disposing only after the result is stored means the blocked caller sees the value
            // once the dialog closes.
            dispose();
        } catch (Exception e) {
            // On an error the dialog stays open, and the result fields keep whatever was assigned
            // before the failure.
            Main.showException("Error obtaining selected node", e);
        }
    }//GEN-LAST:event_okHandler
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton cancelButton;
    private JScrollPane jScrollPane1;
    private JButton okButton;
    private JLabel titleText;
    private JTree treeText;
    // End of variables declaration//GEN-END:variables
    
}
