/*
 * Backs the projects tree table. Static arrays, all indexed by the same column position, give each
 * column its name, tooltip, editability, visibility, searchability, widths, field type, filter
 * type and bound property. Columns that have a property name are read by the base class. Columns
 * whose property name is null are computed from the Project in getValue, which matches them by
 * column name. Rows are grouped into status sections, one shared instance is handed out by
 * getModel, and handleProjectEvents applies automatic status changes across the rows, recording
 * some of them as reminders.
 */
package fendara;

import TelvoVel.Expense;
import TelvoVel.GrHelper;
import TelvoVel.Project;

import java.util.Date;

import javax.swing.tree.TreePath;

import org.apache.cayenne.DataObject;

/**
 * Tree table model for projects.
 * Implements static fields to define appearance and behavior of the model's columns.
 */
public class ProjectModel extends GrBucketTreeTableModel implements GrModel {
	/**
	 * There are 26 columns. Every other per-column array must keep the same length and order,
	 * because they are all read with the same index.
	 */
	public static String[] columnNames = { "Title", "Status", "Due Date", "Estim. Hr", "Rem. Hr", "Act. Hr", "Tot. Hr", "Importance", "Description", 
		"Start Date", "Update Date", "Status Date", "References", "Values", "Dependencies", "Dependants", "Tags",
		"Estim. Expenses", "Expenses", "Rate", "Estim. Cost", "Rem. Cost", "Act. Cost", "Tot. Cost", 
		"Estim. Total", "Total"};
	protected static String[] toolTips = { null, null, null, "Estimated Hours", "Remaining Hours", "Actual Hours", "Total (Remaining + Actual) Hours", 
		null, null, null, null, null, null, null, null, null, null, "Estimated Expenses", 
		"Actual Expenses", "Effective Work Rate", "Estimated Work Cost", "Remaining Work Cost", "Actual Work Cost", "Total (Remaining + Actual) Work Cost",
		"Estimated Total (Expenses + Work) Cost", "Total (Expenses + Work) Cost"
	};
	protected static boolean[] editableColumns = { true, true, true, false, false, false, false, true, true, 
		false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false };
	public static boolean[] visibleColumns = { true, true, true, false, false, false, false, true, false, 
		false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false };
	public static boolean[] searchable = { true, false, false, false, false, false, false, false, true, 
		false, false, false, true, false, false, false, false, false, false, false, false, false, false, false, false, false };
	public static int[] maxWidth = { 0, 90, 105, 90, 90, 90, 90, 90, 0, 105, 105, 105, 0, 0, 0, 0, 0, 105, 105, 90, 105, 105, 105, 105, 105, 105 };
	public static int[] preferredWidth = { 200, 90, 90, 40, 40, 40, 40, 90, 150, 90, 90, 90, 120, 120, 120, 120, 120, 90, 90, 75, 90, 90, 90, 90, 90, 90 };
	public static int[] fieldType = { TEXT, COMBO_BOX, DATE, NUMBER, NUMBER, MONEY, MONEY, COMBO_BOX, TEXT, DATE, DATE, DATE, TEXT, TEXT, TEXT, TEXT, TEXT, MONEY, MONEY, MONEY, MONEY, MONEY, MONEY, MONEY,
		MONEY, MONEY };

	public static GrModel.ColumnFilterType[] columnFilters = { GrModel.ColumnFilterType.PATTERN, GrModel.ColumnFilterType.LIST, GrModel.ColumnFilterType.DATE, 
		GrModel.ColumnFilterType.NUMBER, GrModel.ColumnFilterType.NUMBER, GrModel.ColumnFilterType.MONEY, GrModel.ColumnFilterType.MONEY, GrModel.ColumnFilterType.LIST, 
		GrModel.ColumnFilterType.PATTERN, GrModel.ColumnFilterType.DATE, GrModel.ColumnFilterType.DATE, GrModel.ColumnFilterType.DATE,
		GrModel.ColumnFilterType.PATTERN, GrModel.ColumnFilterType.LIST, GrModel.ColumnFilterType.LIST, GrModel.ColumnFilterType.LIST,
		GrModel.ColumnFilterType.LIST, GrModel.ColumnFilterType.MONEY, 
		GrModel.ColumnFilterType.MONEY, GrModel.ColumnFilterType.MONEY, GrModel.ColumnFilterType.MONEY, GrModel.ColumnFilterType.MONEY,
		GrModel.ColumnFilterType.MONEY, GrModel.ColumnFilterType.MONEY, GrModel.ColumnFilterType.MONEY, GrModel.ColumnFilterType.MONEY};

