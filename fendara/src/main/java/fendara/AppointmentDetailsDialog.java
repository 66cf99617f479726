/*
 * Provides a modal Swing dialog that creates or edits one appointment and, through an inner modal
 * dialog, its recurrence rule. displayRecord loads an Appointment into the controls and saveRecord
 * writes them back, while the boolean result of AppointmentDetailsController.okHandler decides
 * whether the dialog closes. Recurrence state is shared through recurringApp and oldRecurringApp.
 * On OK, the inner dialog replaces recurringApp with a freshly built instance, leaving
 * oldRecurringApp as the original. The outer okHandler, cancelHandler and saveRecord compare the
 * two to decide whether to confirm, delete the old future series, discard the new instance, or
 * copy appointment details into it.
 */
package fendara;

import TelvoVel.Appointment;
import TelvoVel.GrException;
import TelvoVel.GrHelper;
import TelvoVel.RecurringAppointment;
import TelvoVel.RecurringAppointment.RecurrenceType;
import TelvoVel.Slot;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.cayenne.DataObject;
import org.apache.cayenne.access.DataContext;
import org.jdesktop.swingx.JXDatePicker;

/**
 * Dialog for editing appointment details.
 * @see TelvoVel.Appointment
 */
public class AppointmentDetailsDialog extends GrGridDialog implements GrDetailsDialog {
    /**
     * Cayenne data context to use
     */
    protected DataContext   context = null;       
    /**
     * Controller logic
     */
    protected AppointmentDetailsController   controller = null;   
    /**
     * Model singleton
     */
    protected AppointmentModel model = AppointmentModel.getModel();  
    /**
     * Recurring appointment model singleton
     */
    protected AppointmentModel.RecurringAppointmentModel recurringModel = null; 
    /**
     * Reference to currently edited/created recurring appointment instance
     */
    protected RecurringAppointment  recurringApp = null;
    /**
     * Reference to original recurring appointment instance
     */
    protected RecurringAppointment  oldRecurringApp = null;
    /**
     * Start/end date and time controller
     */
    protected GrFromToDateController dateController = null;   
    /**
     * Slot model singleton
     */
    protected SlotModel slotModel = SlotModel.getModel();          
    /**
     * Row number in appointments list we are editing or -1 to add a new record
     */
    protected int   row;
    /**
     * Appointment title control 
     */   
    protected JTextField    titleText = new JTextField();
    /**
     * Text describing recurrence settings
     */   
    protected JTextField    recurrenceText = new JTextField();
    /**
     * Button to recurrence settings 
     */   
    protected JButton   recurrenceButton = new JButton("<<");
    /**
     * Start date control 
     */
    protected GrDialogDatePicker    dateText = new GrDialogDatePicker(130);            
    /**
     * Start time control 
     */
    protected JComboBox    timeText = new JComboBox();
    /**
     * End date control 
     */
    protected GrDialogDatePicker    toDateText = new GrDialogDatePicker(130);          
    /**
     * End time control 
     */
    protected JComboBox    toTimeText = new JComboBox();
    /**
     * Location control 
     */
    protected JComboBox locationText = new JComboBox();
    /**
     * Appointment slot control 
     */
    protected SlotComboBox slotText = new SlotComboBox(370);
    /**
     * Reminder period control 
     */    
    protected ReminderComboBox  reminderText = new ReminderComboBox();
    /**
     * Description control 
     */
    protected GrDescriptionControl descControl = new GrDescriptionControl("Description",450,100);  
    /**
     * Appointment references
     */
    protected String    references = null;
    /**
     * Initializes a new instance of "Modify appointment" dialog
     * @param row row number in appointments list
     */
    public AppointmentDetailsDialog(int row) {
        // In modify mode row selects an existing appointment, which displayRecord reads through
        // model.getUserObject. It must be set before init(), because init() passes row to the
        // controller constructor.
        this.row = row;
        
        init();
    }
    /**
     * Initializes a new instance of "Add appointment" dialog
     */
    public AppointmentDetailsDialog(Date date, Date time, Integer duration, DataObject masterObject) {
        // -1 marks add mode. It is assigned before init(), which hands row to the controller.
        this.row = -1;

        init();

        // These calls run after init(), so the given duration, date and time replace whatever the
        // controls hold once the controller exists. The duration reaches the date controller
        // before the start date and time are set.
        dateController.setDuration(duration);
        dateText.setDate(date);
        timeText.setSelectedItem(time);
        
        // A Slot master preselects that slot and copies its title. Any other non-null master
        // disables the recurrence button, so no recurrence rule can be set from this dialog. A
        // null master leaves the controls as initialized.
        if (masterObject != null) {
            if (masterObject instanceof Slot) {
                slotText.setSlot((Slot)masterObject);
                titleText.setText(((Slot)masterObject).getTitle());
            }
            else
                recurrenceButton.setEnabled(false);
        }
    }
    
