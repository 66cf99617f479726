package fendara;

import java.util.List;

/**
 * Implements a filter on a to-many column which accepts list values
 * containing the given object.
 * 
 */
public class GrToManyFilter extends GrFilter {
	protected Object obj = null;

	/**
	 * Constructs a filter for the given object in the list values of column
	 * <code>col</code>.
	 */
	public GrToManyFilter(Object obj, int col) {
		super(col);
		this.obj = obj;
	}

	boolean filterValue(Object value) {
		// Null cell values never match. Any other value must be a List, or a ClassCastException is
		// thrown. contains compares with equals.
		return value != null && ((List) value).contains(obj);
	}

	/**
	 * Same object, applied to a different column.
	 */
	public GrFilter cloneFilter(int col) {
		return new GrToManyFilter(obj, col);
	}

	public Object getObject() {
		return this.obj;
	}
}
