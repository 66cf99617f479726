/*
 * Modal dialog for editing a Mission, titled "Value Details", with title, status and importance on
 * the left and read-only path and dates on the right. When the user changes the status away from
 * the status loaded with the record, the status date is set to now and becomes editable. The
 * isDisplayed flag and oldStatus are shared between displayRecord and the combo listener, so
 * filling in the controls never counts as a user change. saveRecord writes every control back,
 * stamps the update time and validates.
 */
package fendara;

import TelvoVel.Mission;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.apache.cayenne.DataObject;
import org.jdesktop.swingx.JXDatePicker;

/**
 * Used for maintaining a Value (Mission).
 */
public class MissionDetailsDialog extends GrGridDialog implements GrDetailsDialog {
	protected MissionDetailsController controller = null;
	protected GrTreeTableNode node = null;
	/**
	 * True only while displayRecord fills in the controls, so the status listener ignores the
	 * selections it makes.
	 */
	protected Boolean isDisplayed = false;
	/**
	 * Status loaded with the record; selecting this status again does not restamp the status date.
	 */
	protected Mission.StatusType oldStatus = null;

	protected JTextField titleText = new GrTextField(310);
	protected JComboBox statusText = new GrComboBox(115);
	protected JComboBox importanceText = new GrComboBox(115);
	protected GrDescriptionControl descriptionText = new GrDescriptionControl("Description", 310, 140);
	protected JTextField fullPathText = new GrTextField(260);
	protected JXDatePicker createDateText = new GrDialog.GrDialogDatePicker(130);
	protected JXDatePicker statusDateText = new GrDialog.GrDialogDatePicker(130);

	public MissionDetailsDialog(GrTreeTableNode node) {
		this.node = node;
		setTitle("Value Details");
		setModal(true);
		initComponents();
		controller = new MissionDetailsController(node, this);
		augmentDialog(titleText);
		setResizable(false);
	}

	protected void initComponents() {
		GridBagConstraints c = detailsPanel.getConstraints();
		// Anchors both side panels to the top, so the shorter column does not center vertically.
		c.anchor = GridBagConstraints.PAGE_START;

		// add left-side panel
		GrGridPanel leftPanel = new GrGridPanel();
		leftPanel.addGridLine("Title:", titleText);
		statusText.setModel(new DefaultComboBoxModel(Mission.StatusType.values()));
		statusText.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Example: a record loads with status A and the user picks B, so the date becomes
				// now and the field becomes editable. Switching back to A then leaves that date in
				// place.
				if(!isDisplayed && !statusText.getSelectedItem().equals(oldStatus)) {
					statusDateText.setDate(new Date());
					// Unlocks the status date, which initComponents made read-only.
					statusDateText.setEditable(true);
				}
			}
		});
		leftPanel.addGridLine("Status:", statusText);
		importanceText.setModel(new DefaultComboBoxModel(Mission.ImportanceType.values()));
		leftPanel.addGridLine("Importance:", importanceText);
		descriptionText.add(leftPanel, leftPanel.getConstraints());
		detailsPanel.add(leftPanel, c);

		// add right-side panel
		GrGridPanel rightPanel = new GrGridPanel();
		fullPathText.setEditable(false);
		rightPanel.addGridLine("Parent Value:", fullPathText);
		createDateText.setEditable(false);
		rightPanel.addGridLine("Create Date:", createDateText);
		statusDateText.setEditable(false);
		rightPanel.addGridLine("Status Date:", statusDateText);
		detailsPanel.add(rightPanel, c);
	}

	@Override protected void okHandler() {
		try {
			if(controller.okHandler()) {
				dispose();
			}
		} catch (Exception e) {
			Main.showException("Value save error", e);
		}
	}

	@Override protected void cancelHandler() {
		try {
			controller.cancelHandler();
			dispose();
		} catch (Exception e) {
			Main.showException("Error canceling edit operations", e);
		}
	}

	@Override
	public void displayRecord(DataObject rec, boolean isNewRec) {
		// A new record comes from rec; otherwise the node's own Mission is shown and rec is
		// ignored.
		Mission m = (Mission) (isNewRec ? rec : node.getUserObject());
		isDisplayed = true;
		try {
			if(isNewRec) {
				m.initNewRecord();
			}
			titleText.setText(m.getTitle());
			GrTreeTableNode parent = (GrTreeTableNode) node.getParent();
			if(parent.getUserObject() instanceof Mission) {
				fullPathText.setText(parent.getFullPath());
			}
			descriptionText.setDescription(m.getDescription());
			createDateText.setDate(m.getCreateDate());
			statusDateText.setDate(m.getStatusChangeDate());
			// valueOf accepts only an exact constant name and throws IllegalArgumentException for
			// any other stored text.
			oldStatus = Mission.StatusType.valueOf(m.getStatus());
			// setSelectedItem fires the combo's action listener, which returns early because
			// isDisplayed is still true.
			statusText.setSelectedItem(oldStatus);
			importanceText.setSelectedItem(Mission.ImportanceType.valueOf(m.getImportance()));
		} finally {
			// The flag is reset even if filling the controls throws, so later user changes are
			// still detected.
			isDisplayed = false;
		}
	}

	@Override
	public void saveRecord(DataObject rec) {
		Mission m = (Mission) rec;
		// The create date is written back from a read-only picker, so it keeps the value that was
		// displayed.
		m.setCreateDate(createDateText.getDate());
		m.setStatusChangeDate(statusDateText.getDate());
		m.setLastUpdateDate(new Date());
		m.setTitle(titleText.getText());
		m.setDescription(descriptionText.getDescription());
		// displayRecord reads these strings back with valueOf, which accepts only a constant's
		// name.
		m.setStatus(statusText.getSelectedItem().toString());
		m.setImportance(importanceText.getSelectedItem().toString());
		m.validate();
	}
}
