/*
 * Links a from date picker and time combo to a to date picker and time combo through a duration in
 * minutes. A change to the from date or time enables the to controls, snaps the from selection to
 * its half-hour slot, and rebuilds the to time list with setToTimeModel so that the end keeps the
 * current duration. A change to the to date or time recomputes the duration from the from value
 * and rejects an end before the start. Both listeners share the inTimeChange flag, so the
 * selection changes they make themselves return early instead of re-entering. The renderers read
 * showDuration to decide whether to tag to times with an offset.
 */
package fendara;

import TelvoVel.GrHelper;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.jdesktop.swingx.JXDatePicker;

/**
 * From To Date Controller
 * Keeps the from/to date pickers and time combo boxes in sync with the duration
 * 
 */

public class GrFromToDateController {

	protected JXDatePicker fromDateText;

	protected JXDatePicker toDateText;

	protected JComboBox fromTimeText;

	protected JComboBox toTimeText;

	/**
	 * Minutes between start and end. It stays null until the first from event sets it to 0, or
	 * until setDuration is called; setToTimeModel unboxes it, so it must be set before that method
	 * runs.
	 */
	protected Integer duration = null;

	/**
	 * Shared by every instance and built only once, on the first construction: 48 half-hour
	 * entries starting at GrHelper.getDayStart of that moment. Every from combo uses this same
	 * model.
	 */
	protected static DefaultComboBoxModel timeModel = null;

	/**
	 * Pattern from the GrPreferences time style, used by the renderers and by the editor fields.
	 */
	protected SimpleDateFormat timeFormat;

	/**
	 * Entry i reads as i times 30 minutes, so the 48 labels run from 0 to 23.5 h and line up with
	 * the 48 to slots.
	 */
	protected static String[] toDuration = {"0 min", "30 min", "1 h", "1.5 h", "2 h", "2.5 h", "3 h", "3.5 h", "4 h", "4.5 h",
	    "5 h", "5.5 h", "6 h", "6.5 h", "7 h", "7.5 h", "8 h", "8.5 h", "9 h", "9.5 h", "10 h", "10.5 h", "11 h", "11.5 h", "12 h",
	    "12.5 h", "13 h", "13.5 h", "14 h", "14.5 h", "15 h", "15.5 h", "16 h", "16.5 h", "17 h", "17.5 h", "18 h", "18.5 h", "19 h",
	    "19.5 h", "20 h", "20.5 h", "21 h", "21.5 h", "22 h", "22.5 h", "23 h", "23.5 h"};

	/**
	 * Set while a listener updates the other controls, so the action events that those updates
	 * fire return at once.
	 */
	protected Boolean inTimeChange = false;

	/**
	 * True when the to list starts at the from time (duration under a day), so a slot's index is
	 * its offset; the renderer then appends the toDuration label.
	 */
	protected Boolean showDuration = true;

	public GrFromToDateController(JXDatePicker fromDateText, JXDatePicker toDateText, JComboBox fromTimeText, JComboBox toTimeText) {
		
		// One listener instance serves the from combo, its editor and the from date picker.
		FromTimeActionListener fromTimeListener = new FromTimeActionListener();
		ToTimeActionListener toTimeListener = new ToTimeActionListener();
		timeFormat = new SimpleDateFormat(GrPreferences.getTimeStyle().getFormat());
		if (timeModel == null) {
			timeModel = new DefaultComboBoxModel();
			Date time = GrHelper.getDayStart(new Date());
			for (int i = 0; i < 48; i++) {
				timeModel.addElement(time);
				time = GrHelper.addMinutes(time, 30);
			}
		}
		fromTimeText.setModel(timeModel);
		fromTimeText.setSelectedIndex(14);
		// Leaves the from time empty, so FromTimeActionListener returns early until a time is
		// picked.
		fromTimeText.setSelectedItem(null);
		fromTimeText.setRenderer(new TimeComboBoxRenderer(true));
		fromTimeText.setEditor(new TimeComboBoxEditor(fromTimeText, fromTimeListener));
		fromTimeText.addActionListener(fromTimeListener);
		fromTimeText.setEditable(true);
		this.fromTimeText = fromTimeText;
		fromDateText.addActionListener(fromTimeListener);
		this.fromDateText = fromDateText;
		// The to controls stay disabled and empty until a valid from date and time reach
		// FromTimeActionListener, which enables them.
		toDateText.setEnabled(false);
		toDateText.setDate(null);
		toDateText.addActionListener(toTimeListener);
		this.toDateText = toDateText;
		toTimeText.setEnabled(false);
		toTimeText.setRenderer(new TimeComboBoxRenderer(false));
		toTimeText.setEditor(new TimeComboBoxEditor(toTimeText, toTimeListener));
		toTimeText.addActionListener(toTimeListener);
		toTimeText.setEditable(true);
		this.toTimeText = toTimeText;
	}

