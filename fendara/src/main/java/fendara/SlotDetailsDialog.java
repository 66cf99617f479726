/*
 * A modal form for editing one Slot held by a tree node. The widgets are built first, and then a
 * GrDetailsController is created with this dialog, which supplies the displayRecord and saveRecord
 * callbacks that move values between a Slot and the fields. OK and Cancel delegate to the
 * controller. The dialog closes on OK only when the controller's okHandler returns true, and stays
 * open if it returns false or throws.
 */
package fendara;

import TelvoVel.Slot;

import java.util.Date;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.apache.cayenne.DataObject;
import org.jdesktop.swingx.JXDatePicker;

/**
 * Used for maintaining a time Slot.
 */
public class SlotDetailsDialog extends GrGridDialog implements GrDetailsDialog {
	protected GrDetailsController controller = null;
	protected GrTreeTableNode node = null;

	protected JTextField titleText = new GrTextField(310);
	protected JTextField fullPathText = new GrTextField(310);
	protected JComboBox statusText = new GrComboBox(115);
	protected JComboBox typeText = new GrComboBox(115);
	protected JXDatePicker createDateText = new GrDialog.GrDialogDatePicker(130);
	protected JXDatePicker updateDateText = new GrDialog.GrDialogDatePicker(130);

	public SlotDetailsDialog(GrTreeTableNode node) {
		this.node = node;
		setTitle("Slot Details");
		setModal(true);
		initComponents();
		// Created only after initComponents, so every field exists before the controller is handed
		// this dialog.
		controller = new GrDetailsController(Slot.class, node, this);
		augmentDialog(titleText);
		setResizable(false);
	}

	protected void initComponents() {
		addGridLine("Title:", titleText);
		fullPathText.setEditable(false);
		addGridLine("Parent Slot:", fullPathText);
		// The combo lists every StatusType constant. displayRecord selects one with valueOf on the
		// stored string, and saveRecord writes back the selected item's toString.
		statusText.setModel(new DefaultComboBoxModel(Slot.StatusType.values()));
		addGridLine("Status:", statusText);
		typeText.setModel(new DefaultComboBoxModel(Slot.SlotType.values()));
		addGridLine("Type:", typeText);
		createDateText.setEditable(false);
		addGridLine("Create Date:", createDateText);
		updateDateText.setEditable(false);
		addGridLine("Update Date:", updateDateText);
	}

	@Override protected void okHandler() {
		try {
			if(controller.okHandler()) {
				dispose();
			}
		} catch (Exception e) {
			Main.showException("Slot save error", e);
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
		// For a new record, the passed object is used and initialised. Otherwise rec is ignored
		// and the node's user object is shown.
		Slot s = (Slot) (isNewRec ? rec : node.getUserObject());
		if(isNewRec) {
			s.initNewRecord();
		}
		titleText.setText(s.getTitle());
		GrTreeTableNode parent = (GrTreeTableNode) node.getParent();
		// The parent path is filled in only when the parent is itself a Slot; under a section node
		// the field keeps whatever text it already had.
		if(parent.getUserObject() instanceof Slot) {
			fullPathText.setText(parent.getFullPath());
		}
		// valueOf throws if the stored status or type string does not name a constant, or if it is
		// null.
		statusText.setSelectedItem(Slot.StatusType.valueOf(s.getStatus()));
		typeText.setSelectedItem(Slot.SlotType.valueOf(s.getType()));
		createDateText.setDate(s.getCreateDate());
		updateDateText.setDate(s.getLastUpdateDate());
	}

	@Override
	public void saveRecord(DataObject rec) {
		Slot s = (Slot) rec;
		// The create date is copied back from the read-only picker unchanged, while the update
		// date is always stamped with the current time.
		s.setCreateDate(createDateText.getDate());
		s.setLastUpdateDate(new Date());
		s.setTitle(titleText.getText());
		s.setStatus(statusText.getSelectedItem().toString());
		s.setType(typeText.getSelectedItem().toString());
		// validate runs after all the setters, so it checks the values just entered.
		s.validate();
	}
}
