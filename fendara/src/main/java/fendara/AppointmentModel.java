/*
 * Provides the one table model for appointments, with some columns computed from each Appointment
 * and the rest read through property names. It also collects the location values it sees into a
 * shared sorted set, and it keeps reminders in step: editing a row removes any pending reminder
 * whose time has not yet passed, and deleting a row drops its reminder. The inner
 * RecurringAppointmentModel holds the recurring series. It generates their appointments into this
 * table up to a given date. Right before each save, it strips trailing generated appointments, so
 * only the first date of a generated run is stored as a place holder.
 */
package fendara;

import TelvoVel.Appointment;
import TelvoVel.GrDuration;
import TelvoVel.GrHelper;
import TelvoVel.RecurringAppointment;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TreeSet;

import org.apache.cayenne.DataObject;
import org.apache.cayenne.query.SelectQuery;

public class AppointmentModel extends GrTableModel implements GrModel
{
  protected GregorianCalendar               cal                 = new GregorianCalendar();
  /**
   * All column arrays run in parallel by column index and must each have fourteen entries. A null
   * in propertyNames marks a computed column that getValueAt and getColumnClass handle themselves.
   */
  public static String[]                    columnNames         = {"Date", "Starts", "End Date", "Ends", "Duration", "Title", "Frequency", "Location", "Slot", "Reminder", "Description", "Update Date", "References", "Appointment Items"};
  protected static boolean[]                editableColumns     = {false, false, false, false, false, true, false, true, false, false, false, false, false, false};
  public static boolean[]                   visibleColumns      = {true, true, false, true, false, true, true, true, true, false, false, false, false, false};
  protected static boolean[]                searchable          = {false, false, false, false, false, true, false, true, false, false, true, false, true, false};
  public static int[]                       maxWidth            = {115, 90, 115, 90, 90, 0, 0, 0, 0, 0, 0, 105, 0, 105};
  public static int[]                       preferredWidth      = {95, 40, 95, 40, 90, 120, 120, 120, 120, 90, 120, 95, 120, 120};
  public static int[]                       fieldType           = {DATE, TIME, DATE, TIME, TEXT, TEXT, TEXT, TEXT, TEXT, TEXT, TEXT, DATE, TEXT, TEXT};
  protected static String[]                 propertyNames       = {null, null, null, null, "duration", "title", null, "location", "slot", null, "description", "lastUpdateDate", "references", "appointmentItems"};
  public static ColumnFilterType[]          columnFilters       = {ColumnFilterType.DATE, ColumnFilterType.NONE, ColumnFilterType.NONE, ColumnFilterType.NONE, ColumnFilterType.NONE, ColumnFilterType.PATTERN, ColumnFilterType.LIST, ColumnFilterType.LIST, ColumnFilterType.LIST, ColumnFilterType.PATTERN, ColumnFilterType.PATTERN, ColumnFilterType.DATE, ColumnFilterType.PATTERN, ColumnFilterType.NONE};
  /**
   * The singleton instance and the location set are static, so every caller of getModel shares
   * them.
   */
  protected static AppointmentModel         model               = null;
  /**
   * Sorted set of every location seen. It starts with an empty string so a blank choice is always
   * offered.
   */
  protected static TreeSet                  locations           = null;
  protected RecurringAppointmentModel       recurringModel      = null;

  private AppointmentModel()
  {
    super(Appointment.class, "appointmentDate", true, columnNames, editableColumns, propertyNames);
    recurringModel = new RecurringAppointmentModel();
  }

  /**
   * Creates the location set and the model on first use only; later calls return the same
   * instance.
   */
  public static AppointmentModel getModel()
  {
    if (locations == null)
    {
      locations = new TreeSet();
      locations.add("");
    }
    if (model == null)
      model = new AppointmentModel();
    return model;
  }

  public RecurringAppointmentModel getRecurringModel()
  {
    return recurringModel;
  }

