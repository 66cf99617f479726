/*
 * A singleton tree table model of tags with no sections, so new tags are inserted directly under
 * the root. Static arrays, each indexed by column, define ten columns, and the column overrides
 * just index into them. Only the first four columns are editable. Title, Category and Private are
 * visible by default, and the last five columns are bound to relationship properties.
 */
package fendara;

import TelvoVel.Tag;

/**
 * Tree table model for tags.
 * Implements static fields to define appearance and behavior of the model's columns.
 */
public class TagModel extends GrTreeTableModel implements GrModel {
	/**
	 * Every column array must keep these ten entries in the same order. For example, column 2
	 * "Category" is editable, visible, not searchable, 70 wide, BOOLEAN, has a LIST filter, and is
	 * bound to "isCategory".
	 */
	public static String[] columnNames = { "Title", "Description", "Category", "Private", "Update Date",
		"Listings", "Activities", "Logs", "Contacts", "Projects" };
	protected static boolean[] editableColumns = { true, true, true, true, false,
		false, false, false, false, false };
	public static boolean[] visibleColumns = { true, false, true, true, false,
		false, false, false, false, false };
	public static boolean[] searchable = { true, true, false, false, false,
		false, false, false, false, false };
	public static int[] maxWidth = { 0, 0, 70, 70, 105, 0, 0, 0, 0, 0 };
	public static int[] preferredWidth = { 200, 150, 70, 70, 90, 120, 120, 120, 120, 120 };
	public static int[] fieldType = { TEXT, TEXT, BOOLEAN, BOOLEAN, DATE, TEXT, TEXT, TEXT, TEXT, TEXT };

	public static GrModel.ColumnFilterType[] columnFilters = { GrModel.ColumnFilterType.PATTERN, GrModel.ColumnFilterType.PATTERN,
		GrModel.ColumnFilterType.LIST, GrModel.ColumnFilterType.LIST, GrModel.ColumnFilterType.DATE,
		GrModel.ColumnFilterType.LIST, GrModel.ColumnFilterType.LIST, GrModel.ColumnFilterType.LIST,
		GrModel.ColumnFilterType.LIST, GrModel.ColumnFilterType.LIST };

	protected static String[] propertyNames = { "title", "description", "isCategory", "isPrivate", "lastUpdateDate",
		"tagListings", "tagActivities", "tagLogs", "contacts", "projects" };

	/**
	 * Created on the first call to getModel and reused afterwards.
	 */
	protected static TagModel model = null;

	protected TagModel() {
		super(Tag.class, columnNames, editableColumns, propertyNames);
		// The insertion node is the root, so new tags start at top level.
		setInsertionNode(root);
	}

	/**
	 * Returns Singleton instance of the model.
	 * @return  Singleton model instance
	 */
	public static TagModel getModel() {
		if(model == null) {
			model = new TagModel();
		}
		return model;
	}

	@Override
	public GrModel.ColumnFilterType getColumnFilterType(int column) {
		// Each column getter throws ArrayIndexOutOfBoundsException for a column outside 0 to 9.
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
		// Returning null here supplies no default sort column.
		return null;
	}

	@Override
	public boolean isAscending() {
		return true;
	}

	@Override
	public String getAliasName() {
		return "Tag";
	}
}
