/*
 * Edits one Project in a modal form with two columns: title, status and dates on the left, and
 * parent path, importance, effort, rate, completion action and audit dates on the right.
 * displayRecord copies a Project's fields into the controls and saveRecord copies them back onto a
 * record. The ProjectDetailsController built in init is given this dialog, and the OK and cancel
 * buttons hand off to it. isDisplayed is true only while displayRecord fills the controls, so the
 * status and start-date listeners react only to user edits. oldStatus and oldEstimatedEffort keep
 * the loaded values so that later edits can be compared with them.
 */
package fendara;

import TelvoVel.Mission;
import TelvoVel.Project;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.Date;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.apache.cayenne.DataObject;
import org.jdesktop.swingx.JXDatePicker;

/**
 * Used for maintaining a Project.
 */
public class ProjectDetailsDialog extends GrGridDialog implements GrDetailsDialog {
	protected static final int dataWidth = 230;
	protected static final int dataWidth1 = 180;
	protected ProjectDetailsController controller = null;
	protected GrTreeTableNode node = null;
	protected ProjectModel model = ProjectModel.getModel();
	/**
	 * True only while displayRecord is filling the controls. Listeners check it so that loading a
	 * record does not count as a user edit.
	 */
	protected Boolean isDisplayed = false;
	/**
	 * The status as loaded. The status listener compares the selection with it to decide whether
	 * to stamp a new status date.
	 */
	protected Project.StatusType oldStatus = null;
	/**
	 * The estimate as loaded. saveRecord uses it to work out how much the estimate was raised.
	 */
	protected Integer oldEstimatedEffort = null;

	protected JTextField titleText = new GrTextField(310);
	protected JComboBox statusText = new GrComboBox(115);
	protected GrDialog.GrDialogDatePickerPanel startDateText = new GrDialog.GrDialogDatePickerPanel(130);
	protected GrDialog.GrDialogDatePickerPanel dueDateText = new GrDialog.GrDialogDatePickerPanel(130);
	protected GrDescriptionControl descriptionText = new GrDescriptionControl("Description", 310, 140);
	protected JTextField fullPathText = new GrTextField(260);
	protected JComboBox importanceText = new GrComboBox(115);
	protected GrDialog.GrDialogFormattedField estimatedEffortText = new GrDialog.GrDialogFormattedField(90);
	protected GrDialog.GrDialogFormattedField remainingEffortText= new GrDialog.GrDialogFormattedField(90);
	protected GrDialog.GrDialogMoneyField rateText = new GrDialog.GrDialogMoneyField(90);
	/**
	 * Stays zero unless the parent node holds a Project. setEffectiveRate falls back to it when
	 * this project's own rate is zero.
	 */
	protected BigDecimal parentRate = BigDecimal.ZERO;
	protected GrDialog.GrDialogMoneyField effectiveRateText = new GrDialog.GrDialogMoneyField(90);
	protected JComboBox completionActionText = new GrComboBox(115);
	protected JXDatePicker createDateText = new GrDialog.GrDialogDatePicker(130);
	protected JXDatePicker statusDateText = new GrDialog.GrDialogDatePicker(130);

	public ProjectDetailsDialog(GrTreeTableNode node) {
		init(node);
	}

	/**
	 * When the master object is a Mission, the controller is told to link the record to it through
	 * the "projectMission" to-many relationship.
	 */
	public ProjectDetailsDialog(GrTreeTableNode node, DataObject masterObject) {
		init(node);
		if(masterObject instanceof Mission) {
			controller.setToManyTarget("projectMission", masterObject);
		}
	}

	/**
	 * The components are built before the controller is created, so they already exist when the
	 * controller is handed this dialog.
	 */
	protected void init(GrTreeTableNode node) {
		this.node = node;
		setTitle("Project Details");
		setModal(true);
		initComponents();
		controller = new ProjectDetailsController(node, this);
		augmentDialog(titleText);
		setResizable(false);
	}

