/*
 * Shows a modal form for editing an existing agenda entry (an AppointmentItem) or creating a new
 * one under a given Appointment. The row constructor loads the item from the shared
 * AppointmentItemModel, and the other constructor takes only the parent. Both call init, which
 * lays out the fields and creates a GrDetailsController for that row. displayRecord copies a
 * record into the fields, and saveRecord copies the fields back and checks the duration against
 * the time the appointment has left. Listeners on the activity, project and objective boxes fill
 * in related fields. They share the inDisplay flag, so changes made by code do not set off further
 * listener runs.
 */
package fendara;

import TelvoVel.Activity;
import TelvoVel.Appointment;
import TelvoVel.AppointmentItem;
import TelvoVel.GrException;
import TelvoVel.GrHelper;
import TelvoVel.Mission;
import TelvoVel.Objective;
import TelvoVel.Project;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.cayenne.DataObject;

public class AppointmentItemDetailsDialog  extends GrGridDialog implements GrDetailsDialog
{
    /**
     * Width given to each combo box in the form.
     */
    protected static final int            dataWidth = 430;
    /**
     * True while code, not the user, is filling fields, either in displayRecord or inside a
     * listener. Each combo-box listener returns at once while it is set, so setting one box from
     * another does not cascade.
     */
    protected Boolean                     inDisplay = false;
    protected GrDetailsController         controller = null;
    protected AppointmentItemModel        model = AppointmentItemModel.getModel();
    /**
     * Stays -1 when the dialog is built for an insert, and is passed as-is to the controller.
     */
    protected int                         row = -1;

    protected Appointment                 app = null;  // Parent of the AppointmentItem
    protected AppointmentItem             appItem = null;  // The existing AppointmentItem being edited

    protected GrTextField                     titleText        = new GrTextField(510);
    protected GrTextField                     appointmentText  = new GrTextField(510);
    protected Integer                         remainingDuration = null; // Time remaining in the appointment as compared to this item
    protected GrDialogFormattedField          hoursText        = new GrDialogFormattedField(40);
    protected GrDialogFormattedField          minsText         = new GrDialogFormattedField(40);
    protected JButton                         fillDurationText = new JButton();
    /**
     * Taken from the displayed item and written back unchanged, since no form field edits the
     * order.
     */
    protected Integer                         order            = null;
    protected ContactComboBox                 contactText       = new ContactComboBox(dataWidth);
    protected ActivityComboBox                activityText      = new ActivityComboBox(dataWidth);
    protected ProjectComboBox                 projectText       = new ProjectComboBox(dataWidth);
    protected MissionComboBox                 missionText       = new MissionComboBox(dataWidth);
    protected ObjectiveComboBox               objectiveText     = new ObjectiveComboBox(dataWidth);
    protected GrDescriptionControl            descriptionText   = new GrDescriptionControl("Description",510, 100);


    /* ---------------------------------------------------------------------------------------- */
    /* This interface has two forms of the constructor.  If only the row is supplied then the   */
    /* assumption is that we are updating an existing AppointmentItem, and the data should come */
    /* from that AppointmentItem record.  If the second version of the constructor is used      */
    /* then the assumption is that it is an insert and that an appointment item will be         */
    /* created as new.  Either way, this appointment item will have a parent and that parent    */
    /* will be set when the new item is created.                                                */
    /* ---------------------------------------------------------------------------------------- */
    
    public AppointmentItemDetailsDialog(int row)
    {
        // The model row must hold an AppointmentItem; the parent appointment is read from that
        // item.
        this.row = row;
        this.appItem = (AppointmentItem)model.getUserObject(row);
        this.app = appItem.getAppointment();
        init();
        
        /* ------------------------------------------------------------ */
        /* Show the first mission of the existing item, if any.         */
        /* ------------------------------------------------------------ */
        
        List<Mission> m = appItem.getMission();
        // displayRecord never sets the value box, so for an existing item it is filled here, and
        // only with the item's first mission.
        if (!GrHelper.isListEmpty(m))  this.missionText.setMission(m.get(0));
    }


    public AppointmentItemDetailsDialog(DataObject masterObject)
    {
        // masterObject must be an Appointment or the cast throws; row stays -1, which marks an
        // insert.
        this.app = (Appointment)masterObject;
        init();
    }


    /* ---------------------------------------------------------------------------------------- */
    /* init:  Init the controller.  This controller will take care of all the record navigation */
    /*        logic that should not need to be changed from one table to the next.              */
    /* ---------------------------------------------------------------------------------------- */
    
