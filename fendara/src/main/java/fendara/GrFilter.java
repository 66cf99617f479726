package fendara;

import org.jdesktop.swingx.decorator.PatternFilter;

/**
 * Base class of the column filters used by GrFilterFactory.
 * 
 * A row passes the filter when filterValue accepts the value of the filtered
 * column. The column is a model column; it is tested whether it is visible
 * or not.
 * 
 */
public abstract class GrFilter extends PatternFilter {

	/**
	 * Constructs a filter on the model column <code>col</code>.
	 */
	public GrFilter(int col) {
		// No pattern is given; test below decides from filterValue alone.
		super(null, 0, col);
	}

	/**
	 * Tests the value of the filtered column in the given row.
	 */
	@Override
	public boolean test(int row) {
		return filterValue(getInputValue(row, getColumnIndex()));
	}

	/**
	 * Returns true if the row with the given column value is shown.
	 */
	abstract boolean filterValue(Object value);

	/**
	 * Returns a new filter with the same parameters on column
	 * <code>col</code>. A filter can belong to one pipeline only.
	 */
	public abstract GrFilter cloneFilter(int col);

	/**
	 * Compares two objects, either of which may be null.
	 */
	protected boolean compareObjects(Object obj1, Object obj2) {
		// Two nulls are equal, and a null never equals a non-null.
		if (obj1 != null && obj2 != null)
			return obj1.equals(obj2);
		else
			return obj1 == null && obj2 == null;
	}
}
