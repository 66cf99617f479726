/*
 * A singleton tree table model of slots grouped under two sections, ACTIVE and INACTIVE. Static
 * arrays, each indexed by column, describe the six columns, and the column overrides just index
 * into them. New slots are inserted under the "Active" section node. canMove adds a status check
 * when a slot is moved onto a section.
 */
package fendara;

import TelvoVel.Slot;

/**
 * Tree table model for time slots.
 * Implements static fields to define appearance and behavior of the model's columns.
 */
public class SlotModel extends GrBucketTreeTableModel implements GrModel {
	/**
	 * All column arrays must keep the same length and order. For example, column 1 "Status" is
	 * editable, visible, not searchable, has a max width of 90, is a combo box with a LIST filter,
	 * and is bound to the property "status".
	 */
	public static String[] columnNames = { "Title", "Status", "Type", "Create Date", "Update Date", "References" };
	protected static boolean[] editableColumns = { true, true, false, false, false, false };
	public static boolean[] visibleColumns = { true, true, true, false, false, false };
	public static boolean[] searchable = { true, false, false, false, false, true };
	public static int[] maxWidth = { 0, 90, 90, 105, 105, 0 };
	public static int[] preferredWidth = { 200, 90, 90, 90, 90, 120 };
	public static int[] fieldType = { TEXT, COMBO_BOX, TEXT, DATE, DATE, TEXT };

	public static GrModel.ColumnFilterType[] columnFilters = { GrModel.ColumnFilterType.PATTERN, GrModel.ColumnFilterType.LIST,
		GrModel.ColumnFilterType.LIST, GrModel.ColumnFilterType.DATE, GrModel.ColumnFilterType.DATE, GrModel.ColumnFilterType.PATTERN };

	protected static String[] propertyNames = { "title", "status", "type", "createDate", "lastUpdateDate", "references" };
	// section id, section name, non-editable flag
	protected static Object[][] sections = { {"ACTIVE", "Active", false}, {"INACTIVE", "Inactive", false} };

	/**
	 * Created on the first call to getModel and reused afterwards.
	 */
	protected static SlotModel model = null;

	protected SlotModel() {
		super(Slot.class, columnNames, editableColumns, propertyNames);
		// Looks up the insertion node by the section name "Active" from sections, so renaming that
		// section changes where new slots land.
		setInsertionNode(findNode("Active"));
	}

	/**
	 * Returns Singleton instance of the model.
	 * @return  Singleton model instance
	 */
	public static SlotModel getModel() {
		if(model == null) {
			model = new SlotModel();
		}
		return model;
	}

	@Override
	protected Object[][] getSections() {
		return sections;
	}

	@Override
	public GrModel.ColumnFilterType getColumnFilterType(int column) {
		// Each column getter throws ArrayIndexOutOfBoundsException for a column outside 0 to 5.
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
		// The extra check runs only when the superclass allows the move and the target is not a
		// Slot, meaning a section. The target is then taken as the section's String and mapped to
		// a status, which the slot must accept.
		if(rc && !entity.isInstance(to)) {
			String status = getSectionStatus((String) to);
			try {
				((Slot) from).validateStatus(status);
			} catch (Exception e) {
				// During a drag the refusal is silent; other moves show the validation message to
				// the user.
				if(!drag) {
					Main.showErrorMessage(e.getMessage(), "Cannot move the slot");
				}
				rc = false;
			}
		}
		return rc;
	}

	@Override
	public String getAliasName() {
		return "Slot";
	}
}
