package fendara;

import java.util.Date;

import javax.swing.table.TableModel;

/**
 * Defines the methods to be implemented by all table models used by the framework. 
 * 
 */

public interface GrModel extends TableModel {
	
	
	/**
	 * The kind of filter used for a column
	 */
	public enum ColumnFilterType {

		/**
		 * The kind of filter returned by getColumnFilterType; NONE marks a column without a
		 * filter.
		 */
		DATE, LIST, NUMBER, MONEY, PATTERN, NONE
	}

	/**
	 * Field type codes returned by getFieldType. They start at 1, so 0 is not a valid type, and
	 * each value must stay unique.
	 */
	public static final int NUMBER = 1;
	
	public static final int TEXT = 2;
	
	public static final int COMBO_BOX = 3;
	
	public static final int DATE = 4;
	
	public static final int HYPERLINK = 5;

	public static final int EMAIL = 6;
	
	public static final int BOOLEAN = 7;

	public static final int CONTACT = 8;

	public static final int URGENCY = 9;

	public static final int STATUS = 10;

	public static final int IMPORTANCE = 11;

	public static final int TIME = 12;
	
	public static final int MONEY = 13;

	/**
	 * Returns the list filter type
	 * 
	 * @param column the column number
	 * @return filter type
	 */
	public ColumnFilterType getColumnFilterType(int column);

	/**
	 * Returns true if the column is visible
	 * 
	 * @param column the column number
	 * @return true if the column is visible
	 */
	public boolean isVisible(int column);
	
	/**
	 * Returns true if the column is searchable
	 * 
	 * @param column the column number
	 * @return true if a search can be made
	 */
	public boolean isSearchable(int column);
	
	/**
	 * Rendered with a maximum width
	 * 
	 * @param column the column number
	 * @return the maximum width
	 */
	public int getMaxWidth(int column);
	/**
	 * Rendered with a preferred width
	 * 
	 * @param column the column number
	 * @return the preferred width
	 */
	public int getPreferredWidth(int column);
	
	/**
	 * Field type of the column
	 * 
	 * @param column the column number
	 * @return the field type, one of the above
	 */
	public int getFieldType(int column);
	
	/**
	 * Full qualified class name
	 * @return the name of the entity
	 */
	public String getClassName();
	
	/**
	 * Returns the alias name
	 * 
	 * @return the agnostic entity name
	 */
	public String getAliasName();

	public Class getEntity();

	/**
	 * Returns the column name/alias that is used for sorting
	 * @return the sort column
	 */
	public String getSortColumn();
	
	/**
	 * Returns true if the sort should be ascending
	 * 
	 * @return true if a ascending sort should be made
	 */
	public boolean isAscending();

	/**
	 * The object behind a row, used as the argument to GrModelServices.getUpdateDate.
	 */
	public Object getUserObject(int row);

	public String getObjectTitle(int row);
	
	public Date getUpdateDate(int row);

	public String getToolTip(int column);

}
