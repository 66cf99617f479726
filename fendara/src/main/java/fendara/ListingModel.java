/*
 * Tree-table model for Listing records, created once and shared through getModel. Each column is
 * described by one position in a set of parallel static arrays, and every column override simply
 * indexes these arrays by the column number. The arrays must stay the same length and order as
 * columnNames. For example, column 2 "Amount" maps to property "amount", is a NUMBER field with a
 * NUMBER filter, is not searchable and has a maximum width of 90. New rows are inserted under the
 * root.
 */
package fendara;

import TelvoVel.Listing;

/**
 * Tree table model for listings.
 * Implements static fields to define appearance and behavior of the model's columns.
 */
public class ListingModel extends GrTreeTableModel implements GrModel {
	public static String[] columnNames = { "Title", "Link", "Amount", "Description", "Comments", "Update Date", "Tags" };
	/**
	 * Only Title (0) and Description (3) can be edited in the table.
	 */
	protected static boolean[] editableColumns = { true, false, false, true, false, false, false };
	public static boolean[] visibleColumns = { true, true, true, true, false, false, false };
	public static boolean[] searchable = { true, true, false, true, true, false, false };
	public static int[] maxWidth = { 0, 0, 90, 0, 0, 105, 0 };
	public static int[] preferredWidth = { 200, 150, 60, 150, 150, 90, 120 };
	public static int[] fieldType = { TEXT, HYPERLINK, NUMBER, TEXT, TEXT, DATE, TEXT };

	public static GrModel.ColumnFilterType[] columnFilters = { GrModel.ColumnFilterType.PATTERN, GrModel.ColumnFilterType.PATTERN,
		GrModel.ColumnFilterType.NUMBER, GrModel.ColumnFilterType.PATTERN, GrModel.ColumnFilterType.PATTERN,
		GrModel.ColumnFilterType.DATE, GrModel.ColumnFilterType.LIST };

	/**
	 * Maps each column to its Listing property; "Update Date" reads lastUpdateDate, and "Tags"
	 * reads listingTags.
	 */
	protected static String[] propertyNames = { "title", "link", "amount", "description", "comments", "lastUpdateDate",
		"listingTags" };

	/**
	 * Created on the first getModel call; later calls return this same instance.
	 */
	protected static ListingModel model = null;

	protected ListingModel() {
		super(Listing.class, columnNames, editableColumns, propertyNames);
		// New listings are inserted directly under the root node.
		setInsertionNode(root);
	}

	/**
	 * Returns Singleton instance of the model.
	 * @return  Singleton model instance
	 */
	public static ListingModel getModel() {
		if(model == null) {
			model = new ListingModel();
		}
		return model;
	}

	@Override
	public GrModel.ColumnFilterType getColumnFilterType(int column) {
		// The column index must be within 0..6, or the array lookup throws
		// ArrayIndexOutOfBoundsException.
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
		// No sort column is defined.
		return null;
	}

	@Override
	public boolean isAscending() {
		return true;
	}

	@Override
	public String getAliasName() {
		return "Listing";
	}
}
