/*
 * Accepts a column value when its string form is in the list, with null taken as the empty string.
 * A null list accepts nothing.
 */
package fendara;

import java.util.Vector;

/**
 * List filtering
 * 
 */

public class GrListFilter extends GrFilter {
	
	protected Vector list;
	
	GrListFilter(Vector filterList, int column) {
		super(column);
		list = filterList;
	}
	
	@Override
	public GrFilter cloneFilter(int col) {
		// The clone shares the same list object.
		return new GrListFilter(list, col);
	}
	
	@Override
	boolean filterValue(Object value) {
		return (list == null) ? false : list.contains((value == null) ? "" : value.toString());
	}
	
	Vector getList() {
		return list;
	}
	
}
