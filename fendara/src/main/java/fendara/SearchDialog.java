/*
 * Modal dialog that collects the parameters of an extended search and publishes them through
 * static fields, so the result can still be read after the window is disposed. The user picks
 * either a text match or an update-date range with a radio pair, plus any of twelve record kinds.
 * The constructor clears the previous text and dates, then loads the remembered dates and kind
 * flags back into the controls. Search validates the chosen mode, copies the checkbox states into
 * the flags and checks that at least one kind is chosen before disposing. Cancel leaves the text
 * and both dates null.
 */
package fendara;

import java.util.Date;

public class SearchDialog extends javax.swing.JDialog 
{
    // Search parameters:
    
    protected static String text = null;
    
    /**
     * Lower bound of a date search, set by Search in date mode. It is null in text mode, after
     * Cancel, for a range open at its start, and from each constructor call until Search is
     * pressed.
     */
    protected static Date fromDate = null;
    
    /**
     * Upper bound of a date search, with the same null cases as fromDate.
     */
    protected static Date toDate = null;
    
    /**
     * Dates last entered in date mode, kept across dialog instances so the next dialog shows them
     * again. They are stored before the range is validated, so a rejected range is also shown
     * again.
     */
    protected static Date lastFromDate = null;
    
    protected static Date lastToDate = null;
    
    /**
     * Each flag marks one record kind to search. All start true, so every box is checked on first
     * use; later dialogs start from the values the last Search stored. Within this class they are
     * assigned only from checkbox states or literals, so they are not null here.
     */
    protected static Boolean activities = true; 
     
    protected static Boolean listings = true; 
    
    protected static Boolean projects = true; 
    
    protected static Boolean tasks = true; 
    
    protected static Boolean values = true; 
    
    protected static Boolean contacts = true;
    
    protected static Boolean logs = true; 
    
    protected static Boolean objectives = true; 
     protected static Boolean slots = true; 
     
    protected static Boolean tags = true; 
    
    protected static Boolean plans = true; 
    
    protected static Boolean appointments = true; 

    
    /**
     * The parameter shadows the static text field, which is why the field is qualified; the
     * parameter only seeds the text box. Clearing the text and both dates first stops a fresh
     * dialog from reporting the previous search's text or dates.
     */
    public SearchDialog(String text)
    {
        SearchDialog.text = null;
        fromDate = null;
        toDate = null;
        
        // Because the dialog is modal, showing it blocks the caller until dispose, at which point
        // the static fields hold the outcome.
        setModal(true);
        
        // The controls are created here, so every use of them must come after this call.
        initComponents();
        
        searchText.setText(text);
        fromDateText.setDate(lastFromDate);
        toDateText.setDate(lastToDate);
        // Text mode is always preselected, even when remembered dates exist. setSelected does not
        // fire the ActionListener, so handleRadioButtons is called directly to enable the matching
        // inputs.
        textRadioButton.setSelected(true);        
        handleRadioButtons();
        
        // Restores the kind boxes from the flags stored by the last Search, or from the initial
        // true values.
        activitiesCtrl.setSelected(activities);
        listingsCtrl.setSelected(listings);
        projectsCtrl.setSelected(projects);
        tasksCtrl.setSelected(tasks);
        contactsCtrl.setSelected(contacts);
        valuesCtrl.setSelected(values);
        logsCtrl.setSelected(logs);
        objectivesCtrl.setSelected(objectives);
        slotsCtrl.setSelected(slots);
        tagsCtrl.setSelected(tags);
        plansCtrl.setSelected(plans);
        appointmentsCtrl.setSelected(appointments);
        
        GrUtilities.augmentDialog(this, searchText, okButton, cancelButton);
        
        MainFrame.getController().centerComponent(this);
    }
    
    /**
     * Returns the entered text after a text-mode Search. Returns null after Cancel, after a
     * date-mode Search, or before Search is pressed in the current dialog.
     */
    public static String getText() 
    { 
        return text; 
    }
    
    /**
     * After a date-mode Search at least one of the two dates is non-null; a null end means the
     * range is open on that side.
     */
    public static Date getFromDate() 
    { 
        return fromDate; 
    }
    
    public static Date getToDate() 
    { 
        return toDate; 
    }
    