	public void setDuration(Integer duration) {

		this.duration = duration;
	}

	public Integer getDuration() {

		return duration;
	}

	/**
	 * The combo item is cast to Date, so an editor must commit Date values; GrHelper.getDateTime
	 * combines it with the picker date.
	 */
	protected Date getFromDateTime() {

		return GrHelper.getDateTime(fromDateText.getDate(), (Date) fromTimeText.getSelectedItem());
	}

	/**
	 * Rebuilds the to list as 48 half-hour slots. Under one day the list starts at the from time
	 * and the index is duration % 1440 / 30; for example 90 minutes gives index 3, which is
	 * labelled "1.5 h". From one day up, it starts at GrHelper.getDayStart of the end and the
	 * index is hours * 2 + minutes / 30; an end at 14:45 gives 29.
	 */
	protected void setToTimeModel() {

		Date from = getFromDateTime();
		Date toTime = GrHelper.getEndTime(from, duration);
		Date elem;
		if (duration < 1440) {
			elem = from;
			showDuration = true;
		} else {
			elem = GrHelper.getDayStart(toTime);
			showDuration = false;
		}
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		for (int i = 0; i < 48; i++) {
			model.addElement(elem);
			elem = GrHelper.addMinutes(elem, 30);
		}
		toTimeText.setModel(model);
		toTimeText.setSelectedIndex(showDuration ? ((duration % 1440 / 30)) : (GrHelper.getHours(toTime) * 2 + GrHelper
		    .getMinutes(toTime) / 30));
		// An end between slots is selected as an off-list item. For example, from 9:00 with
		// duration 45 gives index 1 (9:30); that differs from the end, so the exact end replaces
		// it.
		if (toTime.compareTo((Date) toTimeText.getSelectedItem()) != 0) {
			toTimeText.setSelectedItem(toTime);
		}
	}

	protected class FromTimeActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {

