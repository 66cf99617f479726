/*
 * Modal dialog that displays one Listing's fields and writes the user's edits back to it. The
 * constructor builds the controls before it creates the ListingDetailsController with this dialog,
 * so every control already exists when the controller receives the dialog. displayRecord copies a
 * Listing into the controls, and saveRecord copies the controls back, stamps the update time and
 * validates. OK and Cancel delegate to the controller and close the dialog only when that step
 * succeeds.
 */
package fendara;

import TelvoVel.Listing;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.cayenne.DataObject;
import org.jdesktop.swingx.JXDatePicker;

/**
 * Used for maintaining a Listing.
 */
public class ListingDetailsDialog extends GrGridDialog implements GrDetailsDialog {
	/**
	 * Receives the tree node and this dialog at construction; OK and Cancel are routed through it.
	 */
	protected ListingDetailsController controller = null;
	/**
	 * Tree node being edited; for an existing record its user object is the Listing, and its
	 * parent supplies the parent path.
	 */
	protected GrTreeTableNode node = null;

	protected JTextField titleText = new GrTextField(310);
	protected JTextField fullPathText = new GrTextField(310);
	protected JTextField linkText = new GrTextField(260);
	protected JButton linkButton = new JButton(">>");
	protected GrDialog.GrDialogFormattedField amountText = new GrDialog.GrDialogFormattedField(90);
	protected JTextField descriptionText = new GrTextField(310);
	protected GrDescriptionControl commentsText = new GrDescriptionControl("Comments", 310, 140);
	protected JXDatePicker updateDateText = new GrDialog.GrDialogDatePicker(130);

	public ListingDetailsDialog(GrTreeTableNode node) {
		this.node = node;
		setTitle("Listing Details");
		setModal(true);
		initComponents();
		controller = new ListingDetailsController(node, this);
		augmentDialog(titleText);
		setResizable(false);
	}

	protected void initComponents() {
		addGridLine("Title:", titleText);
		fullPathText.setEditable(false);
		addGridLine("Parent Listing:", fullPathText);

		// link with a button to follow it
		JPanel linkPanel = new JPanel();
		linkPanel.add(linkText);
		linkPanel.add(new JPanel());
		linkButton.setToolTipText("Follow the link");
		// Gives the button the same height as the other grid rows while keeping its natural width.
		linkButton.setPreferredSize(new Dimension(linkButton.getPreferredSize().width, height));
		linkButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// Follows whatever is currently typed in the field, which may differ from the
					// saved link.
					GrUtilities.link(linkText.getText(), false);
				} catch (Exception ex) {
					// The error is reported and the dialog stays open.
					Main.showException("Error following the hyperlink", ex);
				}
			}
		});
		linkPanel.add(linkButton);
		addGridLine("Link:", linkPanel);

		addGridLine("Amount:", amountText);
		addGridLine("Description:", descriptionText);
		updateDateText.setEditable(false);
		addGridLine("Update Date:", updateDateText);
		commentsText.add(detailsPanel, detailsPanel.getConstraints());
	}

	@Override protected void okHandler() {
		try {
			// The dialog closes only when the controller reports success; on false it stays open
			// so the user can correct the input.
			if(controller.okHandler()) {
				dispose();
			}
		} catch (Exception e) {
			Main.showException("Listing save error", e);
		}
	}

	@Override protected void cancelHandler() {
		try {
			controller.cancelHandler();
			// Runs only after cancelHandler returns normally; if that throws, the dialog stays
			// open and the error is shown.
			dispose();
		} catch (Exception e) {
			Main.showException("Error canceling edit operations", e);
		}
	}

	@Override
	public void displayRecord(DataObject rec, boolean isNewRec) {
		// A new record comes from rec; for an existing one rec is ignored and the node's own
		// Listing is shown.
		Listing l = (Listing) (isNewRec ? rec : node.getUserObject());
		if(isNewRec) {
			l.initRecord();
		}
		titleText.setText(l.getTitle());
		GrTreeTableNode parent = (GrTreeTableNode) node.getParent();
		// The parent path is filled in only when the parent node holds a Listing; otherwise the
		// read-only field keeps its current text.
		if(parent.getUserObject() instanceof Listing) {
			fullPathText.setText(parent.getFullPath());
		}
		linkText.setText(l.getLink());
		amountText.setValue(l.getAmount());
		descriptionText.setText(l.getDescription());
		commentsText.setDescription(l.getComments());
		updateDateText.setDate(l.getLastUpdateDate());
	}

	@Override
	public void saveRecord(DataObject rec) {
		Listing l = (Listing) rec;
		// The update date is stamped on every save, even if nothing changed.
		l.setLastUpdateDate(new Date());
		l.setTitle(titleText.getText());
		l.setLink(linkText.getText());
		l.setAmount((Long) amountText.getValue());
		l.setDescription(descriptionText.getText());
		l.setComments(commentsText.getDescription());
		// Validation runs last, so it checks the values just copied from the controls.
		l.validate();
	}
}
