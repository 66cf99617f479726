/*
 * Adds two reminders for one appointment. The reminder list grows by a single row, and the
 * appointment's reminder period stays 15.
 */
package fendara;

import static org.junit.Assert.assertEquals;

import TelvoVel.Appointment;

import java.util.Date;

import org.junit.Test;

/** The Reminder dialog's list: a new reminder for an object replaces its old one. */
public class ReminderModelTest {

    @Test
    public void replacingAnAppointmentsReminderKeepsItsReminderPeriod() throws Exception {
        TestDatabase.open();
        Appointment app = MainFrame.getContext().newObject(Appointment.class);
        app.initNewRecord();
        app.setTitle("Dentist");
        app.setReminderPeriod(15);
        ReminderModel reminders = ReminderModel.getModel();
        int rows = reminders.getRowCount();

        reminders.addObject(app, "In 15 minutes", new Date());
        // The second reminder for the same appointment replaces the first, so the net change is
        // one row.
        reminders.addObject(app, "Now", new Date());

        assertEquals(rows + 1, reminders.getRowCount());
        assertEquals(Integer.valueOf(15), app.getReminderPeriod());
    }
}
