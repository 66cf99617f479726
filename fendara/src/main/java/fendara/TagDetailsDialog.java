/*
 * A modal form for editing one Tag held by a tree node. It follows the same controller pattern as
 * the slot dialog: a GrDetailsController created with this dialog drives the displayRecord and
 * saveRecord callbacks, OK closes only when the controller's okHandler returns true, and Cancel
 * closes after the controller's cancelHandler.
 */
package fendara;

import TelvoVel.Tag;

import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.apache.cayenne.DataObject;

/**
 * Used for maintaining a Tag.
 */
public class TagDetailsDialog extends GrGridDialog implements GrDetailsDialog {
	protected GrDetailsController controller = null;
	protected GrTreeTableNode node = null;

	protected JTextField titleText = new GrTextField(310);
	protected JTextField fullPathText = new GrTextField(310);
	protected JCheckBox categoryText = new JCheckBox();
	protected JCheckBox privateText = new JCheckBox();
	protected GrDescriptionControl descriptionText = new GrDescriptionControl("Description", 310, 140);

	public TagDetailsDialog(GrTreeTableNode node) {
		this.node = node;
		setTitle("Tag Details");
		setModal(true);
		initComponents();
		// Created after initComponents so every field exists before the controller is handed this
		// dialog.
		controller = new GrDetailsController(Tag.class, node, this);
		augmentDialog(titleText);
		setResizable(false);
	}

	protected void initComponents() {
		addGridLine("Title:", titleText);
		fullPathText.setEditable(false);
		addGridLine("Parent Tag:", fullPathText);
		addGridLine("Category:", categoryText);
		addGridLine("Private:", privateText);
		// The description control places itself into detailsPanel using that panel's constraints,
		// instead of going through addGridLine.
		descriptionText.add(detailsPanel, detailsPanel.getConstraints());
	}

	@Override protected void okHandler() {
		try {
			if(controller.okHandler()) {
				dispose();
			}
		} catch (Exception e) {
			Main.showException("Tag save error", e);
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
		// For a new record, the passed object is initialised with initRecord. Otherwise rec is
		// ignored and the node's user object is shown.
		Tag t = (Tag) (isNewRec ? rec : node.getUserObject());
		if(isNewRec) {
			t.initRecord();
		}
		titleText.setText(t.getTitle());
		GrTreeTableNode parent = (GrTreeTableNode) node.getParent();
		// The parent path is shown only when the parent node holds a Tag; for a top-level tag the
		// field is left unchanged.
		if(parent.getUserObject() instanceof Tag) {
			fullPathText.setText(parent.getFullPath());
		}
		// Boolean.TRUE.equals treats a null flag as unchecked.
		categoryText.setSelected(Boolean.TRUE.equals(t.getIsCategory()));
		privateText.setSelected(Boolean.TRUE.equals(t.getIsPrivate()));
		descriptionText.setDescription(t.getDescription());
	}

	@Override
	public void saveRecord(DataObject rec) {
		Tag t = (Tag) rec;
		// Only the update date is stamped here; unlike the slot dialog, no create date is written.
		t.setLastUpdateDate(new Date());
		t.setTitle(titleText.getText());
		t.setIsCategory(categoryText.isSelected());
		t.setIsPrivate(privateText.isSelected());
		t.setDescription(descriptionText.getDescription());
		// validate runs after every setter, so it sees the edited values.
		t.validate();
	}
}
