/*
 * Modal dialog that edits three user preferences. Each combo box is filled with its enum's values,
 * preselected from the stored preference and placed on its own grid line. On OK, the selections
 * are written back as strings, the preferences are saved, and only then is the dialog disposed.
 */
package fendara;

import javax.swing.JComboBox;

/**
 * Tools > Options: the user's time style, first day of the week and default appointment reminder.
 */
public class GrPreferencesDialog extends GrGridDialog {

    protected JComboBox timeStyleText = new JComboBox(GrPreferences.TimeStyle.values());
    protected JComboBox weekStartText = new JComboBox(GrPreferences.WeekStart.values());
    protected ReminderComboBox reminderText = new ReminderComboBox();

    public GrPreferencesDialog() {

        // Set up the dialog
        setTitle("Options");
        setModal(true);

        timeStyleText.setSelectedItem(GrPreferences.getTimeStyle());
        addGridLine("Time Style:", timeStyleText);
        weekStartText.setSelectedItem(GrPreferences.getWeekStart());
        addGridLine("First Day of Week:", weekStartText);
        reminderText.setReminder(GrPreferences.getAppReminder());
        addGridLine("Appointment Reminder:", reminderText);

        // Let parent class add the buttons
        augmentDialog(timeStyleText);

        setResizable(false);
    }

    @Override
    protected void okHandler() {
        // The reminder is read once so that a null reminder is stored as null; otherwise it is
        // stored as its decimal string.
        Integer reminder = reminderText.getReminder();
        GrPreferences.setValue("TimeStyle", ((GrPreferences.TimeStyle) timeStyleText.getSelectedItem()).name());
        GrPreferences.setValue("WeekStart", ((GrPreferences.WeekStart) weekStartText.getSelectedItem()).name());
        GrPreferences.setValue("AppReminder", reminder == null ? null : reminder.toString());
        GrPreferences.savePreferences();
        dispose();
    }

}