    /**
     * The search getters return the flags as stored by the last Search. Clear All or Mark All
     * alone changes only the checkboxes, not these values.
     */
    public static Boolean searchActivities() 
    { 
        return activities; 
    }
    
    public static Boolean searchListings() 
    { 
        return listings; 
    }
    
    public static Boolean searchProjects() 
    { 
        return projects; 
    }
    
    public static Boolean searchValues() 
    { 
        return values; 
    }
    
    public static Boolean searchTasks() 
    { 
        return tasks; 
    }
    
    public static Boolean searchContacts() 
    { 
        return contacts; 
    }
    
    public static Boolean searchLogs() 
    { 
        return logs; 
    }
    
    public static Boolean searchObjectives() 
    { 
        return objectives; 
    }
    
    public static Boolean searchTags() 
    { 
        return tags; 
    }
    
    public static Boolean searchPlans() 
    { 
        return plans; 
    }
    
    public static Boolean searchSlots() 
    { 
        return slots; 
    }
    
    public static Boolean searchAppointments() 
    { 
        return appointments; 
    }

    /**
     * Builds the controls, lays them out with GroupLayout and wires each button to its handler
     * method.
     */
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        jLabel1 = new javax.swing.JLabel();
        textRadioButton = new javax.swing.JRadioButton();
        dateRadioButton = new javax.swing.JRadioButton();
        searchText = new javax.swing.JTextField();
        fromDateText = new org.jdesktop.swingx.JXDatePicker();
        jLabel2 = new javax.swing.JLabel();
        toDateText = new org.jdesktop.swingx.JXDatePicker();
        jLabel3 = new javax.swing.JLabel();
        activitiesCtrl = new javax.swing.JCheckBox();
        listingsCtrl = new javax.swing.JCheckBox();
        projectsCtrl = new javax.swing.JCheckBox();
        tasksCtrl = new javax.swing.JCheckBox();
        valuesCtrl = new javax.swing.JCheckBox();
        contactsCtrl = new javax.swing.JCheckBox();
        logsCtrl = new javax.swing.JCheckBox();
        slotsCtrl = new javax.swing.JCheckBox();
        objectivesCtrl = new javax.swing.JCheckBox();
        tagsCtrl = new javax.swing.JCheckBox();
        plansCtrl = new javax.swing.JCheckBox();
        clearAllButton = new javax.swing.JButton();
        markAllButton = new javax.swing.JButton();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        appointmentsCtrl = new javax.swing.JCheckBox();

