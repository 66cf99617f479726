/*
 * Shows and edits a single contact as a form: each widget mirrors one Contact property. initPanel
 * builds the widgets, turns the comments pane into read-only HTML and then creates a
 * ContactDetailsController with the row and this panel. The panel implements the GrDetailsDialog
 * callbacks: displayRecord copies a record into the widgets, saveRecord copies them back, and
 * further methods expose the default button, cancel button and focus root. OK and Cancel defer to
 * the controller's okHandler and cancelHandler before closing the enclosing JDialog. The group
 * combo's list follows the category combo through a listener that GroupSelectionModel installs.
 */
package fendara;

import TelvoVel.Contact;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.TreeSet;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.apache.cayenne.DataObject;
import org.apache.cayenne.access.DataContext;
import org.jdesktop.swingx.JXDatePicker;

public class ContactDetailsPanel extends JPanel implements GrDetailsDialog
{    
    /**
     * The no-argument constructor leaves this at -1; either way the value goes to the controller
     * unchanged in initPanel.
     */
    protected int row = -1;
    protected DataContext context;
    
    protected ContactModel contactModel = null;
    protected MainFrame mainFrame = null;
    /**
     * Created as the last step of initPanel; okPressed and cancelPressed call it, so it must be
     * non-null before either button is pressed.
     */
    protected ContactDetailsController controller = null;
    /**
     * Lets displayRecord install the combo models on the first display only. Later displays keep
     * the same models, so the category listener that GroupSelectionModel adds is registered once.
     */
    protected boolean firstTime = true;
    
    public ContactDetailsPanel()
    {
        initPanel();
    }
    
    public ContactDetailsPanel(int row)
    {
        this.row = row;
        initPanel();
    }

    /**
     * Takes the same path as the Cancel button. cancelPressed never reads its event argument, so
     * passing null is harmless.
     */
    public void cancelDialog()
    {
        cancelPressed(null);
    }
    
    /**
     * The order matters: components must exist before commentsText is configured, and the
     * controller is created last so it receives a fully built panel.
     */
    protected void initPanel()
    {
        contactModel = ContactModel.getModel();
        initComponents();
        
        // The pane is not editable because edits go through the Edit button (editHandler). Swing's
        // JEditorPane fires hyperlink events only when it is non-editable, so this is also what
        // lets the listener below receive link clicks.
        commentsText.setEditable(false);
        commentsText.setContentType("text/html");
        commentsText.addHyperlinkListener(new GrHyperlinkListener());
        
        controller = new ContactDetailsController(row, this);
    }

    public JButton getDefaultButton()
    {
        return okButton;
    }
    
    public JComponent getFocusRoot()
    {
        return nameText;
    }

    public JButton getCancelButton()
    {
        return cancelButton;
    }
    
    /**
     * Rec must be a Contact, or the cast throws ClassCastException. Every call overwrites all
     * widgets, so stale values from a previously shown record do not survive.
     */
    public void displayRecord(DataObject rec, boolean isNewRec)
    {
        Contact c = (Contact)rec;

        updateDateText.setDate(c.getLastUpdateDate());
        nameText.setText(c.getContactName());
        firstNameText.setText(c.getFirstName());
        middleNameText.setText(c.getMiddleName());
        lastNameText.setText(c.getLastName());
        nicknameText.setText(c.getNickname());
        
        // The category model goes in before GroupSelectionModel is constructed. That constructor
        // registers its listener on categoryText, so the combo must already be set up.
        if (firstTime)
            categoryText.setModel(contactModel.getCategoryModel());
        if (firstTime)
            groupText.setModel(new GroupSelectionModel());
        // Category must be set before group. setSelectedItem fires the category combo's action
        // listeners, which clear the group selection and reload its list. For example, with
        // category "Work" and group "Sales", the listener loads the Work groups and nulls the
        // group, and the next line then restores "Sales".
        categoryText.setSelectedItem(c.getCategory());
        groupText.setSelectedItem(c.getContactGroup());
        roleText.setText(c.getContactRole());
        
        emailText.setText(c.getEmail());
        email2Text.setText(c.getEmail2());
        websiteText.setText(c.getWebsite());
        addressText.setText(c.getAddress());
        address2Text.setText(c.getAddress2());
        // Stored comments are converted to HTML for the read-only pane. The caret is then reset to
        // 0 so the view opens at the top rather than where setText left it.
        commentsText.setText(GrEditorController.convertToHTML(c.getComments()));
        commentsText.setCaretPosition(0);
        
        phone1Text.setText(c.getPhone1());
        phone2Text.setText(c.getPhone2());
        faxText.setText(c.getFax());
        
        firstTime = false;
    }
    