	/**
	 * A null entry marks a computed column, which getValueAt routes to getValue instead of to the
	 * base class.
	 */
	protected static String[] propertyNames = { "title", "status", "dueDate", null, null, null, null, "importance", "description", 
		"startDate", "lastUpdateDate", "statusChangeDate", "referenceList", "projectMission", "leadingProjects", "dependentProjects", "tags", null, null, 
		null, null, null, null, null, null, null };
	// section id, section name, non-editable flag
	protected static Object[][] sections = { {"NEW", "New", false}, {"ACTIVE", "Active", false},
		{"PENDING", "Pending", false}, {"INACTIVE", "Inactive", false}, {"COMPLETED", "Completed", true},
		{"CANCELED", "Canceled", true} };

	protected static ProjectModel model = null;
	protected static boolean inCheck = false;

	protected ProjectModel() {
		super(Project.class, columnNames, editableColumns, propertyNames);
		// New rows are inserted under the "New" section.
		setInsertionNode(findNode("New"));
	}

	/**
	 * Returns Singleton instance of the model.
	 * @return  Singleton model instance
	 */
	public static ProjectModel getModel() {
		// The shared instance is created on first use. Later calls return that same object.
		if(model == null) {
			model = new ProjectModel();
		}
		return model;
	}

	@Override
	public Object getValueAt(Object node, int column) {
		// A computed column asked about a section node, which holds no Project, yields null.
		if(propertyNames[column] == null) {
			Object obj = ((GrTreeTableNode) node).getUserObject();
			if(obj instanceof Project) {
				return getValue((Project) obj, column);
			} else {
				return null;
			}
		}
		return super.getValueAt(node, column);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if(propertyNames[columnIndex] == null) {
			return getValue((Project) getUserObject(rowIndex), columnIndex);
		}
		return super.getValueAt(rowIndex, columnIndex);
	}

	/**
	 * Columns are matched by their text in columnNames, so renaming a column there needs the same
	 * change here, or the column falls through to null. "Estim. Total" adds estimated cost to
	 * estimated expenses, and "Total" adds total cost to actual expenses.
	 */
	protected Object getValue(Project p, int column) {
		if(columnNames[column].equals("Estim. Expenses")) return p.getTotalExpenses(Expense.ExpenseType.ESTIMATED, true);
		if(columnNames[column].equals("Expenses")) return p.getTotalExpenses(Expense.ExpenseType.ACTUAL, true);
		if(columnNames[column].equals("Estim. Cost")) return p.getEstimatedCost(true);
		if(columnNames[column].equals("Rem. Cost")) return p.getRemainingCost(true);
		if(columnNames[column].equals("Act. Cost")) return p.getActualCost(true);
		if(columnNames[column].equals("Tot. Cost")) return p.getTotalCost(true);
		if(columnNames[column].equals("Estim. Hr")) return p.getTotalEstimatedEffort();
		if(columnNames[column].equals("Rem. Hr")) return p.getTotalRemainingEffort();
		if(columnNames[column].equals("Act. Hr")) return GrHelper.getRoundedHours(p.getActualEffort(true));
		if(columnNames[column].equals("Tot. Hr")) return p.getTotalEffort();
		if(columnNames[column].equals("Estim. Total")) 
			return p.getEstimatedCost(true).add(p.getTotalExpenses(Expense.ExpenseType.ESTIMATED, true));
		if(columnNames[column].equals("Total")) 
			return p.getTotalCost(true).add(p.getTotalExpenses(Expense.ExpenseType.ACTUAL, true));
		if(columnNames[column].equals("Rate")) return p.getRate();
		return null;
	}

	/**
	 * Effort is recomputed only when the project reports it is needed, then the project's path is
	 * refreshed. A null project is ignored.
	 */
	public void refreshProject(Project p) {
		if(p != null) {
			if(p.effortChangeNeeded()) {
				p.updateEffort();
			}
			refreshPath(findNode(p));
		}
	}

	@Override
	protected Object[][] getSections() {
		return sections;
	}

