/*
 * Provides a reminder editor made of a None radio button, an unlabelled yes radio button, a number
 * field and a unit combo box filled from Appointment.ReminderType. setReminder splits an Integer
 * reminder into units and type with Appointment helpers, and getReminder joins them back. A null
 * reminder means None is selected, and setControls enables the number and unit fields only while
 * the yes button is selected.
 */
package fendara;

import TelvoVel.Appointment;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Combo box with numeric field and list box of units
 */
public class ReminderComboBox extends JPanel {

	protected JRadioButton noButton = new JRadioButton("None");
	protected JRadioButton yesButton = new JRadioButton();
	protected ButtonGroup yesNoGroup = new ButtonGroup();
	protected GrFormattedTextField unitsText = new GrFormattedTextField(50);
	protected JComboBox typeText = new JComboBox();

	public ReminderComboBox() {
		// The text field's preferred height is reused so that the combo box lines up with it.
		int h = unitsText.getPreferredSize().height;
		((FlowLayout)this.getLayout()).setHgap(0);
		((FlowLayout)this.getLayout()).setVgap(0);
		yesNoGroup.add(noButton);
		noButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setControls();
			}
		});
		noButton.setFocusable(false);
		add(noButton);
		// Empty panels act as spacers between the groups of controls.
		add(new JPanel());
		yesNoGroup.add(yesButton);
		yesButton.setFocusable(false);
		yesButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setControls();
			}
		});
		add(yesButton);
		add(unitsText);
		add(new JPanel());
		typeText.setFocusable(false);
		typeText.setPreferredSize(new Dimension(90,h));
		typeText.setModel(new DefaultComboBoxModel(Appointment.ReminderType.values()));
		add(typeText);
	}

	public void setReminder(Integer reminder) {
		if (reminder == null) {
			this.noButton.setSelected(true);
			// With no reminder, the fields still show 15 minutes as a starting value, but they are
			// disabled.
			this.unitsText.setValue(15);
			this.typeText.setSelectedItem(Appointment.ReminderType.MINUTES);
		}else {
			this.yesButton.setSelected(true);
			this.unitsText.setValue(Appointment.getReminderUnits(reminder));
			this.typeText.setSelectedItem(Appointment.getReminderType(reminder));
		}
		// Needed because setSelected on a radio button does not fire the action listeners that
		// normally call setControls.
		setControls();
	}

	protected void setControls() {
		unitsText.setEnabled(this.yesButton.isSelected());
		typeText.setEnabled(this.yesButton.isSelected());
	}

	public Integer getReminder() {
		// Returns null when None is selected; otherwise the field value must be an Integer for the
		// cast to succeed.
		return this.noButton.isSelected() ? null : Appointment.getReminder((Integer)this.unitsText.getValue(), (Appointment.ReminderType)this.typeText.getSelectedItem());
	}

	/**
	 * Only the number field forwards events; changes to the radio buttons or the unit combo do not
	 * reach this listener.
	 */
	public void addActionListener(ActionListener listener) {
		this.unitsText.addActionListener(listener);
	}
}