    /**
     * Copies every widget back into the contact; rec must be a Contact. The combo casts rely on
     * the editable combos holding Strings, and an empty selection stores null.
     */
    public void saveRecord(DataObject rec)
    {
        Contact c = (Contact)rec;

        c.setContactName(nameText.getText());
        c.setFirstName(firstNameText.getText());
        c.setMiddleName(middleNameText.getText());
        c.setLastName(lastNameText.getText());
        c.setNickname(nicknameText.getText());
        c.setCategory((String)categoryText.getSelectedItem());
        c.setContactGroup((String)groupText.getSelectedItem());
        c.setContactRole(roleText.getText());

        c.setEmail(emailText.getText());
        c.setEmail2(email2Text.getText());
        c.setWebsite(websiteText.getText());
        c.setAddress(addressText.getText());
        c.setAddress2(address2Text.getText());
        // Reverses the convertToHTML step in displayRecord, so the comments are stored in the form
        // that displayRecord expects to read back.
        c.setComments(GrEditorController.convertToDiv(commentsText.getText()));
        
        c.setPhone1(phone1Text.getText());
        c.setPhone2(phone2Text.getText());
        c.setFax(faxText.getText());

        // Stamped with the current time on every save, whether or not any field changed;
        // displayRecord shows it in the read-only date picker.
        c.setLastUpdateDate(new Date());
    }

    /**
     * Holds the group choices for the selected category in a TreeSet, so they stay sorted and
     * distinct. The list starts with a single empty string, which lets a blank group show before
     * any category is chosen. Each category change clears the selected group, swaps in the groups
     * for that category and notifies the combo that the whole range changed. A null category still
     * clears the group but keeps the previous list.
     */
    protected class GroupSelectionModel extends GrDistinctValueSelectionModel
    {
        public GroupSelectionModel()
        {
            values = new TreeSet<String>();
            values.add("");
        
            categoryText.addActionListener(new ActionListener () {
                public void actionPerformed(ActionEvent e) {
                    String category = (String)categoryText.getSelectedItem();
                    groupText.setSelectedItem(null);
                    if (category != null) {
                        values = contactModel.getGroupsForCategory(category);
                        fireContentsChanged(this, 0, values.size()-1);
                    }
                }
            });
        }
    }
    