			try {
				// Does nothing while the guard is set or while either part of the from value is
				// missing.
				if (inTimeChange || fromTimeText.getSelectedItem() == null || fromDateText.getDate() == null) {
					return;
				}
				inTimeChange = true;
				toTimeText.setEnabled(true);
				toDateText.setEnabled(true);
				if (duration == null) {
					// Defaults to 0, so the first pick puts the end at the start.
					duration = 0;
				}
				Date fromTime = getFromDateTime();
				int hours = GrHelper.getHours(fromTime);
				int mins = GrHelper.getMinutes(fromTime);
				// Snaps to the half-hour slot. A typed 9:40 gives 9 * 2 + 40 / 30 = 19 (the 9:30
				// slot), and because 40 % 30 is not 0 the exact 9:40 is then selected as an
				// off-list item.
				fromTimeText.setSelectedIndex(hours * 2 + mins / 30);
				if (mins % 30 != 0) {
					fromTimeText.setSelectedItem(fromTime);
				}
				Date to = GrHelper.getEndTime(fromTime, duration);
				// The to picker follows the end date before the to list is rebuilt.
				toDateText.setDate(to);
				setToTimeModel();
			} catch (Exception ex) {
				Main.showException("From Time action error", ex);
			} finally {
				// Clears the guard even after an exception or an early return.
				inTimeChange = false;
			}
		}
	}

	/**
	 * Handles the to picker and the to combo. A picker event joins the new to date with the
	 * selected to time. A combo event takes the selected item as a full date-time.
	 */
	protected class ToTimeActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {

			if (inTimeChange) {
				return;
			}
			try {
				inTimeChange = true;
				Object source = e.getSource();
				Date fromTime = getFromDateTime();
				Date toDate = toDateText.getDate();
				Date toTime;
				if (source.equals(toDateText)) {
					toTime = GrHelper.getDateTime(toDate, (Date) toTimeText.getSelectedItem());
				} else {
					toTime = (Date) toTimeText.getSelectedItem();
					// A value earlier than the list's first slot, such as a time parsed by the
					// time-only editor, is treated as a time of day and joined with the to date.
					if (toTime.before((Date) toTimeText.getModel().getElementAt(0))) {
						toTime = GrHelper.getDateTime(toDate, (Date) toTimeText.getSelectedItem());
					}
					toDateText.setDate(toTime);
				}
				// On an end before the start, an error is shown. A picker event resets the picker
				// from the selected to time; a combo event resets the combo to slot 0 and the
				// duration to 0. The duration is not recomputed.
				if (toTime.before(fromTime)) {
					Main.showErrorMessage("Negative duration is not allowed.", "Duration Error");
					if (source.equals(toDateText)) {
						toDateText.setDate((Date) toTimeText.getSelectedItem());
					} else {
						toTimeText.setSelectedIndex(0);
						duration = 0;
					}
					return;
				}
				// The list is rebuilt after the new duration is set, so the slot offsets and
				// labels match it.
				duration = GrHelper.getDiffMinutes(fromTime, toTime);
				setToTimeModel();
			} catch (Exception ex) {
				Main.showException("To Time setting error", ex);
			} finally {
				inTimeChange = false;
			}
		}
	}

	/**
	 * Draws one time per row with timeFormat, using the list's selection colours for selected
	 * rows.
	 */
	protected class TimeComboBoxRenderer extends JLabel implements ListCellRenderer {

		protected Boolean renderFromTime = null;

		public TimeComboBoxRenderer(boolean from) {

			renderFromTime = from;
		}

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

			Date time = (Date) value;
			try {
				if (isSelected) {
					setBackground(list.getSelectionBackground());
					setForeground(list.getSelectionForeground());
				} else {
					setBackground(list.getBackground());
					setForeground(list.getForeground());
				}
				String text = timeFormat.format(time);
				// Only to combos with showDuration add the offset; for example index 3 shows the
				// time followed by "(1.5 h)".
				if (!renderFromTime && showDuration) {
					text += "(" + toDuration[index] + ")";
				}
				setText(text);
			} catch (Exception e) {
			}
			return this;
		}
	}

	/**
	 * Uses a JFormattedTextField with timeFormat as the combo editor. Action listeners are
	 * registered on the field, so pressing Enter there fires the combo's time listener. The editor
	 * listens for focus on both the combo and the field.
	 */
	protected class TimeComboBoxEditor implements ComboBoxEditor, FocusListener {

		protected JFormattedTextField f = null;

		protected Boolean keyTyped = false;

		protected ActionListener listener = null;

		protected JComboBox comboBox = null;

		public TimeComboBoxEditor(JComboBox comp, ActionListener actionListener) {

			listener = actionListener;
			comboBox = comp;
			f = new JFormattedTextField(timeFormat);
			comp.addFocusListener(this);
			f.addFocusListener(this);
		}

		@Override
		public Component getEditorComponent() {

			return f;
		}

		@Override
		public void setItem(Object anObject) {

			f.setValue(anObject);
		}

		@Override
		public Object getItem() {

			return f.getValue();
		}

		@Override
		public void selectAll() {

			f.selectAll();
			// Besides selecting the text, it also moves focus to the field.
			f.requestFocus();
		}

		@Override
		public void addActionListener(ActionListener l) {

			f.addActionListener(l);
		}

		@Override
		public void removeActionListener(ActionListener l) {

			f.removeActionListener(l);
		}

		@Override
		public void focusGained(FocusEvent e) {
		}

		/**
		 * If the typed text still formats to the current value, nothing happens. Otherwise a valid
		 * edit is committed and an invalid one is left in place. Exceptions are ignored.
		 */
		@Override
		public void focusLost(FocusEvent e) {

			try {
				String current = f.getText();
				String value = f.getFormatter().valueToString(f.getValue());
				if (GrHelper.compareObjects(current, value)) {
					return;
				}
				if (f.isEditValid()) {
					f.commitEdit();
				}
			} catch (Exception ex) {
			}
		}
	}
}