    protected void init()
    {
        setModal(true);
        setTitle("Agenda Entry Details");
        initComponents();

        // Built after the fields are laid out; row is -1 for an insert or the edited item's model
        // row.
        controller = new GrDetailsController(AppointmentItem.class, row, this);
        this.augmentDialog(titleText);
        setResizable(false);
    }


    /* ---------------------------------------------------------------------------------------- */
    /* initComponents:  Lay out the form fields and hook up the listeners that fill in related  */
    /*        fields when an activity, project or objective is chosen.                          */
    /* ---------------------------------------------------------------------------------------- */
      
    @SuppressWarnings("serial")
    protected void initComponents()
    {
      addGridLine("Title:",titleText);

      appointmentText.setEditable(false);
      addGridLine("Appointment:",appointmentText);

      addGridLine("Contact:",contactText);

      // Choosing an activity fills title and contact only when they are empty, but always replaces
      // the project. It also replaces the value with the activity's first mission when the
      // activity has one.
      activityText.addActionListener(new ActionListener() {
          @Override public void actionPerformed(ActionEvent e)
          { 
              if (inDisplay) return;
              try {
                  inDisplay = true;
                  Activity a = activityText.getActivity();
                  if (a != null)
                      {
                      if (GrHelper.isEmpty(titleText.getText()))
                          titleText.setText(a.getTitle()); 
                      if (contactText.getContact() == null)
                          contactText.setContact(a.getActivityContact());
                      // Setting the project fires the project listener, which returns at once
                      // because inDisplay is already true.
                      projectText.setProject(a.getActivityProject());
                      List<Mission> m = a.getActivityMission();
                      if (m != null && m.size() > 0)  missionText.setMission(m.get(0));
                      }
              } catch (Exception ex)   
                 { Main.showException("Error changing agenda entry activity",ex); }
              finally { inDisplay = false; }
          }}); 
      addGridLine("Activity:",activityText);

      // Choosing a project fills an empty title and replaces the value with the project's first
      // mission. It clears the activity when that activity belongs to a different project. For
      // example, an activity under project A stays chosen when A is picked and is cleared when B
      // is picked.
      projectText.addActionListener(new ActionListener() {
          @Override public void actionPerformed(ActionEvent e)
          { 
              if (inDisplay) return;
              try {
                  inDisplay = true;
                  Project p = projectText.getProject();
                  if (p != null)
                      {
                      if (GrHelper.isEmpty(titleText.getText()))
                          titleText.setText(p.getTitle()); 
                      Activity a = activityText.getActivity();
                      if (a != null && !GrHelper.compareObjects(a.getActivityProject(),p))
                          activityText.setActivity(null);
                      List<Mission> m = p.getProjectMission();
                      if (m != null && m.size() > 0)  missionText.setMission(m.get(0));
                      }
              } catch (Exception ex)   
                 { Main.showException("Error modifying agenda entry project",ex); }
              finally { inDisplay = false; }
          }}); 
      addGridLine("Project:",projectText);

      // Choosing an objective fills only fields that are still empty: title, contact, activity,
      // project and value. Unlike the activity and project listeners, it never overwrites a choice
      // already made.
      objectiveText.addActionListener(new ActionListener() {
          @Override public void actionPerformed(ActionEvent e)
          {
              if (inDisplay) return;
              try {
                  inDisplay = true;
                  Objective o = objectiveText.getObjective();
                  if (o != null)
                      {
                      if (GrHelper.isEmpty(titleText.getText()))
                          titleText.setText(o.getTitle());
                      if (contactText.getContact() == null)
                          contactText.setContact(o.getObjectiveContact());
                      if (activityText.getActivity() == null)
                          activityText.setActivity(o.getObjectiveActivity());
                      if (projectText.getProject() == null)
                          projectText.setProject(o.getObjectiveProject());
                      if (missionText.getMission() == null)
                      {
                          List<Mission> m = o.getObjectiveMission();
                          if (!GrHelper.isListEmpty(m)) missionText.setMission(m.get(0));
                      }
                      }
              } catch (Exception ex)   
                 { Main.showException("Error changing agenda entry activity",ex); }
              finally {inDisplay = false; }
          }});
      addGridLine("Objective:",objectiveText);
      
      addGridLine("Value:",missionText);

      JPanel durationPanel = new JPanel();
      durationPanel.add(hoursText);
      durationPanel.add(new JLabel(" Hours"));
      durationPanel.add(new JPanel());
      durationPanel.add(minsText);
      durationPanel.add(new JLabel(" Minutes"));
      durationPanel.add(new JPanel());
      fillDurationText.setPreferredSize(new Dimension(200,height));
      // The button copies the appointment's remaining time, worked out in displayRecord, into the
      // hours and minutes fields.
      fillDurationText.addActionListener( new ActionListener() {
          @Override public void actionPerformed(ActionEvent e)
              { setDuration(remainingDuration); }
          });
      durationPanel.add(fillDurationText);
      addGridLine("Duration:", durationPanel);

      descriptionText.add(detailsPanel,detailsPanel.getConstraints());
    }
    
    
    /**
     * Splits a minute count into hours and minutes, e.g. 135 gives 2 and 15. The argument must not
     * be null, because unboxing null throws.
     */
    protected void setDuration(Integer duration)
    {
        hoursText.setValue(duration/60);
        minsText.setValue(duration%60);
    }
    