  /**
   * Computed columns: "Date" and "Starts" both show the start time, while "End Date" and "Ends"
   * both show the end time, because both names begin with "End". Frequency comes from the linked
   * recurring series, if any. Any exception yields null, so a broken row shows blanks instead of
   * failing to render.
   */
  public Object getValueAt(int row, int column)
  {
    try
    {
      if (propertyNames[column] == null)
      {
        Appointment app = (Appointment)getUserObject(row);
        Object value = null;
        if (columnNames[column].equals("Starts") || columnNames[column].equals("Date"))
          value = app.getStartTime();
        else if (columnNames[column].startsWith("End"))
          value = app.getEndTime();
        else if (columnNames[column].equals("Frequency"))
        {
          RecurringAppointment recApp = app.getRecurringAppointment();
          if (recApp != null)
            value = recApp.getFrequencyString();
        }
        else if (columnNames[column].equals("Reminder"))
          value = app.getReminderString();
        return value;
      }
      return super.getValueAt(row, column);
    }
    catch (Exception e)
    {
      return null;
    }
  }

  /**
   * Writes only when the new value differs from the current one, so re-entering the same value
   * leaves the appointment's generated flag alone. A real edit clears the flag, so the appointment
   * stays when generated dates are stripped before a save.
   */
  public void setValueAt(Object value, int row, int column)
  {
    Object oldValue = getValueAt(row, column);
    try
    {
      if (!GrHelper.compareObjects(value, oldValue))
      {
        super.setValueAt(value, row, column);
        if (propertyNames[column].equals("location") && value != null)
          locations.add(value);
        Appointment app = (Appointment)getUserObject(row);
        app.setGenerated(false);
      }
    }
    catch (Exception e)
    {
      Main.showException("Error updating value", e);
    }
  }

  /**
   * add reminders where the reminder time has passed
   */
  public Boolean addReminders()
  {
    // Returns true if at least one reminder was added. Appointments that already have a reminder
    // in ReminderModel are skipped, so repeated calls add no duplicates.
    Boolean added = false;
    ReminderModel rm = ReminderModel.getModel();
    Date now = new Date();
    for (int i=0; i<getRowCount(); ++i)
    {
      Appointment app = (Appointment)getUserObject(i);
      Date rt = app.getReminderTime();
      if (rt != null && rt.before(now) && rm.getReminder(app) == null)
      {
        Reminder r = new Reminder(app, null, null, app.getStartTime());
        rm.addRow(r);
        added = true;
      }
    }
    return added;
  }

  /**
   * Every computed column reports String as its class, whatever type getValueAt actually returns
   * for it.
   */
  public Class getColumnClass(int column)
  {
    if (propertyNames[column] == null)
      return String.class;
    return super.getColumnClass(column);
  }

  /**
   * Duration is stored as an Integer and shown through a GrDuration object. Every location read
   * for display is added to the shared set, which fills it as rows are rendered.
   */
  protected Object getField(String property, DataObject obj)
  {
    Object value = super.getField(property, obj);
    if (property.equals("duration"))
      value = GrDuration.getDurationObject((Integer)value);
    if (property.equals("location") && value != null)
      locations.add(value);
    return value;
  }

  /**
   * A reminder time of null or in the future means the reminder has not fired yet. Any pending
   * reminder is then removed, and the saved period is set again.
   */
  public void updateRow(int row)
  {
    super.updateRow(row);
    Appointment app = (Appointment)getUserObject(row);
    app.setGenerated(false);                              //appointment is no longer treated as generated
    Date reminderTime = app.getReminderTime();   //was any reminder date set?
    if (reminderTime == null || reminderTime.after(new Date()))
    {
      Integer reminder = app.getReminderPeriod();   //postpone the reminder by resetting the period
      ReminderModel rm = ReminderModel.getModel();
      rm.removeObject(app); //remove any existing reminder if it exists
      app.setReminderPeriod(reminder);
    }
  }

