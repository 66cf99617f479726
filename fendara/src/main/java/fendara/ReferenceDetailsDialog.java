/*
 * Shows one Reference from a GrVectorTableModel row in a modal Swing form and copies edits back
 * into it. The constructor builds the widgets, then hands the model, the row and this dialog to a
 * ReferenceDetailsController. displayRecord fills the fields from a Reference, and saveRecord
 * writes them back into the same object. OK and Cancel pass the decision to the controller. The
 * link field can be filled from a file chooser as a URI, or opened as a hyperlink. Every button
 * handler catches its own exceptions and reports them through Main.showException, so a failure
 * never escapes into the Swing event thread.
 */
package fendara;

import TelvoVel.Reference;

import java.awt.event.ActionEvent;
import java.io.File;

/**
 * \class ReferenceDetailsDialog
 * \brief Dialog for displaying/editing details of a reference object
 */
public class ReferenceDetailsDialog extends javax.swing.JDialog implements GrVectorDetailsDialog{

    /** Model for the details dialog */
    GrVectorTableModel model;
    
    /** Controller associated with this details dialog */
    protected ReferenceDetailsController controller = null;

    /** Reference details dialog */
    public ReferenceDetailsDialog(GrVectorTableModel model, int row) {
        // The model is stored first because displayRecord reads model.getVector() to number a new
        // reference.
        this.model = model;
        // Being modal, setVisible(true) blocks the caller until the dialog is disposed.
        this.setModal(true);
        // The widgets must exist before the controller is built. The controller receives this
        // dialog, and displayRecord and saveRecord dereference widget fields that stay null until
        // initComponents runs.
        initComponents();
        controller = new ReferenceDetailsController(model, row, this);
        GrUtilities.augmentDialog(this, titleText, okButton, cancelButton);
        // Centering comes last because it depends on the final dialog size, which pack() sets at
        // the end of initComponents.
        MainFrame.getController().centerComponent(this);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        titleText = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        linkText = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        amountText = new javax.swing.JFormattedTextField();
        jLabel5 = new javax.swing.JLabel();
        refNumText = new javax.swing.JFormattedTextField();
        jLabel6 = new javax.swing.JLabel();
        fromListingText = new javax.swing.JTextField();
        fileButton = new javax.swing.JButton();
        linkButton = new javax.swing.JButton();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        jLabel7 = new javax.swing.JLabel();
        dateText = new org.jdesktop.swingx.JXDatePicker();
        flagText = new javax.swing.JCheckBox();
        jLabel8 = new javax.swing.JLabel();
        valueText = new javax.swing.JTextField();

        // Closing from the window frame only disposes the dialog; unlike the Cancel button, it
        // never calls the controller's cancelHandler.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        jLabel1.setText("Reference Details");

        jLabel2.setText("Title:");

        jLabel3.setText("Link:");

        jLabel4.setText("Amount:");

        jLabel5.setText("Ref #:");

        // The HTML break splits the label over two lines, keeping the label column narrow.
        jLabel6.setText("<html>From<br>Listing:");

        // The listing path is display-only: its text comes from the record and is written back
        // unchanged by saveRecord.
        fromListingText.setEditable(false);

        // "<<" pulls a chosen file into the link field, and ">>" opens whatever the link field
        // holds.
        fileButton.setText("<<");
        fileButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fileHandler(evt);
            }
        });

        linkButton.setText(">>");
        linkButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                linkHandler(evt);
            }
        });

        okButton.setText("OK");
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okHandler(evt);
            }
        });

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelHandler(evt);
            }
        });

        jLabel7.setText("Date:");

        flagText.setText("Flag:");
        // The empty border and zero margin, together with the text placed before the box, line the
        // checkbox caption up with the plain labels above it.
        flagText.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        flagText.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        flagText.setMargin(new java.awt.Insets(0, 0, 0, 0));

        jLabel8.setText("Value:");

        // Horizontally, every label shares one column and every input shares a second. The link
        // row combines the text field with both buttons. The flag, heading and button rows use
        // fixed left gaps plus stretchable right gaps.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel5)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4)
                    .addComponent(jLabel7)
                    .addComponent(jLabel8)
                    .addComponent(jLabel6))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(refNumText, javax.swing.GroupLayout.PREFERRED_SIZE, 31, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(titleText, javax.swing.GroupLayout.DEFAULT_SIZE, 346, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(linkText, javax.swing.GroupLayout.PREFERRED_SIZE, 232, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(fileButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(linkButton))
                    .addComponent(valueText, javax.swing.GroupLayout.PREFERRED_SIZE, 332, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(amountText, javax.swing.GroupLayout.PREFERRED_SIZE, 87, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(dateText, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(fromListingText, javax.swing.GroupLayout.PREFERRED_SIZE, 328, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(22, 22, 22))
            .addGroup(layout.createSequentialGroup()
                .addGap(18, 18, 18)
                .addComponent(flagText, javax.swing.GroupLayout.PREFERRED_SIZE, 49, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(364, Short.MAX_VALUE))
            .addGroup(layout.createSequentialGroup()
                .addGap(150, 150, 150)
                .addComponent(jLabel1)
                .addContainerGap(163, Short.MAX_VALUE))
            .addGroup(layout.createSequentialGroup()
                .addGap(160, 160, 160)
                .addComponent(okButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(cancelButton)
                .addContainerGap(149, Short.MAX_VALUE))
        );
        // Rows run top to bottom as heading, Ref #, Title, Link, Value, Amount, Date, Flag and
        // From Listing. A stretchable gap then pushes OK and Cancel to the bottom edge when the
        // dialog grows.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(refNumText, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(titleText, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel3)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(linkText, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(fileButton)
                        .addComponent(linkButton)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(valueText, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(amountText, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(dateText, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(flagText)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(fromListingText, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(cancelButton)
                    .addComponent(okButton))
                .addContainerGap())
        );

        // Sizes the dialog to its components' preferred sizes. The centering in the constructor
        // relies on this size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

private void cancelHandler(ActionEvent evt) {//GEN-FIRST:event_cancelHandler
    try{
        // The controller's cancel step runs before dispose. If it throws, the dialog stays open
        // and only the error is shown.
        controller.cancelHandler();
        this.dispose();
    }
    catch(Exception e) {
        Main.showException("Error canceling reference viewer", e);
    }
}//GEN-LAST:event_cancelHandler

private void okHandler(ActionEvent evt) {//GEN-FIRST:event_okHandler
    try {
        // A false result from the controller keeps the dialog open, so the user can correct the
        // entries; only true disposes it.
        if (controller.okHandler())
            this.dispose();
    }
    catch (Exception e) {
        Main.showException("Error saving the reference", e);
    }
}//GEN-LAST:event_okHandler

private void linkHandler(ActionEvent evt) {//GEN-FIRST:event_linkHandler
    try {
        // The current text of the link field is passed on exactly as typed, so an empty or
        // malformed link reaches GrUtilities.link unchanged.
        GrUtilities.link(linkText.getText(), false);
    }
    catch (Exception e) {
        Main.showException("Error following the hyperlink", e);
    }
}//GEN-LAST:event_linkHandler

private void fileHandler(ActionEvent evt) {//GEN-FIRST:event_fileHandler
    try {
        File f = Main.getFileName(null, false, "Choose file or directory:", "refDir");
        // A null result, as when the chooser is cancelled, leaves the existing link untouched.
        // Otherwise the path becomes a file URI, for example /tmp/a b.txt gives
        // file:/tmp/a%20b.txt.
        if (f != null){
            //store the chosen file as a URI link
            linkText.setText(f.toURI().toString());
        }
    }
    catch (Exception e) {
        Main.showException("File hyperlink creation error", e);
    }
}//GEN-LAST:event_fileHandler

    @Override
    public Object displayRecord(Object rec, boolean isNewRec) {
        // A null record is replaced by a fresh Reference, so the form can always be filled. The
        // returned object is the one a later saveRecord call should receive.
        Reference r = rec == null? new Reference():(Reference)rec;
        // New records get the number from Reference.getNextId over the whole model vector;
        // existing records keep their stored id.
        refNumText.setValue(isNewRec? Reference.getNextId(model.getVector()) :r.getId());
        titleText.setText(r.getTitle());
        valueText.setText(r.getValue());
        linkText.setText(r.getLink());
        // A missing amount is shown as 0 and a missing indicator as unchecked. Saving writes these
        // back, so null amounts become 0 and null indicators become false.
        amountText.setValue(r.getAmount() == null? 0 : r.getAmount());
        dateText.setDate(r.getDate()); 
        flagText.setSelected(r.getIndicator() == null? false : r.getIndicator());
        // The listing path is copied here and never edited in the form, so it survives a round
        // trip as it was read.
        fromListingText.setText(r.getListingPath());
        return r;
    }
    
    @Override
    public Object saveRecord(Object rec){
        // The record must be a non-null Reference; this mutates that same object in place rather
        // than building a new one.
        Reference r = (Reference)rec;
        // The id comes from the formatted field's value object as set by displayRecord, not from
        // the text the user sees.
        r.setId((Integer)refNumText.getValue());
        r.setTitle(titleText.getText());
        r.setValue(valueText.getText());
        r.setLink(linkText.getText());
        // The amount is likewise taken from the field's committed value, so typed text that was
        // never committed is not what gets saved.
        r.setAmount((Integer)amountText.getValue());
        // The picker's date is stored as given, including null when no date is chosen.
        r.setDate(dateText.getDate()); 
        r.setIndicator(flagText.isSelected());
        // Writes the read-only listing text back, so this property never changes through the
        // dialog.
        r.setListingPath(fromListingText.getText());
        // Returns the same object it received, now holding the form's values.
        return r;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JFormattedTextField amountText;
    private javax.swing.JButton cancelButton;
    /**
     * Date picker bound to the Reference date in displayRecord and saveRecord.
     */
    private org.jdesktop.swingx.JXDatePicker dateText;
    private javax.swing.JButton fileButton;
    /**
     * Checkbox that holds the Reference indicator value.
     */
    private javax.swing.JCheckBox flagText;
    /**
     * Read-only field showing the listing path.
     */
    private javax.swing.JTextField fromListingText;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JButton linkButton;
    private javax.swing.JTextField linkText;
    private javax.swing.JButton okButton;
    /**
     * Formatted field holding the reference id.
     */
    private javax.swing.JFormattedTextField refNumText;
    private javax.swing.JTextField titleText;
    private javax.swing.JTextField valueText;
    // End of variables declaration//GEN-END:variables

}
