/*
 * Provides a modal form that edits one Log record. It hands itself to a GrDetailsController and
 * implements displayRecord and saveRecord, which copy a Log into the fields and back. The three
 * constructors differ in where data comes from: a new record, a row of the shared LogModel, or a
 * related object whose links prefill the form. Listeners on the activity, project and objective
 * combos copy related links into the other fields, and the shared isDisplayed flag silences them
 * while code sets fields itself. A GrFromToDateController ties the start and end date and time
 * widgets together and supplies the duration that the Calculate button turns into effort.
 */
package fendara;

import TelvoVel.Activity;
import TelvoVel.Appointment;
import TelvoVel.AppointmentItem;
import TelvoVel.Contact;
import TelvoVel.GrHelper;
import TelvoVel.Log;
import TelvoVel.Mission;
import TelvoVel.Objective;
import TelvoVel.Project;
import TelvoVel.Slot;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.cayenne.DataObject;

//------------------------------------------------------------------------

public class LogDetailsDialog extends GrGridDialog implements GrDetailsDialog {

    /**
     * Common width for the five relation combo boxes; the text fields use 510 instead.
     */
    protected static final int dataWidth = 430;
    protected GrDetailsController controller = null;
    /**
     * Stays -1 unless the dialog was opened for a table row; init passes it to the controller, and
     * displayRecord uses it to fetch an existing Log from LogModel.
     */
    protected int row = -1;
    /**
     * Re-entrancy guard: while true, the activity, project and objective listeners return at once,
     * so values set by code do not trigger further copying between fields.
     */
    protected Boolean isDisplayed = false;
    /**
     * No editable control holds the appointment or appointment item, so they are kept in these
     * fields and written to the Log by saveRecord.
     */
    protected Appointment app = null;
    protected AppointmentItem appItem = null;
    /**
     * Carries the create date from displayRecord to saveRecord, which writes it back unchanged.
     */
    protected Date createDate = null;
    /**
     * Stays null until the end of initComponents; listeners registered before that point read it
     * only when they fire, by which time it has been set.
     */
    protected GrFromToDateController dateController = null;

    protected GrTextField titleText = new GrTextField( 510 );
    protected ActivityComboBox activityText = new ActivityComboBox( dataWidth );
    protected ProjectComboBox projectText = new ProjectComboBox( dataWidth );
    protected ContactComboBox contactText = new ContactComboBox( dataWidth );
    protected SlotComboBox slotText = new SlotComboBox( dataWidth );
    protected ObjectiveComboBox objectiveText = new ObjectiveComboBox( dataWidth );
    protected GrTextField appointmentText = new GrTextField( 510 );
    protected GrDialogFormattedField effortHours = new GrDialogFormattedField( 40 );
    protected GrDialogFormattedField effortMinutes = new GrDialogFormattedField( 40 );
    protected JButton calculateButton = new GrButton( "Calculate" );
    protected GrDialogDatePicker dateText = new GrDialogDatePicker( 135 );
    protected JComboBox timeText = new JComboBox();
    protected GrDialogDatePicker toDateText = new GrDialogDatePicker( 135 );
    protected JComboBox toTimeText = new JComboBox();
    protected GrDescriptionControl descriptionText = new GrDescriptionControl( "Description", 510, 120 );

    //------------------------------------------------------------------------
    // constructor
    //------------------------------------------------------------------------

    public LogDetailsDialog() {

        // new record

        init();
    }

    //------------------------------------------------------------------------
    // constructor for existing object
    //------------------------------------------------------------------------

    public LogDetailsDialog( int row ) {

        // log record displayed in existing table

        this.row = row;
        // row must be assigned before init, because init passes it to the GrDetailsController.
        init();
    }

    //------------------------------------------------------------------------
    // constructor for new object from relationship
    //------------------------------------------------------------------------

