package fendara;

import java.util.List;

/**
 * Implements a filter which accepts the rows whose column value is the given
 * object, or a list containing it. No row is accepted for a null object.
 * 
 */
public class GrObjectFilter extends GrFilter {
	protected Object obj = null;

	/**
	 * Constructs a filter for the given object in column <code>col</code>.
	 */
	public GrObjectFilter(Object obj, int col) {
		super(col);
		this.obj = obj;
	}

	boolean filterValue(Object value) {
		if (obj == null)
			return false;
		// List elements are matched with equals, while a single value goes through compareObjects.
		if (value instanceof List)
			return ((List) value).contains(obj);
		return compareObjects(obj, value);
	}

	/**
	 * The clone refers to the same object, not a copy.
	 */
	public GrFilter cloneFilter(int col) {
		return new GrObjectFilter(obj, col);
	}
}