    /* ---------------------------------------------------------------------------------------- */
    /* okHandler:  Let the controller save the record, then store the chosen mission and close  */
    /*             the dialog.                                                                  */
    /* ---------------------------------------------------------------------------------------- */
     
    @Override protected void okHandler()
    {
        try {
            // Only when the controller's okHandler returns true are the mission stored and the
            // dialog closed; otherwise the form stays open for correction.
            if (controller.okHandler())
            {
                AppointmentItem i = (AppointmentItem)controller.rec;
                // Replaces the item's whole mission list with a one-element list holding the
                // chosen value.
                i.setMission(Collections.singletonList(missionText.getMission()));
                app.setGenerated(false);
                dispose();
            }
        } catch (Exception e) 
        { Main.showException("Error saving agenda entry details",e); }
    }
    

    @Override protected void cancelHandler()
    {
        try {
            // dispose sits in finally, so the dialog closes even if the controller's cancel
            // throws.
            controller.cancelHandler();
        } finally
        { dispose(); }
    }
    

    @Override
    public void displayRecord(DataObject rec, boolean isNewRec)
    {
      // For an existing item the record passed in is ignored, and the item loaded by the row
      // constructor is shown instead.
      AppointmentItem item = (AppointmentItem)(isNewRec ? rec : appItem);
      this.inDisplay = true;
      try {
          // A new record is first initialised from the parent appointment, so the fields below
          // show its starting values.
          if (isNewRec)
              item.initNewRecord(app);
          titleText.setText(item.getTitle());

          appointmentText.setText(app.toString());
          contactText.setContact(item.getContact());
          activityText.setActivity(item.getActivity());
          projectText.setProject(item.getProject());
          objectiveText.setObjective(item.getObjective());
          setDuration(item.getDuration());
          // The item's own duration is added back, so its current length counts as available. E.g.
          // a 120-minute appointment whose items total 90, this one 30, gives 120 - 90 + 30 = 60,
          // shown as "1 hr 0 min".
          remainingDuration = app.getDuration() - app.getItemsDuration() + item.getDuration();
          fillDurationText.setText("Remaining Time: "+(remainingDuration/60)+" hr "+(remainingDuration%60)+" min");
          order = item.getItemOrder();
          descriptionText.setDescription(item.getDescription());
      } finally 
      { inDisplay = false; }
    }
    

    /* ---------------------------------------------------------------------------------------- */
    /* saveRecord:  Write the contents of the form fields to the new or changed record.         */
    /* ---------------------------------------------------------------------------------------- */
    
    @Override
    public void saveRecord(DataObject rec)
    {
        AppointmentItem item = (AppointmentItem)rec;
        // Links the record to the dialog's parent appointment, for new and existing records alike.
        item.setAppointment(app);

        item.setTitle(titleText.getText());
        item.setLastUpdateDate(new Date());
        item.setItemOrder(order);
        item.setDescription(descriptionText.getDescription());

        // Both formatted fields must hold Integer values; 1 hour and 45 minutes give 1 * 60 + 45 =
        // 105.
        Integer duration = (Integer)hoursText.getValue() * 60 + (Integer)minsText.getValue();
        // A duration equal to the remaining time is accepted. The check runs after title, date,
        // order and description are already written to rec, so those changes are on rec when the
        // exception is thrown.
        if (duration > remainingDuration)
            throw new GrException("Agenda duration exceeds appointment duration.");
        item.setDuration(duration);
        
        item.setContact(contactText.getContact());
        item.setActivity(activityText.getActivity());
        item.setProject(projectText.getProject());
        item.setObjective(objectiveText.getObjective());
        
        // Validation runs last, after every field has been copied.
        item.validate();
     }
    
}