  /**
   * The reminder is removed before the row, while getUserObject(row) still returns this
   * appointment.
   */
  public void removeRow(int row)
  {
    ReminderModel rm = ReminderModel.getModel();
    rm.removeObject(getUserObject(row));  //remove any associated reminder
    super.removeRow(row);
  }

  public ColumnFilterType getColumnFilterType(int column)
  {
    return columnFilters[column];
  }

  public boolean isVisible(int column)
  {
    return visibleColumns[column];
  }

  public boolean isSearchable(int column)
  {
    return searchable[column];
  }

  public int getMaxWidth(int column)
  {
    return maxWidth[column];
  }

  public int getPreferredWidth(int column)
  {
    return preferredWidth[column];
  }

  public int getFieldType(int column)
  {
    return fieldType[column];
  }

  public String getClassName()
  {
    return entity.getSimpleName();
  }

  public Class getEntity()
  {
    return entity;
  }

  /**
   * Rows sort by the "Date" column in ascending order.
   */
  public String getSortColumn()
  {
    return "Date";
  }

  public boolean isAscending()
  {
    return true;
  }

  public TreeSet getLocations()
  {
    return locations;
  }

  public String getAliasName()
  {
    return "Appointment";
  }

  /**
   * Holds all recurring series, loaded once when the model is built. It creates, deletes and trims
   * the appointments generated from them.
   */
  protected class RecurringAppointmentModel
  {
    protected List<RecurringAppointment> recurringApps = null;