    /**
     * Initialization helper
     */
    void init() {
        // The context and recurring model are fetched first. The recurrence dialog creates and
        // deletes objects in this context, and recurringModel serves every recurrence add, delete
        // and dependants check.
        this.context = MainFrame.getContext();
        
        this.recurringModel = model.getRecurringModel();
        
        this.setModal(true);
        this.setTitle("Appointment Details");

        // Controls must exist before the controller is built, since the controller receives this
        // dialog and works with its fields. Swapping these two calls would hand it unbuilt
        // controls.
        this.initComponents();
        
        this.controller = new AppointmentDetailsController(row, this);
  
        augmentDialog(titleText);
        
        this.setResizable(false);
    }

    /**
     * Initializes new dialog instance
     */
    protected void initComponents() {
        addGridLine("Title:", titleText, 450);

        JPanel recurrencePanel = new JPanel();
        // The recurrence text is read-only. It only shows the summary string of recurringApp and
        // is changed from the button handler, displayRecord and the outer okHandler.
        recurrenceText.setEditable(false);
        recurrenceText.setPreferredSize(new Dimension(430, height));
        recurrencePanel.add(recurrenceText);
        
        recurrenceButton.setToolTipText("Edit recurrence settings");
        recurrenceButton.setPreferredSize(new Dimension(20, height));
        recurrenceButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // The recurrence dialog is modal, so setVisible blocks until the dialog is
                    // disposed. Only then is the summary refreshed from whatever recurringApp it
                    // left, or cleared when it left null.
                    new RecurrenceDetailsDialog().setVisible(true);
                    recurrenceText.setText(recurringApp == null ? null : 
                            recurringApp.getFrequencyString());

                } catch (Exception ex) {
                    Main.showException("Error invoking recurrence details dialog", ex);
                }
            }
        });
        recurrencePanel.add(recurrenceButton);
        
        addGridLine("Recurrence:", recurrencePanel, 0);
        
        JPanel startPanel = new JPanel();
        startPanel.add(dateText);
        // Empty panels serve as spacers between each date picker and its time combo.
        startPanel.add(new JPanel());

        timeText.setPreferredSize(new Dimension(110, height));
        startPanel.add(timeText);
        addGridLine("From:", startPanel, 0);
        
        JPanel endPanel = new JPanel();
        endPanel.add(toDateText);
        endPanel.add(new JPanel());

        toTimeText.setPreferredSize(new Dimension(110, height));
        endPanel.add(toTimeText);
        addGridLine("To:", endPanel, 0);
        
        // The date controller is built only after all four date and time controls exist, since it
        // takes them as arguments. It holds the duration that displayRecord fills and saveRecord
        // reads.
        dateController = new GrFromToDateController(dateText, toDateText, timeText, toTimeText);

        // Locations from the model become the choices. The combo is editable so a new location can
        // be typed; saveRecord casts the selected item to String.
        locationText.setModel(new DefaultComboBoxModel(new Vector(model.getLocations())));
        locationText.setEditable(true);
        addGridLine("Location:", locationText, 450);
        
        // Picking a slot may fill an empty title; see selectSlotListener.
        slotText.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
                selectSlotListener();
            } 
        });
        addGridLine("Slot:", slotText, 0);
        
        
        reminderText.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
                okHandler();
            } 
        });
        addGridLine("Reminder:", reminderText, 0);
        
        // The description control is added last, using the details panel's current constraints, so
        // it sits below every grid line.
        descControl.add(detailsPanel, detailsPanel.getConstraints());
    }
    
    /**
     * Selected slot change logic
     */
    protected void selectSlotListener() {
        try {
            // Set slot title unless it is already set
            Slot slot = slotText.getSlot();
            // Only a null, empty or whitespace-only title is replaced, so a title the user typed
            // survives slot changes. For example, a title of two spaces becomes the slot title,
            // while "Review" stays.
            if (slot != null && (titleText.getText() == null || titleText.getText().trim().length() ==0))
                titleText.setText(slot.getTitle());
            
        } catch (Exception e) {
            Main.showException("Error selecting slot", e);
        }
    }
    
    /**
     * Implements appointment's recurrence settings dialog
     */
    protected class RecurrenceDetailsDialog extends GrDialog {
        /**
         * Recurrence frequency
         */
        protected JFormattedTextField    frequencyText = new JFormattedTextField();
        /**
         * Is recurrence based on days, weeks, months or years?
         */
        protected JComboBox recurrencePeriodText = new JComboBox(RecurrenceType.values());
        /**
         * Occurrence count
         */
        protected JFormattedTextField    occurrencesText = new JFormattedTextField();
        /**
         * Occurrence end date
         */
        protected JXDatePicker   endDateText = new JXDatePicker();
        /**
         * Is recurrence applicable to Sunday
         */
        protected JCheckBox sunText = new JCheckBox("Sun");
        /**
         * Is recurrence applicable to Monday
         */
        protected JCheckBox monText = new JCheckBox("Mon");
        /**
         * Is recurrence applicable to Tuesday
         */
        protected JCheckBox tueText = new JCheckBox("Tue");
        /**
         * Is recurrence applicable to Wednesday
         */
        protected JCheckBox wedText = new JCheckBox("Wed");
        /**
         * Is recurrence applicable to Thursday
         */
        protected JCheckBox thuText = new JCheckBox("Thu");
        /**
         * Is recurrence applicable to Friday
         */
        protected JCheckBox friText = new JCheckBox("Fri");
        /**
         * Is recurrence applicable to Saturday
         */
        protected JCheckBox satText = new JCheckBox("Sat");
        /**
         * Day of a month the appointment recurs on
         */
        protected JComboBox dayOfMonthText = new JComboBox();
        /**
         * Order number of the weekday of a month the appointment recurs on
         */
        protected JComboBox weekdayNoText = new JComboBox(RecurringAppointment.weekdayNos);
        /**
         * Weekday of a month the appointment recurs on
         */
        protected JComboBox weekdayText = new JComboBox(RecurringAppointment.weekdays);
        /**
         * Month of a year the appointment recurs on
         */
        protected JComboBox monthText = new JComboBox(RecurringAppointment.months);
        /**
         * Choice option between recurring on a day of a month or weekday of a month
         */
        protected JRadioButton dayOfMonthChoice = new JRadioButton();
        /**
         * Choice option between recurring on a day of a month or weekday of a month
         */
        protected JRadioButton weekdayNoChoice = new JRadioButton();
        /**
         * Choice option between recurring on a day of a month or weekday of a month
         */
        protected ButtonGroup   dayWeekdayGroup = new ButtonGroup();
        /**
         * Is the controller handling dialog controls? 
         */
        protected Boolean   inHandleControl = false;
        /**
         * Are recurrence details being loaded into the controls?
         */
        protected Boolean   inDisplay = false;
        /**
         * Controller listener
         */
        protected RecurrenceActionListener   listener = new RecurrenceActionListener();
        
        /**
         * Card layout manager switching between recurrence type panels
         */
        protected CardLayout    cardLayout = new CardLayout();
        /**
         * Card panel holding the recurrence type panels
         */
        protected JPanel    cardPanel = new JPanel(cardLayout);
        /**
         * Number of occurrences value prior to opening recurrence settings
         */
        protected Integer   oldOccurrences = null;
        /**
         * Calendar for useful functions 
         */
        protected GregorianCalendar cal = new GregorianCalendar();
        /**
         * Initializes a new instance of "Recurrence details" dialog
         */
        public RecurrenceDetailsDialog() {
            // Being modal, this dialog blocks the recurrence button's handler until okHandler
            // disposes it or it is closed.
            this.setModal(true);
            this.setTitle("Appointment Recurrence Details");
            
            initDialog();
            
            // An existing rule is shown as is. Otherwise a throwaway RecurringAppointment is
            // created in the shared context only to take the defaults from initNewRecord into the
            // controls. The finally block deletes it from the context even if displaying fails, so
            // no new object stays registered.
            if (recurringApp != null)
                displayRecurrenceDetails(recurringApp);
            else {
                RecurringAppointment    tempRecurringApp = (RecurringAppointment)context.createAndRegisterNewObject(RecurringAppointment.class);

                try {
                    tempRecurringApp.initNewRecord();

                    displayRecurrenceDetails(tempRecurringApp);
                } finally {
                    context.deleteObject(tempRecurringApp);
                }
            }
            
            augmentDialog(frequencyText);
        }
        /**
         * Initializes new dialog instance
         */
        protected void   initDialog() {
            JPanel  frequencyPanel = new JPanel();
            // Every control height follows the title field's preferred height, so these rows line
            // up with the outer dialog.
            int h = titleText.getPreferredSize().height;
            
            frequencyPanel.add(new JLabel("Recurs Every"));
            
            frequencyText.setPreferredSize(new Dimension(40,h));
            
            // The frequency listener drives handleControls, because a frequency of zero or less
            // disables the rest of the recurrence controls. The occurrences listener below only
            // commits values.
            FormattedTextListener    frequencyListener = new FormattedTextListener(true, frequencyText);
            frequencyText.getDocument().addDocumentListener(frequencyListener);
            frequencyText.addActionListener(frequencyListener);
            frequencyPanel.add(frequencyText);
            
            recurrencePeriodText.setPreferredSize(new Dimension(75,h));
            // Changing the period re-syncs enablement unless displayRecurrenceDetails is loading
            // values, then flips the card. YEARS has no card of its own: it shows the MONTHS card,
            // which also holds the month selector, so a yearly rule picks a day or weekday plus a
            // month.
            recurrencePeriodText.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e) {
                    try {
                        if (!inDisplay)
                            handleControls();

                        RecurrenceType   card = (RecurrenceType)recurrencePeriodText.getSelectedItem();

                        if (card.equals(RecurrenceType.YEARS))
                            card = RecurrenceType.MONTHS;
                        cardLayout.show(cardPanel, card.toString());
                    } catch (Exception ex) {
                        Main.showException("Error changing recurrence type", ex);
                    }
                }
            });
            frequencyPanel.add(recurrencePeriodText);
            
            frequencyPanel.add(new JLabel("Until"));

            endDateText.setPreferredSize(new Dimension(130, h));
            // Neither the date picker nor its editor field can take keyboard focus.
            endDateText.setFocusable(false);
            endDateText.getEditor().setFocusable(false);
            frequencyPanel.add(endDateText);
            
            frequencyPanel.add(new JLabel("Or"));

            occurrencesText.setPreferredSize(new Dimension(50,h));
            
            FormattedTextListener    occurrenceListener = new FormattedTextListener(false, occurrencesText);
            occurrencesText.getDocument().addDocumentListener(occurrenceListener);
            occurrencesText.addActionListener(occurrenceListener);
            frequencyPanel.add(occurrencesText);
            
            frequencyPanel.add(new JLabel("Occurrences"));

            add(frequencyPanel, BorderLayout.PAGE_START);

            // One constraints object is reused for the months grid. Row 0 holds the day-of-month
            // option, row 1 the weekday option, and column 2 spans both rows with the month
            // selector.
            GridBagConstraints c = new GridBagConstraints();
            c.gridy = 0;            
            c.anchor = GridBagConstraints.LINE_START;
            c.insets.left = 5;
            c.insets.right = 5;
            c.insets.bottom = 5;
            // DAYS gets an empty card, so daily recurrence shows no extra controls. Card names are
            // the enum's toString values, matching the names passed to cardLayout.show in the
            // period listener.
            cardPanel.add(new JPanel(), RecurrenceType.DAYS.toString());

            JPanel  weeksPanel = new JPanel();
            weeksPanel.add(monText);
            weeksPanel.add(tueText);
            weeksPanel.add(wedText);
            weeksPanel.add(thuText);
            weeksPanel.add(friText);
            weeksPanel.add(satText);
            // Sunday goes first when the configured week starts on Sunday, and otherwise last,
            // after Saturday.
            if (GrHelper.getWeekStart() == GregorianCalendar.SUNDAY)
                weeksPanel.add(sunText, 0);
            else 
                weeksPanel.add(sunText);
            cardPanel.add(weeksPanel, RecurrenceType.WEEKS.toString());
            
            JPanel  monthsPanel = new JPanel(new GridBagLayout());

            c.gridx = 0;
            // Both radio buttons share a ButtonGroup, so only one of day-of-month or
            // weekday-of-month applies. Each click re-syncs enablement through the shared
            // listener.
            dayWeekdayGroup.add(dayOfMonthChoice);
            dayOfMonthChoice.addActionListener(listener);
            monthsPanel.add(dayOfMonthChoice, c);

            c.gridx = 1;
            JPanel  dayOfMonthPanel = new JPanel();
            ((FlowLayout)dayOfMonthPanel.getLayout()).setHgap(0);
            ((FlowLayout)dayOfMonthPanel.getLayout()).setVgap(0);
            dayOfMonthPanel.add(new JLabel("On"));
            dayOfMonthPanel.add(new JPanel());
            // Index 0 holds the "Day" placeholder and indices 1 to 31 hold the day numbers, so a
            // selected index equals the day of month and 0 means no day. displayRecurrenceDetails
            // and okHandler rely on this by reading and writing indices only.
            DefaultComboBoxModel    m = (DefaultComboBoxModel)dayOfMonthText.getModel();
            m.addElement("Day");
            for(Integer i = 1; i <= 31; i++)
                m.addElement(i);
            
            dayOfMonthText.setPreferredSize(new Dimension(50,h));
            dayOfMonthText.addActionListener(listener);
            dayOfMonthPanel.add(dayOfMonthText);
            
            monthsPanel.add(dayOfMonthPanel, c);
            
            c.gridy++;
            c.gridx = 0;
            monthsPanel.add(weekdayNoChoice, c);
            weekdayNoChoice.addActionListener(listener);
            dayWeekdayGroup.add(weekdayNoChoice);
            
            c.gridx = 1;
            JPanel  weekdayPanel = new JPanel();
            ((FlowLayout)weekdayPanel.getLayout()).setHgap(0);
            ((FlowLayout)weekdayPanel.getLayout()).setVgap(0);
            weekdayPanel.add(new JLabel("On"));
            weekdayPanel.add(new JPanel());
            
            weekdayNoText.setPreferredSize(new Dimension(80,h));
            weekdayNoText.addActionListener(listener);
            weekdayPanel.add(weekdayNoText);
            weekdayPanel.add(new JPanel());
            
            weekdayText.setPreferredSize(new Dimension(100,h));
            weekdayText.addActionListener(listener);
            weekdayPanel.add(weekdayText);
            
            monthsPanel.add(weekdayPanel, c);
            
            c.gridx = 2;
            c.gridy = 0;
            c.gridheight = 2;
            JPanel  yearPanel = new JPanel();
            yearPanel.add(new JLabel("of"));

            monthText.setPreferredSize(new Dimension(100,h));
            yearPanel.add(monthText);
            
            monthsPanel.add(yearPanel, c);
            
            cardPanel.add(monthsPanel, RecurrenceType.MONTHS.toString());
            
            add(cardPanel, BorderLayout.CENTER);
        }
        
        /**
         * Commits valid edits of a formatted text field and optionally drives control states
         */
        protected class FormattedTextListener
                                 implements DocumentListener, ActionListener  {
            /**
             * If true then changes to the field drive appropriate control changes
             */
            Boolean handleControls;
            /**
             * Was the value actually changed by the user?
             */
            Boolean wasChanged = false;
            /**
             * Targeted field
             */
            JFormattedTextField f;
            /**
             * Value prior to editing
             */
            Integer oldValue;
            /**
             * Initializes a new formatted text field listener
             * @param control if true then changes to the field drive appropriate control changes
             * @param f targeted field
             */
            public FormattedTextListener(Boolean control, JFormattedTextField f) {
                this.handleControls = control;
                this.f = f;
            }
            /**
             * @see javax.swing.event.DocumentListener
             */
            public void insertUpdate(DocumentEvent e) {
                // Every insertion, removal or attribute change in the document runs handleChange,
                // so a value is committed on each keystroke rather than only when focus is lost.
                handleChange();
            }
            /**
             * @see javax.swing.event.DocumentListener
             */
            public void removeUpdate(DocumentEvent e) {
                handleChange();
            }
            /**
             * @see javax.swing.event.DocumentListener
             */
            public void changedUpdate(DocumentEvent e) {
                handleChange();
            }
            /**
             * If the field value is valid then...
             *   caches the old value 
             *   commits the change
             * Drives controls as appropriate
             */
            protected void handleChange() {
                try
                {
                    // Nothing is committed while displayRecurrenceDetails loads values or while
                    // the text cannot be parsed. Partial input, such as an emptied field,
                    // therefore leaves the last valid value in place.
                    if (!inDisplay && f.isEditValid())
                    {
                        // Remember the value prior to the first edit
                        if (!wasChanged)
                            oldValue = (Integer)f.getValue();

                        // commitEdit stores the parsed text as the field value, which
                        // handleControls and okHandler read through getValue.
                        f.commitEdit();

                        wasChanged = true;

                        // Only the frequency field's listener was built with this flag set.
                        if (handleControls)
                            handleControls ();
                    }
                }
                catch (Exception ex) {
                    // No beeps here since we get inundated with messages
                }
            }
            /**
             * Handles ENTER event
             */
            public void actionPerformed(ActionEvent e) {
                // ENTER in either field runs the recurrence dialog's okHandler, which validates
                // and closes it.
                okHandler();
            }
        }

        /**
         * Propagates recurrence changes to component states
         */
        protected class RecurrenceActionListener implements ActionListener {
            /**
             * @see java.awt.event.ActionListener
             */
            public void actionPerformed(ActionEvent e) {
                // Changes made during displayRecurrenceDetails are ignored here. That method calls
                // handleControls once at its end instead.
                if (!inDisplay)
                    handleControls();
            }
        }
        /**
         * Load recurrence details from a recurring appointment instance
         * @param app recurring appointment
         */
        protected void  displayRecurrenceDetails(RecurringAppointment app) {
            // inDisplay stays true until the end, so listeners fired by the setters below neither
            // commit edits nor re-sync controls mid-load.
            inDisplay = true;
            
            // The calendar is set to the parent dialog's start date, which supplies defaults for
            // any field the rule leaves empty.
            cal.setTime(AppointmentDetailsDialog.this.dateText.getDate());

            frequencyText.setValue(app.getFrequency());
            // A rule with frequency zero or less shows WEEKS as the default period.
            if (app.getFrequency() > 0)
                recurrencePeriodText.setSelectedItem(RecurrenceType.valueOf(app.getRecurrenceType()));
            else
                recurrencePeriodText.setSelectedItem(RecurrenceType.WEEKS);

            occurrencesText.setValue(app.getOccurrences());
            // The loaded count is kept so okHandler can tell whether the user changed it.
            oldOccurrences = app.getOccurrences();
            
            endDateText.setDate(app.getEndDate());

            sunText.setSelected(app.getSunday());
            monText.setSelected(app.getMonday());
            tueText.setSelected(app.getTuesday());
            wedText.setSelected(app.getWednesday());
            thuText.setSelected(app.getThursday());
            friText.setSelected(app.getFriday());
            satText.setSelected(app.getSaturday());
            // When no weekday is set, the weekday of the start date is checked. For a start date
            // on a Wednesday, DAY_OF_WEEK is WEDNESDAY and only Wed gets selected.
            if (!sunText.isSelected() && !monText.isSelected() && !tueText.isSelected() &&
                !wedText.isSelected() && !thuText.isSelected() && !friText.isSelected() &&
                !satText.isSelected())
                switch(cal.get(GregorianCalendar.DAY_OF_WEEK)){
                    case GregorianCalendar.SUNDAY:
                        sunText.setSelected(true);
                        break;
                    case GregorianCalendar.MONDAY:
                        monText.setSelected(true);
                        break;
                    case GregorianCalendar.TUESDAY:
                        tueText.setSelected(true);
                        break;
                    case GregorianCalendar.WEDNESDAY:
                        wedText.setSelected(true);
                        break;
                    case GregorianCalendar.THURSDAY:
                        thuText.setSelected(true);
                        break;
                    case GregorianCalendar.FRIDAY:
                        friText.setSelected(true);
                        break;
                    case GregorianCalendar.SATURDAY:
                        satText.setSelected(true);
                        break;
                }

            // With neither a day of month nor a weekday number stored, the start date's day is
            // preselected. A start on the 17th selects index 17, which holds 17.
            dayOfMonthText.setSelectedIndex(app.getDayOfMonth());
            if (dayOfMonthText.getSelectedIndex() <=0 &&
                app.getWeekdayNo() <=0)
                dayOfMonthText.setSelectedIndex(cal.get(GregorianCalendar.DAY_OF_MONTH));

            // When both the weekday number and the weekday are 0, the weekday combo takes the
            // DAY_OF_WEEK value as its index, from 1 for Sunday to 7 for Saturday.
            weekdayNoText.setSelectedIndex(app.getWeekdayNo());
            weekdayText.setSelectedIndex(app.getWeekday());
            if (app.getWeekdayNo() == 0 &&
                app.getWeekday() == 0) {
                weekdayText.setSelectedIndex(cal.get(GregorianCalendar.DAY_OF_WEEK));
            }

            // Calendar months are zero-based, hence the +1: a March start date gives MONTH 2 and
            // selects index 3.
            monthText.setSelectedIndex(app.getMonthNo());
            if (monthText.getSelectedIndex() <= 0)
                monthText.setSelectedIndex(cal.get(GregorianCalendar.MONTH) + 1);

            // The radio options mirror which of the two combos holds a non-zero index.
            dayOfMonthChoice.setSelected(dayOfMonthText.getSelectedIndex() > 0);
            weekdayNoChoice.setSelected(weekdayNoText.getSelectedIndex() > 0);
            
            // Controls are synced once, after all values are loaded, while inDisplay still blocks
            // listener-driven passes.
            handleControls();
            
            inDisplay = false;
        }
        /**
         * Synchronizes component states
         */
        protected void  handleControls() {
            // inHandleControl prevents a nested pass if a control change below fires a listener
            // that calls back here. The finally block always clears it.
            if (inHandleControl) return;
            
            inHandleControl = true;
            
            try {
                // A frequency above zero enables the rest. Each period flag is true only for the
                // selected period and only when enabled, so with frequency 0 every flag is false
                // and all dependent controls grey out.
                Boolean   mainEnabled = ((Integer)frequencyText.getValue() > 0);
                Boolean   weeks = (mainEnabled && recurrencePeriodText.getSelectedItem().equals(RecurrenceType.WEEKS));
                Boolean   months = (mainEnabled && recurrencePeriodText.getSelectedItem().equals(RecurrenceType.MONTHS));
                Boolean   years = (mainEnabled && recurrencePeriodText.getSelectedItem().equals(RecurrenceType.YEARS));

                recurrencePeriodText.setEnabled(mainEnabled);
                occurrencesText.setEnabled(mainEnabled);
                endDateText.setEnabled(mainEnabled);

                sunText.setEnabled(weeks);
                monText.setEnabled(weeks);
                tueText.setEnabled(weeks);
                wedText.setEnabled(weeks);
                thuText.setEnabled(weeks);
                friText.setEnabled(weeks);
                satText.setEnabled(weeks);

                // Day-of-month and weekday options apply to monthly and yearly rules. Each combo
                // is enabled only when its radio is both chosen and enabled, and the weekday combo
                // additionally needs a weekday number above index 0.
                dayOfMonthChoice.setEnabled(months || years);
                dayOfMonthText.setEnabled(dayOfMonthChoice.isSelected() && dayOfMonthChoice.isEnabled());
                weekdayNoChoice.setEnabled(months || years);
                weekdayNoText.setEnabled(weekdayNoChoice.isSelected() && weekdayNoChoice.isEnabled());
                weekdayText.setEnabled(weekdayNoText.isEnabled() && weekdayNoText.getSelectedIndex() > 0);

                // Only yearly rules pick a month.
                monthText.setEnabled(years);
            } catch (Exception e) {
                Main.showException("Error setting recurrence controls", e);
            } finally {
                inHandleControl = false;
            }
        }
        /**
         * Validates entered details and closes the dialog
         */
        protected void okHandler() {
            // A new instance is built on each OK. It stays null when the frequency is missing or
            // zero, which clears the recurrence.
            RecurringAppointment    tempRecurringApp = null;
            
            try {
                Integer frequency = (Integer)frequencyText.getValue();
                if (frequency != null && frequency > 0) {
                    tempRecurringApp = recurringModel.addAppointment();

                    tempRecurringApp.setFrequency(frequency);
                    tempRecurringApp.setRecurrenceType(recurrencePeriodText.getSelectedItem().toString());
                    tempRecurringApp.setStartDate(AppointmentDetailsDialog.this.dateText.getDate());
                    // End date applies only while the number of occurrences is unchanged or zero
                    Integer occurrences = (Integer)occurrencesText.getValue();
                    // The end date is kept only when the occurrence count is unchanged since the
                    // dialog opened, or is 0; otherwise it is dropped so the count governs. If the
                    // dialog opened with 5 and an end date, leaving 5 keeps the date, while
                    // changing to 8 saves null.
                    tempRecurringApp.setEndDate((GrHelper.compareObjects(occurrences, oldOccurrences) || occurrences == 0) ? endDateText.getDate() : null);
                    tempRecurringApp.setOccurrences(occurrences);
                    tempRecurringApp.setSunday(sunText.isSelected());
                    tempRecurringApp.setMonday(monText.isSelected());
                    tempRecurringApp.setTuesday(tueText.isSelected());
                    tempRecurringApp.setWednesday(wedText.isSelected());
                    tempRecurringApp.setThursday(thuText.isSelected());
                    tempRecurringApp.setFriday(friText.isSelected());
                    tempRecurringApp.setSaturday(satText.isSelected());
                    // The day and weekday-number indices are saved only for the chosen radio
                    // option, with 0 for the other. The weekday and month indices are saved as
                    // they stand.
                    tempRecurringApp.setDayOfMonth(dayOfMonthChoice.isSelected() ? dayOfMonthText.getSelectedIndex() : 0);
                    tempRecurringApp.setWeekdayNo(weekdayNoChoice.isSelected() ? weekdayNoText.getSelectedIndex() : 0);
                    tempRecurringApp.setWeekday(weekdayText.getSelectedIndex());
                    tempRecurringApp.setMonthNo(monthText.getSelectedIndex());

                    // A validation failure throws into the handler below, leaving the dialog open.
                    tempRecurringApp.validate();
                }
                
                // An instance that differs from the original was made by an earlier OK of this
                // session and is replaced now, so it is deleted. The original rule is not deleted
                // here.
                if (!GrHelper.compareObjects(recurringApp, oldRecurringApp)) {
                    if (recurringApp != null)
                        recurringModel.deleteAppointment(recurringApp);
                }
                
                // recurringApp now points at the new instance, or null when recurrence was
                // cleared. oldRecurringApp is untouched, so the outer dialog can still detect the
                // change.
                recurringApp = tempRecurringApp;
                
                dispose();
                
            } catch (Exception e) {
                // A GrException is shown as a validation message, and other errors as exceptions.
                // Either way the partly built instance is deleted so no stray rule remains.
                if (GrException.class.isInstance(e))
                    Main.showErrorMessage(e.getMessage(), "Record Validation Failed");
                else
                    Main.showException("Error saving recurrence settings", e);
                
                if (tempRecurringApp != null)
                    recurringModel.deleteAppointment(tempRecurringApp);
            }
        }
    }
    
    
    /**
     * Validates and saves the appointment, replacing future series if recurrence was modified
     */
    @Override
    protected void okHandler() {
        try {
            // fromDate is computed with GrHelper from the appointment's date plus one day. It
            // bounds the future series that hasDependants checks and deleteAppointments removes.
            Date   fromDate = GrHelper.getDayStart(GrHelper.addDays(dateText.getDate(), 1));
            Boolean     removeSeries = false;

            // Verify recurrence modifications, if any
            if (oldRecurringApp != null && !GrHelper.compareObjects(recurringApp, oldRecurringApp)) {
                // Replacing an existing rule requires that no series item from fromDate on has
                // dependants and that the user confirms. Otherwise the new rule is deleted, the
                // original is restored and shown again, and the method returns without saving, so
                // the dialog stays open.
                if (!recurringModel.hasDependants(oldRecurringApp, fromDate) &&
                    Main.getConfirmation("<html>Recurrence settings were modified.<br>Future series will be replaced and their data will be lost.<br>Proceed?", "Modifying recurrence settings"))
                    removeSeries = true;
                else {
                    recurringModel.deleteAppointment(recurringApp);
                    recurringApp = oldRecurringApp;

                    recurrenceText.setText(recurringApp.getFrequencyString());

                    return;
                }
            }

            // Old series items are removed only after the controller reports a successful save, so
            // a failed save keeps them. The dialog closes only on success.
            if (controller.okHandler())
            {
                if (removeSeries) {
                    //Remove the dependant series
                    recurringModel.deleteAppointments(oldRecurringApp, fromDate);
                }

                this.dispose();
            }
            
        } catch (Exception e) {
            Main.showException("Error saving appointment details", e);
        }
    }

    /**
     * Discards unsaved recurrence settings and closes the dialog
     */
    @Override
    protected void cancelHandler() {
        try {
            // An instance created during this session is deleted on cancel, while the original
            // rule is kept.
            if (!GrHelper.compareObjects(recurringApp, oldRecurringApp) && recurringApp != null)
                recurringModel.deleteAppointment(recurringApp);
            
            controller.cancelHandler();
        } finally {
            // dispose runs in finally, so the dialog closes even if deletion or the controller's
            // cancel throws.
            dispose();
        }
    }

    /**
     * @see fendara.GrDetailsDialog 
     */
    public void displayRecord(DataObject rec, boolean isNewRec) {
        // In modify mode the rec argument is not used and the appointment comes from the model at
        // row. In add mode rec is initialized and gets the preferred reminder period.
        Appointment     app = (Appointment)(isNewRec ? rec : model.getUserObject(row));

        if (isNewRec) {
            app.initNewRecord();
            app.setReminderPeriod(GrPreferences.getAppReminder());
        }

        // A duration already on the date controller is kept, such as the one the add constructor
        // passes. Only when it is null does the appointment's duration apply.
        if (dateController.getDuration() == null)
            dateController.setDuration(app.getDuration());

        titleText.setText(app.getTitle());

        references = app.getReferences();

        dateText.setDate(app.getStartTime());
        // Both the date and time controls take the start time. The time combo selects the Date
        // object itself as its item.
        timeText.setSelectedItem(app.getStartTime());

        locationText.setSelectedItem(app.getLocation());
        
        slotText.setSlot(app.getSlot());

        reminderText.setReminder(app.getReminderPeriod());

        descControl.setDescription(app.getDescription());
        
        // The loaded rule is also stored as oldRecurringApp. okHandler, cancelHandler and
        // saveRecord compare against this snapshot to spot a rule replaced in this session.
        recurringApp = app.getRecurringAppointment();
        if (recurringApp != null)
            recurrenceText.setText(recurringApp.getFrequencyString());
        oldRecurringApp = recurringApp;
    }

    /**
     * Saves changes to Cayenne object
     * @param rec Cayenne object representing the appointment 
     */
    public void saveRecord(DataObject rec) {
        Appointment     app = (Appointment)rec;

        // The saved time zone is the JVM default zone's ID; the rule below gets the same.
        app.setLastUpdateDate(new Date());
        app.setTitle(titleText.getText());
        app.setAppointmentDate(dateText.getDate());
        app.setAppointmentTime((Date)timeText.getSelectedItem());
        app.setTimeZone(TimeZone.getDefault().getID());
        app.setDuration(dateController.getDuration());
        app.setLocation((String)locationText.getSelectedItem());
        app.setSlot(slotText.getSlot());
        app.setReminderPeriod(reminderText.getReminder());
        app.setDescription(descControl.getDescription());

        // Synchronize recurring appointment details
       if (!GrHelper.compareObjects(oldRecurringApp, recurringApp) && recurringApp != null) {
            // Copy appointment details to the recurring appointment
            recurringApp.setStartDate(dateText.getDate());
            // Details are copied into the rule only when it was created in this session. An
            // unchanged original rule keeps its own title, time and other values. The start date
            // also becomes the rule's last appointment.
            recurringApp.setStartTime((Date)timeText.getSelectedItem());
            recurringApp.setTimeZone(TimeZone.getDefault().getID());
            recurringApp.setLastAppointment(dateText.getDate());
            recurringApp.setDuration(dateController.getDuration());
            recurringApp.setTitle(titleText.getText());
            recurringApp.setDescription(descControl.getDescription());
            recurringApp.setReferences(references);
            // The location may be a typed string or null, hence toString guarded by a null check.
            recurringApp.setLocation((locationText.getSelectedItem() == null ? null : locationText.getSelectedItem().toString()));
            recurringApp.setSlot(slotText.getSlot());
            recurringApp.setReminderPeriod(reminderText.getReminder());
            
            // The rule is validated before the appointment, so a rule failure stops the save
            // first.
            recurringApp.validate();
        }
       
        // The appointment links to the current rule, or to null when recurrence was cleared.
        app.setRecurringAppointment(recurringApp);

        app.validate();
    }
}