	protected void initComponents() {
		GridBagConstraints c = detailsPanel.getConstraints();
		c.anchor = GridBagConstraints.PAGE_START;

		// add left-side panel
		GrGridPanel leftPanel = new GrGridPanel();
		leftPanel.addGridLine("Title:", titleText);
		statusText.setModel(new DefaultComboBoxModel(Project.StatusType.values()));
		statusText.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Picking a status other than the loaded one stamps the status date with the
				// current time and makes that date editable. Picking the loaded status again
				// leaves the stamped date in place.
				if(!isDisplayed && !statusText.getSelectedItem().equals(oldStatus)) {
					statusDateText.setDate(new Date());
					statusDateText.setEditable(true);
				}
			}
		});
		leftPanel.addGridLine("Status:", statusText);
		startDateText.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(isDisplayed) {
					return;
				}
				// A start date in the future while the status is Active or New switches the status
				// to Pending. Because isDisplayed is false at that point, the status listener also
				// fires and stamps the status date.
				if(startDateText.getDate() != null && startDateText.getDate().after(new Date()) &&
					(statusText.getSelectedItem().equals(Project.StatusType.ACTIVE) ||
					statusText.getSelectedItem().equals(Project.StatusType.NEW))) {
					statusText.setSelectedItem(Project.StatusType.PENDING);
				}
			}
		});
		leftPanel.addGridLine("Start Date:", startDateText);
		leftPanel.addGridLine("Due Date:", dueDateText);
		descriptionText.add(leftPanel, leftPanel.getConstraints());
		detailsPanel.add(leftPanel, c);

		// add right-side panel
		GrGridPanel rightPanel = new GrGridPanel();
		fullPathText.setEditable(false);
		rightPanel.addGridLine("Parent Project:", fullPathText);
		importanceText.setModel(new DefaultComboBoxModel(Project.ImportanceType.values()));
		rightPanel.addGridLine("Importance:", importanceText);
		rightPanel.addGridLine("Estimated Hours:", estimatedEffortText);
		rightPanel.addGridLine("Remaining Hours:", remainingEffortText);
		rateText.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				// The effective rate is recomputed only on the "edited" property, not on every
				// property change of the field.
				if(evt.getPropertyName().equals("edited")) {
					setEffectiveRate();
				}
			}});
		rightPanel.addGridLine("Rate Per Hour:", rateText);
		effectiveRateText.setEditable(false);
		rightPanel.addGridLine("Effective Rate:", effectiveRateText);
		completionActionText.setModel(new DefaultComboBoxModel(Project.ChildrenCompleteAction.values()));
		rightPanel.addGridLine("<html>Upon Sub-Projects<br>Completion:", completionActionText);
		createDateText.setEditable(false);
		rightPanel.addGridLine("Create Date:", createDateText);
		statusDateText.setEditable(false);
		rightPanel.addGridLine("Status Date:", statusDateText);
		detailsPanel.add(rightPanel, c);
	}

	@Override protected void okHandler() {
		try {
			// The dialog closes only when the controller reports success. If it reports failure or
			// throws, the dialog stays open so the user can correct the input.
			if(controller.okHandler()) {
				dispose();
			}
		} catch (Exception e) {
			Main.showException("Project save error", e);
		}
	}

	@Override protected void cancelHandler() {
		try {
			// The dialog closes only when the controller's cancel finishes without throwing.
			controller.cancelHandler();
			dispose();
		} catch (Exception e) {
			Main.showException("Error canceling edit operations", e);
		}
	}

	@Override
	public void displayRecord(DataObject rec, boolean isNewRec) {
		// A new record comes from rec and is initialised first. For an existing record, rec is
		// ignored and the Project is read from the tree node.
		Project p = (Project) (isNewRec ? rec : node.getUserObject());
		// The flag is set before any control changes, and the finally block clears it even if a
		// getter throws.
		isDisplayed = true;
		try {
			if(isNewRec) {
				p.initNewRecord();
			}
			titleText.setText(p.getTitle());
			GrTreeTableNode parent = (GrTreeTableNode) node.getParent();
			// When the parent is a section node rather than a Project, the parent path and
			// parentRate keep their previous values.
			if(parent.getUserObject() instanceof Project) {
				fullPathText.setText(parent.getFullPath());
				parentRate = ((Project) parent.getUserObject()).getRate();
			}
			descriptionText.setDescription(p.getDescription());
			createDateText.setDate(p.getCreateDate());
			statusDateText.setDate(p.getStatusChangeDate());
			// Status, importance and completion action are stored as strings, and valueOf turns
			// each one into the enum held by its combo box.
			oldStatus = Project.StatusType.valueOf(p.getStatus());
			statusText.setSelectedItem(oldStatus);
			importanceText.setSelectedItem(Project.ImportanceType.valueOf(p.getImportance()));
			completionActionText.setSelectedItem(Project.ChildrenCompleteAction.valueOf(p.getChildCompleteAction()));
			dueDateText.setDate(p.getDueDate());
			startDateText.setDate(p.getStartDate());
			oldEstimatedEffort = p.getEstimatedEffort();
			estimatedEffortText.setValue(oldEstimatedEffort);
			remainingEffortText.setValue(p.getRemainingEffort());
			rateText.setValue(p.getRatePerHour());
			setEffectiveRate();
		} finally {
			isDisplayed = false;
		}
	}

	/**
	 * A rate of exactly zero means the rate is inherited from the parent. For example, a rate of 0
	 * with a parent rate of 50 shows 50, while a rate of 40 shows 40.
	 */
	protected void setEffectiveRate() {
		BigDecimal rate = (BigDecimal) rateText.getValue();
		effectiveRateText.setValue(rate.compareTo(BigDecimal.ZERO) == 0 ? parentRate : rate);
	}

	@Override
	public void saveRecord(DataObject rec) {
		Project p = (Project) rec;
		p.setCreateDate(createDateText.getDate());
		p.setStatusChangeDate(statusDateText.getDate());
		// The last-update date is stamped with the current time on every save, whatever was
		// changed.
		p.setLastUpdateDate(new Date());
		p.setTitle(titleText.getText());
		p.setDescription(descriptionText.getDescription());
		p.setImportance(importanceText.getSelectedItem().toString());
		p.setDueDate(dueDateText.getDate());
		p.setStartDate(startDateText.getDate());
		Integer estimatedEffort = (Integer) estimatedEffortText.getValue();
		p.setEstimatedEffort(estimatedEffort);
		Integer remainingEffort = (Integer) remainingEffortText.getValue();
		// For example, an old estimate of 10 raised to 16 with a remaining effort of 0 saves a
		// remaining effort of 6. A remaining effort of 3 would be kept as 3.
		if(estimatedEffort > oldEstimatedEffort && remainingEffort == 0) {
			// When the estimate was raised and no remaining effort is given,
			// the increase of the estimate becomes the remaining effort.
			remainingEffort = estimatedEffort - oldEstimatedEffort;
		}
		p.setRemainingEffort(remainingEffort);
		p.setRatePerHour(rateText.getAmount());
		p.setStatus(statusText.getSelectedItem().toString());
		p.setChildCompleteAction(completionActionText.getSelectedItem().toString());
		// Validation runs last so that it sees every field the form has just set.
		p.validate();
	}
}