    public LogDetailsDialog( DataObject masterObject ) {

        // prepare dialog to create new log from a related object

        init();
        // init runs first because controller and dateController are created there. A Mission is
        // linked through the controller's to-many target "logMission" rather than through a combo
        // box.
        if ( masterObject instanceof Mission )
            controller.setToManyTarget( "logMission", masterObject );

        else if ( masterObject instanceof Activity )
            activityText.setActivity( (Activity) masterObject );

        else if ( masterObject instanceof Project )
            projectText.setProject( (Project) masterObject );

        else if ( masterObject instanceof Objective )
            objectiveText.setObjective( (Objective) masterObject );

        else if ( masterObject instanceof Contact )
            contactText.setContact( (Contact) masterObject );

        else if ( masterObject instanceof Slot )
            slotText.setSlot( (Slot) masterObject );

        else if ( masterObject instanceof AppointmentItem ) {
            // An appointment item prefills the appointment, its slot, the duration, the start date
            // and time, and the item's objective, activity, project, contact and mission.
            appItem = (AppointmentItem) masterObject;
            app = appItem.getAppointment();
            appointmentText.setText( appItem.getFullTitle() );
            slotText.setSlot( app.getSlot() );
            // The duration is set before the start date and time, the same order that
            // displayRecord uses.
            dateController.setDuration( appItem.getDuration() );
            dateText.setDate( appItem.getStartTime() );
            timeText.setSelectedItem( appItem.getStartTime() );
            // Raising the flag stops the objective and activity listeners from overwriting the
            // values just copied. For example, setting the objective would otherwise replace the
            // activity and project with the objective's own.
            isDisplayed = true;
            objectiveText.setObjective( appItem.getObjective() );
            activityText.setActivity( appItem.getActivity() );
            projectText.setProject( appItem.getProject() );
            isDisplayed = false;
            // The flag can be lowered before the contact is set, because contactText has no
            // listener here.
            contactText.setContact( appItem.getContact() );
            controller.setToManyTarget( "logMission", appItem.getMission() );
        } else if ( masterObject instanceof Appointment ) {
            // A plain appointment supplies only its text, duration, start date and time, and slot.
            app = (Appointment) masterObject;
            appointmentText.setText( app.toString() );
            dateController.setDuration( app.getDuration() );
            dateText.setDate( app.getStartTime() );
            timeText.setSelectedItem( app.getStartTime() );
            slotText.setSlot( app.getSlot() );
        }
    }

    //------------------------------------------------------------------------
    // init
    //------------------------------------------------------------------------

    void init() {
        // Because the dialog is modal, setVisible(true) blocks the caller until the dialog is
        // disposed.
        setModal( true );
        setTitle( "Log Details" );
        initComponents();
        // Created after initComponents so that all fields exist; a row of -1 means the record is
        // not taken from the table.
        controller = new GrDetailsController( Log.class, row, this );
        augmentDialog( titleText );
        setResizable( false );
    }

    //------------------------------------------------------------------------