	@Override
	protected void loadFields(GrTreeTableNode node, DataObject obj) {
		super.loadFields(node, obj);
		Project p = (Project) node.getUserObject();
		// The project's effort totals are initialised after the base class has loaded the node,
		// because they need the loaded object.
		p.initTotalEffort();
	}

	@Override
	public GrModel.ColumnFilterType getColumnFilterType(int column) {
		return columnFilters[column];
	}

	@Override
	public boolean isVisible(int column) {
		return visibleColumns[column];
	}

	@Override
	public boolean isSearchable(int column) {
		return searchable[column];
	}

	@Override
	public int getMaxWidth(int column) {
		return maxWidth[column];
	}

	@Override
	public int getPreferredWidth(int column) {
		return preferredWidth[column];
	}

	@Override
	public int getFieldType(int column) {
		return fieldType[column];
	}

	@Override
	public String getClassName() {
		return entity.getSimpleName();
	}

	@Override
	public String getSortColumn() {
		return null;
	}
	
	@Override
	public boolean isAscending() {
		return true;
	}

	/**
	 * Checks every row and returns true if any project changed. Rows without a Project, and
	 * projects whose status is declared at or after INACTIVE in StatusType, are skipped. A project
	 * whose sub-projects are finished is completed automatically when its action is COMPLETE.
	 * Otherwise the user is asked, and a refusal sets its action to NO_ACTION. Pending activation
	 * and passivation are applied and logged to ReminderModel with the current time.
	 */
	public boolean handleProjectEvents() {
		int eventsCount = 0;
		ReminderModel rm = ReminderModel.getModel();
		for(int row = 0; row < getRowCount(); row++) {
			boolean hasEvent = false;
			GrTreeTableNode node = getNode(row);
			Project p = (Project) node.getUserObject();
			if(p == null || Project.StatusType.valueOf(p.getStatus()).compareTo(Project.StatusType.INACTIVE) >= 0) {
				continue;
			}
			if(p.completionNeeded()) {
				if(Project.ChildrenCompleteAction.valueOf(p.getChildCompleteAction()).equals(Project.ChildrenCompleteAction.COMPLETE)) {
					p.complete();
					hasEvent = true;
				} else if(Main.getConfirmation(
					"All sub-projects are now complete. Is '" + node.getFullPath() + "' complete?", "Confirm parent project completion")) {
					p.complete();
					hasEvent = true;
				} else {
					p.setChildCompleteAction(Project.ChildrenCompleteAction.NO_ACTION.toString());
				}
			}
			if(p.pendingActivationNeeded()) {
				p.activatePending();
				rm.addObject(p, "Project has been activated", new Date());
				hasEvent = true;
			}
			if(p.passivationNeeded()) {
				p.passivate();
				rm.addObject(p, "Passivated to pending status", new Date());
				hasEvent = true;
			}
			if(hasEvent) {
				eventsCount++;
				// valueForPathChanged can move the project into another section. If the row no
				// longer holds p, the index is stepped back so that the row which slid into this
				// position is checked too. For example, if row 5 moves away, row becomes 4 and the
				// loop increment returns it to 5.
				valueForPathChanged(new TreePath(getPathToRoot(node)), p);
				if(!getUserObject(row).equals(p)) {
					row--;
				}
			}
		}
		return eventsCount > 0;
	}

	@Override
	protected Boolean canMove(Object from, Object to, boolean drag) {
		Boolean rc = super.canMove(from, to, drag);
		// A target that is not a Project is a section name. Its status must pass the project's
		// validateStatus. The error message is shown only for moves that are not drags, and a
		// failed drag is refused without a message.
		if(rc && !entity.isInstance(to)) {
			String status = getSectionStatus((String) to);
			try {
				((Project) from).validateStatus(status);
			} catch (Exception e) {
				if(!drag) {
					Main.showErrorMessage(e.getMessage(), "Cannot move the project");
				}
				rc = false;
			}
		}
		return rc;
	}
	
	@Override
	public void removeRow(GrTreeTableNode node) {
		// Reminders for the project are removed before its row is removed.
		ReminderModel.getModel().removeObject(node.getUserObject());
		super.removeRow(node);
	}

	@Override
	public String getAliasName() {
		return "Project";
	}

	@Override
	public String getToolTip(int column) {
		// Columns without their own tooltip fall back to the base class tooltip.
		if(toolTips[column] == null) {
			return super.getToolTip(column);
		} else {
			return toolTips[column];
		}
	}
}
