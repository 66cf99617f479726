/*
 * Tree-table model for Mission records, created once and shared through getModel. Rows are grouped
 * into four sections (Active, Inactive, Completed, Canceled), and new rows go into Active. Each of
 * the twelve columns is described by one position in parallel static arrays, and the column
 * overrides index those arrays. The arrays must stay the same length and order as columnNames.
 * canMove adds a status check when a mission is dropped onto a section rather than onto another
 * mission.
 */
package fendara;

import TelvoVel.Mission;

/**
 * Tree table model for values (missions).
 * Implements static fields to define appearance and behavior of the model's columns.
 */
public class MissionModel extends GrBucketTreeTableModel implements GrModel {
	public static String[] columnNames = { "Title", "Status", "Importance", "Description", "Create Date", "Update Date",
		"Status Date", "References", "Activities", "Tasks", "Projects", "Logs" };
	/**
	 * Only title, status, importance and description (columns 0-3) can be edited in place.
	 */
	protected static boolean[] editableColumns = { true, true, true, true, false, false,
		false, false, false, false, false, false };
	/**
	 * Only the first three columns are shown initially.
	 */
	public static boolean[] visibleColumns = { true, true, true, false, false, false,
		false, false, false, false, false, false };
	public static boolean[] searchable = { true, false, false, true, false, false,
		false, true, false, false, false, false };
	public static int[] maxWidth = { 0, 90, 90, 0, 105, 105, 105, 0, 0, 0, 0, 0 };
	public static int[] preferredWidth = { 200, 90, 90, 150, 90, 90, 90, 120, 120, 120, 120, 120 };
	/**
	 * Status and importance are edited through combo boxes and filtered by LIST.
	 */
	public static int[] fieldType = { TEXT, COMBO_BOX, COMBO_BOX, TEXT, DATE, DATE, DATE, TEXT, TEXT, TEXT, TEXT, TEXT };

	public static GrModel.ColumnFilterType[] columnFilters = { GrModel.ColumnFilterType.PATTERN, GrModel.ColumnFilterType.LIST,
		GrModel.ColumnFilterType.LIST, GrModel.ColumnFilterType.PATTERN, GrModel.ColumnFilterType.DATE, GrModel.ColumnFilterType.DATE,
		GrModel.ColumnFilterType.DATE, GrModel.ColumnFilterType.PATTERN, GrModel.ColumnFilterType.LIST, GrModel.ColumnFilterType.LIST,
		GrModel.ColumnFilterType.LIST, GrModel.ColumnFilterType.LIST };

	/**
	 * Maps each column to its Mission property; the last five are relationship lists, for example
	 * "Logs" reads missionLog.
	 */
	protected static String[] propertyNames = { "title", "status", "importance", "description", "createDate", "lastUpdateDate",
		"statusChangeDate", "referenceList", "missionActivity", "missionTask", "missionProject", "missionLog" };
	// section id, section name, non-editable flag
	protected static Object[][] sections = { {"ACTIVE", "Active", false}, {"INACTIVE", "Inactive", false},
		{"COMPLETED", "Completed", true}, {"CANCELED", "Canceled", true} };

	/**
	 * Created on the first getModel call and reused afterwards.
	 */
	protected static MissionModel model = null;

	protected MissionModel() {
		super(Mission.class, columnNames, editableColumns, propertyNames);
		// New missions are inserted into the node found for "Active", the name of the first
		// section.
		setInsertionNode(findNode("Active"));
	}

	/**
	 * Returns Singleton instance of the model.
	 * @return  Singleton model instance
	 */
	public static MissionModel getModel() {
		if(model == null) {
			model = new MissionModel();
		}
		return model;
	}

	@Override
	protected Object[][] getSections() {
		// Each row holds a section id, a display name and a non-editable flag; Completed and
		// Canceled are flagged true.
		return sections;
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

	@Override
	protected Boolean canMove(Object from, Object to, boolean drag) {
		Boolean rc = super.canMove(from, to, drag);
		// The extra check runs only when the base class allows the move and the target is not a
		// Mission; such a target is treated as a section id string.
		if(rc && !entity.isInstance(to)) {
			// Example: dropping onto the Completed section looks up that section's status, and
			// validateStatus decides whether the mission may take it.
			String status = getSectionStatus((String) to);
			try {
				((Mission) from).validateStatus(status);
			} catch (Exception e) {
				// Rejected drags fail silently; only non-drag moves show the error message.
				if(!drag) {
					Main.showErrorMessage(e.getMessage(), "Cannot move the value");
				}
				rc = false;
			}
		}
		return rc;
	}

	@Override
	public String getAliasName() {
		return "Value";
	}
}