    protected void initComponents() {

        addGridLine( "Title:", titleText );

        // When the user picks an activity, this copies its mission and project and fills the
        // contact and slot only if they are still empty. Picking no activity changes nothing.
        activityText.addActionListener( new ActionListener() {
          public void actionPerformed( ActionEvent e ) {
              if ( isDisplayed )
                  return;
              try {
                  // The flag keeps any listener that is fired by the setters below from running
                  // its own copying. The finally block lowers it even after an exception.
                  isDisplayed = true;
                  Activity a = activityText.getActivity();
                  if ( a != null ) {
                    controller.setToManyTarget( "logMission", a.getActivityMission() );
                    projectText.setProject( a.getActivityProject() );
                    if ( contactText.getContact() == null )
                        contactText.setContact( a.getActivityContact() );
                    if ( slotText.getSlot() == null )
                        slotText.setSlot( a.getActivitySlot() );
                  }
              } catch ( Exception ex ) {
                Main.showException( "Error updating log details from activity", ex );
              } finally {
                isDisplayed = false;
              }
          }
        } );

        addGridLine( "Activity:", activityText );

        // When the user picks a project, this clears the activity and replaces the missions with
        // the project's missions. A project with no missions leaves the current missions in place.
        projectText.addActionListener( new ActionListener() {
          public void actionPerformed( ActionEvent e ) {
              if ( isDisplayed )
                  return;
              try {
                  isDisplayed = true;
                  Project p = projectText.getProject();
                  if ( p  != null ) {
                      activityText.setActivity( null );
                      List m = p.getProjectMission();
                      if ( ! GrHelper.isListEmpty( m ) )
                          controller.setToManyTarget( "logMission", m );
                  }
              } catch ( Exception ex ) {
                Main.showException( "Error updating log details from project", ex );
              } finally {
                isDisplayed = false;
              }
          }
        } );

        addGridLine( "Project:", projectText );

        addGridLine( "Contact:", contactText );

        appointmentText.setEditable( false );
        addGridLine( "Appointment:", appointmentText );

        addGridLine( "Slot:", slotText );

        // When the user picks an objective, this copies its activity and project, adds its
        // missions if any, and fills the contact only if it is empty.
        objectiveText.addActionListener( new ActionListener() {
          public void actionPerformed( ActionEvent e ) {
              if ( isDisplayed )
                  return;
              try {
                  isDisplayed = true;
                  Objective o = objectiveText.getObjective();
                  if ( o  != null ) {
                      Activity a = o.getObjectiveActivity();
                      Project p = o.getObjectiveProject();
                      List m = o.getObjectiveMission();
                      // Both combos are set once either link exists, so a null link clears its
                      // combo. For example, an objective with project P and no activity clears the
                      // activity and selects P.
                      if ( a != null || p != null) {
                          activityText.setActivity( a );
                          projectText.setProject( p );
                      }
                      if ( ! GrHelper.isListEmpty( m ) )
                          controller.setToManyTarget( "logMission", m );
                      if ( contactText.getContact() == null )
                          contactText.setContact( o.getObjectiveContact() );
                  }
              } catch ( Exception ex ) {
                Main.showException( "Error updating log details from objective", ex );
              } finally {
                isDisplayed = false;
              }
          }
        } );

        addGridLine( "Objective:", objectiveText );

        JPanel effortPanel = new JPanel();
        effortPanel.add( effortHours );
        effortPanel.add( new JPanel() );
        effortPanel.add( new JLabel( "hours" ) );
        effortPanel.add( new JPanel() );
        effortPanel.add( effortMinutes );
        effortPanel.add( new JPanel() );
        effortPanel.add( new JLabel( "minutes" ) );
        effortPanel.add( new JPanel() );
        // Splits the duration from the date controller into hours and minutes, for example 135
        // gives 2 and 15. A null or negative duration leaves the effort fields as they are.
        calculateButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                Integer duration = dateController.getDuration();
                if ( duration != null && duration >= 0 ) {
                    effortHours.setValue( duration / 60 );
                    effortMinutes.setValue( duration % 60 );
                }
            }
        } );
        effortPanel.add( calculateButton );
        addGridLine( "Effort:", effortPanel );

        JPanel datePanel = new JPanel();
        datePanel.add( dateText );
        datePanel.add( new JPanel() );
        timeText.setPreferredSize( new Dimension( 115, height ) );
        datePanel.add( timeText );
        addGridLine( "Event Start:", datePanel );

        JPanel toDatePanel = new JPanel();
        toDatePanel.add( toDateText );
        toDatePanel.add( new JPanel() );
        // The button is enabled only while the start and end values yield a duration. Only a
        // change of the end time re-evaluates this.
        toTimeText.addActionListener( new ActionListener() {
          public void actionPerformed( ActionEvent e ) {
              calculateButton.setEnabled( dateController.getDuration() != null );
          }
        } );
        toTimeText.setPreferredSize( new Dimension( 115, height ) );
        toDatePanel.add( toTimeText );
        addGridLine( "Event End:", toDatePanel );

        // Created last, once all four date and time widgets exist. The listeners above depend on
        // it.
        dateController = new GrFromToDateController( dateText, toDateText, timeText, toTimeText );

        // The description control is added to detailsPanel after every grid line, so it sits below
        // them.
        descriptionText.add( detailsPanel, detailsPanel.getConstraints() );
    }

    //------------------------------------------------------------------------

    protected void okHandler() {
        try {
            // The dialog closes only when the controller's okHandler returns true; otherwise it
            // stays open with its values. An exception is reported and also leaves it open.
            if ( controller.okHandler() )
                dispose();
        } catch ( Exception e ) {
            Main.showException( "Log save error", e );
        }
    }

    //------------------------------------------------------------------------

    protected void cancelHandler() {
        try {
            // The dialog is disposed only if the controller's cancelHandler completes without
            // throwing.
            controller.cancelHandler();
            dispose();
        } catch ( Exception e ) {
            Main.showException( "Error canceling log editing", e );
        }
    }

    //------------------------------------------------------------------------
    // populate dialog with currently selected record
    //------------------------------------------------------------------------

    public void displayRecord( DataObject rec, boolean isNewRec ) {

        // For a new record the passed object is used; otherwise rec is ignored and the Log at row
        // is read from the shared LogModel.
        Log l = (Log) ( isNewRec ? rec : LogModel.getModel().getUserObject( row ) );

        // Silences the combo listeners while fields are filled, so a stored activity does not
        // overwrite the stored project or contact. The finally block always lowers the flag.
        isDisplayed = true;

        try {
            if ( isNewRec )
                l.initNewRecord();
            titleText.setText( l.getTitle() );
            activityText.setActivity( l.getLogActivity() );
            projectText.setProject( l.getLogProject() );
            app = l.getAppointment();
            appItem = l.getAppointmentItem();
            // Shows the item's full title when an appointment item exists, else the appointment's
            // text, else clears the field.
            appointmentText.setText( app == null ? null : ( appItem == null ? app.toString() : appItem.getFullTitle() ) );
            objectiveText.setObjective( l.getLogObjective() );
            slotText.setSlot( l.getLogSlot() );
            contactText.setContact( l.getLogContact() );
            // Effort is in minutes, and null shows as zero. For example, 90 becomes 1 hour and 30
            // minutes.
            Integer effort = l.getEffort() == null ? 0 : l.getEffort();
            effortHours.setValue( effort / 60 );
            effortMinutes.setValue( effort % 60 );
            descriptionText.setDescription( l.getDescription() );
            createDate = l.getCreateDate();
            dateController.setDuration( l.getDuration() );
            dateText.setDate( l.getEventDate() );
            timeText.setSelectedItem( GrHelper.getTime( l.getEventStartTime() ) );
        } finally {
            isDisplayed = false;
        }
    }

    //------------------------------------------------------------------------
    // update record from current field values
    //------------------------------------------------------------------------

    public void saveRecord( DataObject rec ) {

        Log l = (Log) rec;

        // Writes back the create date saved by displayRecord.
        l.setCreateDate( createDate );
        l.setTitle( titleText.getText() );
        Activity a = activityText.getActivity();
        l.setLogActivity( a );
        // The task is taken from the activity's recurring task and is cleared when no activity is
        // chosen. The plan below follows the objective in the same way.
        l.setLogTask( a == null ? null : a.getActivityRecurring() );
        l.setLogProject( projectText.getProject() );
        l.setLogSlot( slotText.getSlot() );
        Objective o = objectiveText.getObjective();
        l.setLogObjective( o );
        l.setLogPlan( o == null ? null : o.getObjectivePlan() );
        l.setAppointment( app );
        l.setAppointmentItem( appItem );
        l.setLogContact( contactText.getContact() );
        // Rebuilds total minutes from both fields, for example 1 and 30 give 90. Both fields are
        // expected to hold Integer values.
        l.setEffort( ( (Integer) effortHours.getValue() ) * 60 + (Integer ) effortMinutes.getValue() );
        l.setDescription( descriptionText.getDescription() );
        l.setEventDate( dateText.getDate() );
        l.setEventStartTime( (Date) timeText.getSelectedItem() );
        l.setDuration( dateController.getDuration() );
        // Stamps the current time as the last update on every save.
        l.setLastUpdateDate( new Date() );
        // Validation runs only after every field has been copied onto the Log.
        l.validate();
    }
}

//------------------------------------------------------------------------