    /**
     * Assumes the panel sits inside a JDialog. If it does not, the cast throws, and the callers'
     * catch blocks report that through Main.showException.
     */
    protected void disposeDialog()
    {
        ((JDialog)getTopLevelAncestor()).dispose();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Every component field is created here, so any code that touches the widgets must run
        // after initComponents.
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        nameText = new JTextField();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        phone1Text = new JTextField();
        jLabel6 = new JLabel();
        phone2Text = new JTextField();
        jLabel7 = new JLabel();
        roleText = new JTextField();
        jLabel8 = new JLabel();
        emailText = new JTextField();
        jLabel9 = new JLabel();
        addressText = new JTextField();
        jLabel10 = new JLabel();
        faxText = new JTextField();
        jLabel11 = new JLabel();
        okButton = new JButton();
        cancelButton = new JButton();
        categoryText = new JComboBox<String>();
        groupText = new JComboBox<String>();
        jButton3 = new JButton();
        updateDateText = new JXDatePicker();
        jLabel12 = new JLabel();
        jButton4 = new JButton();
        jScrollPane1 = new JScrollPane();
        commentsText = new JEditorPane();
        jLabel13 = new JLabel();
        firstNameText = new JTextField();
        jLabel14 = new JLabel();
        middleNameText = new JTextField();
        jLabel15 = new JLabel();
        lastNameText = new JTextField();
        jLabel16 = new JLabel();
        nicknameText = new JTextField();
        jLabel17 = new JLabel();
        websiteText = new JTextField();
        websiteButton = new JButton();
        jLabel18 = new JLabel();
        email2Text = new JTextField();
        email2Button = new JButton();
        jLabel19 = new JLabel();
        address2Text = new JTextField();

        // Style 1 is Font.BOLD, which makes the heading stand out from the field labels.
        jLabel1.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        jLabel1.setText("Contact Details");

        jLabel2.setText("Name:");

        jLabel3.setText("Category:");

        jLabel4.setText("Group:");

        jLabel5.setText("Phone #1:");

        jLabel6.setText("Phone #2:");

        jLabel7.setText("Role:");

        jLabel8.setText("Email:");

        jLabel9.setText("Address:");

        jLabel10.setText("Fax:");

        jLabel11.setText("Comments:");

        // OK and Cancel only forward to okPressed and cancelPressed, which carry the controller
        // logic.
        okButton.setText("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okPressed(evt);
            }
        });

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelPressed(evt);
            }
        });

        // Both combos are editable, so the user can type a category or group that is not in the
        // list. saveRecord then reads the typed String back through getSelectedItem.
        categoryText.setEditable(true);

        groupText.setEditable(true);

        // Sends e-mail to the address in emailText through sendHandler; the layout places it
        // beside that field.
        jButton3.setText(">>");
        jButton3.setToolTipText("Send e-mail");
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                sendHandler(evt);
            }
        });

        // The user cannot change the date; only saveRecord sets it.
        updateDateText.setEditable(false);

        jLabel12.setText("Update Date:");

        // Opens the comments editor through editHandler. This is the only way to change the
        // comments, because the pane itself is read-only.
        jButton4.setText("Edit");
        jButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                editHandler(evt);
            }
        });

        // Comments scroll inside a fixed box, 422 wide and 61 high in the layout below.
        jScrollPane1.setViewportView(commentsText);

        jLabel13.setText("First Name:");

        jLabel14.setText("Middle Name:");

        jLabel15.setText("Last Name:");

        jLabel16.setText("Nickname:");

        jLabel17.setText("Website:");

        // Opens the address in websiteText through websiteButtonActionPerformed.
        websiteButton.setText(">>");
        websiteButton.setToolTipText("Go to Website");
        websiteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                websiteButtonActionPerformed(evt);
            }
        });

        jLabel18.setText("Email 2:");

        // Sends e-mail to the second address, as jButton3 does for the first.
        email2Button.setText(">>");
        email2Button.setToolTipText("Send e-mail");
        email2Button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                email2ButtonActionPerformed(evt);
            }
        });

        jLabel19.setText("Address 2:");

        // The horizontal group lays out a label column, a main field column 204 wide, a second
        // label and field column for name parts and phones, and full-width address and comments
        // rows 422 wide.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(266, Short.MAX_VALUE)
                .addComponent(jLabel1)
                .addGap(256, 256, 256))
            .addGroup(layout.createSequentialGroup()
                .addGap(271, 271, 271)
                .addComponent(okButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cancelButton)
                .addContainerGap(237, Short.MAX_VALUE))
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(jLabel11)
                        .addComponent(jButton4))
                    .addComponent(jLabel4)
                    .addComponent(jLabel7)
                    .addComponent(jLabel8)
                    .addComponent(jLabel18)
                    .addComponent(jLabel17)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3)
                    .addComponent(jLabel9)
                    .addComponent(jLabel19))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(nameText, GroupLayout.DEFAULT_SIZE, 204, Short.MAX_VALUE)
                            .addComponent(categoryText, 0, 204, Short.MAX_VALUE)
                            .addComponent(groupText, 0, 204, Short.MAX_VALUE)
                            .addComponent(roleText, GroupLayout.DEFAULT_SIZE, 204, Short.MAX_VALUE)
                            .addComponent(emailText, GroupLayout.DEFAULT_SIZE, 204, Short.MAX_VALUE)
                            .addComponent(email2Text, GroupLayout.DEFAULT_SIZE, 204, Short.MAX_VALUE)
                            .addComponent(websiteText, GroupLayout.DEFAULT_SIZE, 204, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGap(163, 163, 163)
                                .addComponent(jLabel12)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(updateDateText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jButton3)
                                    .addComponent(email2Button)
                                    .addGroup(layout.createSequentialGroup()
                                        .addGap(73, 73, 73)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addComponent(jLabel14)
                                            .addComponent(jLabel13)
                                            .addComponent(jLabel15)
                                            .addComponent(jLabel16)
                                            .addComponent(jLabel5)
                                            .addComponent(jLabel6)
                                            .addComponent(jLabel10)))
                                    .addComponent(websiteButton))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(nicknameText)
                                    .addComponent(lastNameText)
                                    .addComponent(middleNameText)
                                    .addComponent(phone2Text)
                                    .addComponent(phone1Text, GroupLayout.DEFAULT_SIZE, 105, Short.MAX_VALUE)
                                    .addComponent(faxText)
                                    .addComponent(firstNameText, GroupLayout.PREFERRED_SIZE, 124, GroupLayout.PREFERRED_SIZE)))))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(address2Text, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 422, Short.MAX_VALUE)
                            .addComponent(jScrollPane1, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 422, GroupLayout.PREFERRED_SIZE)
                            .addComponent(addressText, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 422, Short.MAX_VALUE))
                        .addGap(124, 124, 124)))
                .addContainerGap())
        );
        // The vertical group pairs rows by baseline, for example first name beside name and middle
        // name beside category, so labels and fields line up across both columns.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel12)
                            .addComponent(updateDateText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addComponent(jLabel1))
                .addGap(11, 11, 11)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel13)
                    .addComponent(firstNameText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(nameText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel14)
                    .addComponent(middleNameText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(categoryText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(jLabel15)
                    .addComponent(lastNameText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(groupText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(jLabel16)
                    .addComponent(nicknameText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(roleText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel8)
                            .addComponent(jButton3)
                            .addComponent(emailText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel18)
                            .addComponent(email2Button)
                            .addComponent(email2Text, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel17)
                            .addComponent(websiteButton)
                            .addComponent(websiteText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel5)
                            .addComponent(phone1Text, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel6)
                            .addComponent(phone2Text, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel10)
                            .addComponent(faxText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(addressText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel9))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(address2Text, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel19))
                .addGap(12, 12, 12)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel11)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton4))
                    .addGroup(layout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)))
                .addGap(22, 22, 22)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(okButton)
                    .addComponent(cancelButton))
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The true flag is shared with the second e-mail button, while the website button passes
     * false. Failures are shown to the user rather than thrown out of the event handler.
     */
    private void sendHandler(ActionEvent evt) {//GEN-FIRST:event_sendHandler
        try {
             GrUtilities.link(emailText.getText(), true);
        }
        catch (Exception e) {
            Main.showException("Error invoking e-mail client", e);
        }
    }//GEN-LAST:event_sendHandler

    /**
     * cancelHandler runs before the dialog closes. If it throws, the dialog stays open and the
     * error is shown.
     */
    private void cancelPressed(ActionEvent evt) {//GEN-FIRST:event_cancelPressed
        try {
            controller.cancelHandler();
            disposeDialog();
        }
        catch (Exception e) {
            Main.showException("Error cancelling contact updates", e);
        }
    }//GEN-LAST:event_cancelPressed

    /**
     * The dialog closes only when okHandler returns true. A false result leaves the form open so
     * the user can correct it.
     */
    private void okPressed(ActionEvent evt) {//GEN-FIRST:event_okPressed
        try {
            if (controller.okHandler()) {
                disposeDialog();
            }
        }
        catch (Exception e) {
            Main.showException("Error while saving the contact", e);
        }
    }//GEN-LAST:event_okPressed

    /**
     * The editor is given the pane's current HTML. After its constructor returns, the result is
     * read from the GrEditor.Text preference. Null leaves the comments untouched; otherwise the
     * new text replaces them and the caret goes back to the top.
     */
    private void editHandler(ActionEvent evt) {//GEN-FIRST:event_editHandler
        try {
            new GrEditorDialog(commentsText.getText());
            String editedText = GrPreferences.getValue("GrEditor.Text");
            if (editedText != null) {
                commentsText.setText(editedText);
                commentsText.setCaretPosition(0);
            }
        }
        catch (Exception e) {
            Main.showException("Edit error", e);
        }
    }//GEN-LAST:event_editHandler

    /**
     * Same path as sendHandler, but for the second e-mail field.
     */
    private void email2ButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_email2ButtonActionPerformed
        try {
             GrUtilities.link(email2Text.getText(), true);
        }
        catch (Exception e) {
            Main.showException("Error invoking e-mail client", e);
        }
    }//GEN-LAST:event_email2ButtonActionPerformed

    /**
     * Passes false rather than the e-mail handlers' true; errors are reported, not thrown.
     */
    private void websiteButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_websiteButtonActionPerformed
        try {
             GrUtilities.link(websiteText.getText(), false);
        }
        catch (Exception e) {
            Main.showException("Error following the hyperlink", e);
        }
    }//GEN-LAST:event_websiteButtonActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JTextField address2Text;
    private JTextField addressText;
    private JButton cancelButton;
    /**
     * A raw combo holding Strings. Its action events drive the group list through
     * GroupSelectionModel.
     */
    private JComboBox categoryText;
    /**
     * Holds HTML produced by convertToHTML; saveRecord turns it back with convertToDiv.
     */
    private JEditorPane commentsText;
    private JButton email2Button;
    private JTextField email2Text;
    private JTextField emailText;
    private JTextField faxText;
    private JTextField firstNameText;
    /**
     * Its model is replaced by a GroupSelectionModel on the first displayRecord call.
     */
    private JComboBox groupText;
    /**
     * The e-mail button for emailText.
     */
    private JButton jButton3;
    /**
     * The Edit button for comments.
     */
    private JButton jButton4;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JScrollPane jScrollPane1;
    private JTextField lastNameText;
    private JTextField middleNameText;
    private JTextField nameText;
    private JTextField nicknameText;
    private JButton okButton;
    private JTextField phone1Text;
    private JTextField phone2Text;
    private JTextField roleText;
    /**
     * Display-only date picker that mirrors the last update date.
     */
    private JXDatePicker updateDateText;
    private JButton websiteButton;
    private JTextField websiteText;
    // End of variables declaration//GEN-END:variables
}