    public RecurringAppointmentModel()
    {
      SelectQuery q = new SelectQuery(RecurringAppointment.class);
      // The query is run only here, so series added elsewhere are tracked only if they go through
      // addAppointment.
      recurringApps = (List<RecurringAppointment>)context.performQuery(q);

      //before the model is saved, remove all generated appointments from the visible table
      MainFrame.getController().saveAction.addPropertyChangeListener(new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
          if (evt.getPropertyName().equals("beforeSave"))
            removeGeneratedAppointments();
        }
      });
    }

    public RecurringAppointment addAppointment()
    {
      RecurringAppointment app = (RecurringAppointment)context.createAndRegisterNewObject(RecurringAppointment.class);
      app.initNewRecord();
      recurringApps.add(app);
      return app;
    }

    public void deleteAppointment(RecurringAppointment app)
    {
      recurringApps.remove(app);
      context.deleteObject(app);
    }

    public Boolean isActive(RecurringAppointment app)
    {
      return recurringApps.contains(app);
    }

    /**
     * check the recurring appointment for actual data after the modified date
     */
    public Boolean hasDependants(RecurringAppointment recApp, Date fromDate)
    {
      // Shows an error message itself before it returns true, so callers only need to stop. Only
      // appointments starting at or after fromDate are checked.
      List<Appointment> apps = recApp.getAppointments();
      for (Appointment app: apps)
      {
        if (!app.getStartTime().before(fromDate) && app.hasDependants())
        {
          Main.showErrorMessage("Recurring appointment has actual data", "Error modifying recurring appointment");
          return true;
        }
      }
      return false;
    }

    /**
     * check the recurring appointment for dates after the modified date
     */
    public Boolean hasSeries(RecurringAppointment recApp, Date fromDate)
    {
      // Generated appointments do not count; only dates at or after fromDate that were created or
      // edited as real appointments do.
      List<Appointment> apps = recApp.getAppointments();
      for (Appointment app: apps)
      {
        if (!app.getStartTime().before(fromDate) && !app.isGenerated())
          return true;
      }
      return false;
    }

    /**
     * remove dates after the modified date
     */
    public void deleteAppointments(RecurringAppointment recApp, Date fromDate)
    {
      // The loop walks a copy, so the rows removed during it do not affect the list being
      // iterated.
      List<Appointment> apps = new ArrayList<Appointment>(recApp.getAppointments());
      Date lastDate = null;
      Boolean deleted = false;
      for (Appointment app: apps)
      {
        Date date = app.getStartTime();
        if (!date.before(fromDate))
        {
          removeRow(getRow(app));
          deleted = true;
        }
        else if (lastDate == null || lastDate.before(date))
          lastDate = date;
      }

      // A series with no dates left is deleted. Otherwise, if anything was removed, the latest
      // start still before fromDate becomes both the last appointment and the end date. For
      // example, with starts on days 1, 8 and 15 and fromDate on day 10, day 15 is removed and day
      // 8 becomes the end.
      if (recApp.getAppointments().size() == 0)
        deleteAppointment(recApp);  //remove if no dates
      else if (deleted)
      {
        recApp.setLastAppointment(lastDate);
        recApp.setEndDate(lastDate);
      }
    }

    /**
     * remove the trailing generated appointments of each series
     */
    public void removeGeneratedAppointments()
    {
      // Walks each series from the end of its list backwards and removes generated appointments
      // until it reaches a non-generated one or the first entry. The last appointment is then
      // moved back to the start time of the kept entry.
      for (RecurringAppointment recApp: recurringApps)
      {
        List<Appointment> apps = new ArrayList<Appointment>(recApp.getAppointments());
        Boolean hasGenerated = false;
        for (int i=apps.size()-1; i>=0; --i)
        {
          Appointment app = apps.get(i);
          // Index 0 is kept even if it was generated, so each series keeps at least one stored
          // date to continue from.
          if (!app.isGenerated() || i==0)  //always keep first series date as a place holder
          {
            if (hasGenerated)
            {
              recApp.setLastAppointment(app.getStartTime());
              hasGenerated = false;
            }
            break;
          }
          removeRow(getRow(app));
          hasGenerated = true;
        }
      }
    }

    /**
     * create the real appointments from the recurring series until the specified date
     */
    public void createAppointments(Date untilDate)
    {
      // Generation adds rows, so the save action's enabled state is recorded here and restored at
      // the end.
      Boolean saveStatus = MainFrame.getController().saveAction.isEnabled();
      for (RecurringAppointment recApp: recurringApps)
      {
        if (!recApp.hasAllInstances(untilDate))
        {
          Date lastDate = recApp.getLastAppointment();
          Date nextDate;
          // Each pass derives the next date from the previous one. Because the test comes after
          // the body, one appointment past untilDate is also created. For example, a weekly series
          // last on day 1 with untilDate day 10 gets days 8 and 15 before it stops.
          do
          {
            nextDate = recApp.calculateNextDate(lastDate);
            // A null next date means the series has no more dates, and its last appointment is set
            // to its end date.
            if (nextDate != null)
            {
              Appointment app = null;
              try
              {
                app = (Appointment)context.createAndRegisterNewObject(Appointment.class);
                app.initNewRecord();
                app.setAppointmentDate(nextDate);
                app.setAppointmentTime(recApp.getStartTime());
                app.setTimeZone(recApp.getTimeZone());
                app.setTitle(recApp.getTitle());
                app.setDescription(recApp.getDescription());
                app.setReferences(recApp.getReferences());
                app.setDuration(recApp.getDuration());
                app.setReminderPeriod(recApp.getReminderPeriod());
                app.setLocation(recApp.getLocation());
                app.setSlot(recApp.getSlot());
                app.setRecurringAppointment(recApp);
                app.setGenerated(true);
                addRow(app);
                recApp.setLastAppointment(nextDate);
                lastDate = nextDate;
              }
              catch (Exception e)
              {
                // The half-built appointment is deleted from the context, and the whole run stops,
                // including the remaining series.
                if (app != null)
                {
                  context.deleteObject(app);
                  Main.showException("Error generating appointment series", e);
                  return;
                }
              }
            }
            else
              recApp.setLastAppointment(recApp.getEndDate());
          }
          while (nextDate != null && !nextDate.after(untilDate));
        }
      }
      MainFrame.getController().saveAction.setEnabled(saveStatus);
    }
  }
}