        // Closing the window disposes the dialog without running the Cancel handler.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // Font style 1 is bold.
        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 14));
        jLabel1.setText("Extended Search Dialog");

        // Both radio buttons share buttonGroup1, so selecting one deselects the other, and each
        // one's action refreshes which inputs are enabled.
        buttonGroup1.add(textRadioButton);
        textRadioButton.setText("Contains Text:");
        textRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                textRadioButtonActionPerformed(evt);
            }
        });

        buttonGroup1.add(dateRadioButton);
        dateRadioButton.setText("Updated Between");
        dateRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dateRadioButtonActionPerformed(evt);
            }
        });

        jLabel2.setText("And");

        jLabel3.setFont(new java.awt.Font("Tahoma", 1, 11)); 
        jLabel3.setText("Search In:");

        activitiesCtrl.setText("Activities");

        listingsCtrl.setText("Listings");

        projectsCtrl.setText("Projects");

        tasksCtrl.setText("Tasks");

        valuesCtrl.setText("Values");

        contactsCtrl.setText("Contacts");

        logsCtrl.setText("Logs");

        slotsCtrl.setText("Slots");

        objectivesCtrl.setText("Objectives");

        tagsCtrl.setText("Tags");

        plansCtrl.setText("Plans");

        // Clear All and Mark All only toggle the checkboxes; the stored flags change only when
        // Search succeeds far enough to copy them.
        clearAllButton.setText("Clear All");
        clearAllButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearAllButtonActionPerformed(evt);
            }
        });

        markAllButton.setText("Mark All");
        markAllButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                markAllButtonActionPerformed(evt);
            }
        });

        // okButton is the Search button; its handler does the validation and storing.
        okButton.setText("Search");
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        appointmentsCtrl.setText("Appointments");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontal layout: the title, the text row, then the date row with Search and Cancel
        // sharing the date pickers' column. Below come the Search In label, two columns of six
        // kind boxes each, and a third column holding Clear All and Mark All.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(116, 116, 116)
                        .addComponent(jLabel1))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(14, 14, 14)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(textRadioButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(searchText))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(dateRadioButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(okButton)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(cancelButton))
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(fromDateText, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(jLabel2)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(toDateText, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))))))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(22, 22, 22)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel3)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(listingsCtrl)
                                    .addComponent(projectsCtrl)
                                    .addComponent(tasksCtrl)
                                    .addComponent(valuesCtrl)
                                    .addComponent(contactsCtrl)
                                    .addComponent(activitiesCtrl))
                                .addGap(83, 83, 83)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(logsCtrl)
                                    .addComponent(appointmentsCtrl)
                                    .addComponent(plansCtrl)
                                    .addComponent(tagsCtrl)
                                    .addGroup(layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                            .addComponent(objectivesCtrl)
                                            .addComponent(slotsCtrl))
                                        .addGap(4, 4, 4)))
                                .addGap(31, 31, 31)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(clearAllButton)
                                    .addComponent(markAllButton))))
                        .addGap(2, 2, 2)))
                .addContainerGap(19, Short.MAX_VALUE))
        );
        // Vertical layout: activities and logs share a row with Clear All. The other boxes stack
        // below in two columns, and Search and Cancel sit after appointments at the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(textRadioButton)
                    .addComponent(searchText, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(dateRadioButton)
                    .addComponent(fromDateText, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(toDateText, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel3)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(logsCtrl)
                        .addComponent(clearAllButton))
                    .addComponent(activitiesCtrl))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(slotsCtrl)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(objectivesCtrl)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(tagsCtrl)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(plansCtrl)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(appointmentsCtrl)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(okButton)
                            .addComponent(cancelButton)))
                    .addComponent(markAllButton)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(listingsCtrl)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(projectsCtrl)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(tasksCtrl)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(valuesCtrl)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(contactsCtrl)))
                .addGap(13, 13, 13))
        );

        // Sizes the dialog to the preferred size of its layout.
        pack();
    }

    /**
     * Unchecks all twelve kind boxes; nothing is stored until Search.
     */
    private void clearAllButtonActionPerformed(java.awt.event.ActionEvent evt) {
        activitiesCtrl.setSelected(false);
        listingsCtrl.setSelected(false);
        projectsCtrl.setSelected(false);
        tasksCtrl.setSelected(false);
        contactsCtrl.setSelected(false);
        valuesCtrl.setSelected(false);
        logsCtrl.setSelected(false);
        objectivesCtrl.setSelected(false);
        slotsCtrl.setSelected(false);
        tagsCtrl.setSelected(false);
        plansCtrl.setSelected(false);
        appointmentsCtrl.setSelected(false);
    }

    /**
     * Checks all twelve kind boxes; nothing is stored until Search.
     */
    private void markAllButtonActionPerformed(java.awt.event.ActionEvent evt) {
        activitiesCtrl.setSelected(true);
        listingsCtrl.setSelected(true);
        projectsCtrl.setSelected(true);
        tasksCtrl.setSelected(true);
        contactsCtrl.setSelected(true);
        valuesCtrl.setSelected(true);
        logsCtrl.setSelected(true);
        objectivesCtrl.setSelected(true);
        slotsCtrl.setSelected(true);
        tagsCtrl.setSelected(true);
        plansCtrl.setSelected(true);
        appointmentsCtrl.setSelected(true);
    }

    /**
     * Validates the chosen mode, then stores the kind flags, then requires at least one kind. Each
     * failed check shows an error and returns, leaving the dialog open for correction.
     */
    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (textRadioButton.isSelected())
        {
            // In text mode both dates are cleared, so the result carries only the text criterion.
            text = searchText.getText();
            fromDate = null;
            toDate = null;
            // Whitespace-only text counts as empty: for example "   " trims to length 0 and is
            // rejected.
            if (text == null || text.trim().length() == 0)
            {
                Main.showErrorMessage("Search text should be specified.", "Search Dialog Error");
                return;
            }
        }
        else
        {
            // In date mode the text is cleared, and each date is remembered for the next dialog
            // before it is validated.
            text = null;
            fromDate = fromDateText.getDate();
            lastFromDate = fromDate;
            toDate = toDateText.getDate();
            lastToDate = toDate;
            // An open end is allowed; only both dates empty is rejected.
            if (fromDate == null && toDate == null)
            {
                Main.showErrorMessage("Dates range should be specified.", "Search Dialog Error");
                return;
            }
            // && binds tighter than ||, so any of three cases is rejected: a start after the end,
            // a start after the current time, or an end after the current time. For example, a
            // range from the 10th to the 5th fails the first test, and a start set to tomorrow
            // fails the second.
            if (fromDate != null && toDate != null && fromDate.compareTo(toDate) > 0
                || fromDate != null && fromDate.compareTo(new Date()) > 0
                || toDate != null && toDate.compareTo(new Date()) > 0)
            {
                Main.showErrorMessage("Valid dates range should be specified.", "Search Dialog Error");
                return;
            }
        }
        // Flags are stored only once the mode check has passed, so a rejected text or range leaves
        // the previous flags unchanged.
        activities = activitiesCtrl.isSelected();
        listings = listingsCtrl.isSelected();
        projects = projectsCtrl.isSelected();
        tasks = tasksCtrl.isSelected();
        contacts = contactsCtrl.isSelected();
        values = valuesCtrl.isSelected();
        logs = logsCtrl.isSelected();
        objectives = objectivesCtrl.isSelected();
        slots = slotsCtrl.isSelected();
        tags = tagsCtrl.isSelected();
        plans = plansCtrl.isSelected();
        appointments = appointmentsCtrl.isSelected();
                
        // All twelve flags false means no kind is chosen. By this point the flags are already
        // stored, so if the user then cancels, the next dialog opens with every box unchecked.
        if (!activities && !listings && !projects && !tasks && !contacts && !logs && !values && !objectives && !slots && !tags && !plans && !appointments)
        {
            Main.showErrorMessage("Search domain should be specified.", "Search Dialog Error");
            return;
        }
        // Disposing ends the modal wait; the text or the dates, plus the flags, now describe the
        // accepted search.
        dispose();
    }

    /**
     * Enables only the input of the selected mode: the text box in text mode, both date pickers in
     * date mode.
     */
    private void handleRadioButtons() 
    {
        searchText.setEnabled(textRadioButton.isSelected());
        fromDateText.setEnabled(dateRadioButton.isSelected());
        toDateText.setEnabled(dateRadioButton.isSelected());
    }
    
    /**
     * Nulling the text and both dates is what marks the dialog as cancelled; the kind flags and
     * remembered dates are left as they were.
     */
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) 
    {
        text = null;
        toDate = null;
        fromDate = null;
        dispose();
    }

    /**
     * Both radio handlers only refresh which inputs are enabled.
     */
    private void textRadioButtonActionPerformed(java.awt.event.ActionEvent evt) 
    {
        handleRadioButtons();
    }

    private void dateRadioButtonActionPerformed(java.awt.event.ActionEvent evt) 
    {
        handleRadioButtons();
    }

    // Variables declaration - do not modify                     
    private javax.swing.JCheckBox activitiesCtrl;
    private javax.swing.JCheckBox appointmentsCtrl;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton clearAllButton;
    private javax.swing.JCheckBox contactsCtrl;
    private javax.swing.JRadioButton dateRadioButton;
    /**
     * SwingX date picker; getDate returns null when no date is entered, which the Search handler
     * treats as an open end of the range.
     */
    private org.jdesktop.swingx.JXDatePicker fromDateText;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JCheckBox listingsCtrl;
    private javax.swing.JCheckBox logsCtrl;
    private javax.swing.JButton markAllButton;
    private javax.swing.JCheckBox objectivesCtrl;
    private javax.swing.JButton okButton;
    private javax.swing.JCheckBox plansCtrl;
    private javax.swing.JCheckBox projectsCtrl;
    private javax.swing.JTextField searchText;
    private javax.swing.JCheckBox slotsCtrl;
    private javax.swing.JCheckBox tagsCtrl;
    private javax.swing.JCheckBox tasksCtrl;
    private javax.swing.JRadioButton textRadioButton;
    private org.jdesktop.swingx.JXDatePicker toDateText;
    private javax.swing.JCheckBox valuesCtrl;
    // End of variables declaration                   

}
