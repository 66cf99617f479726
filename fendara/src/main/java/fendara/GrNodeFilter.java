package fendara;

import java.util.Enumeration;
import java.util.List;

/**
 * Implements a filter which accepts the rows whose column value is the object
 * of the given tree node or of one of its descendants (or a list containing
 * such an object). No row is accepted for a null node.
 * 
 */
public class GrNodeFilter extends GrFilter {
	protected GrTreeTableNode node = null;

	/**
	 * Constructs a filter for the given tree node in column <code>col</code>.
	 */
	public GrNodeFilter(Object node, int col) {
		super(col);
		this.node = (GrTreeTableNode) node;
	}

	boolean filterValue(Object value) {
		if (node == null)
			return false;
		// A list value matches when any of its elements matches the node or a descendant.
		if (value instanceof List) {
			for (Object elem : (List) value)
				if (filterValue(node, elem))
					return true;
			return false;
		}
		return filterValue(node, value);
	}

	/**
	 * Returns true if the value matches the object of the node or of one of
	 * its descendants.
	 */
	protected boolean filterValue(GrTreeTableNode node, Object value) {
		// Searches the whole subtree depth first for each value, so cost grows with the subtree
		// size.
		if (compareObjects(node.getUserObject(), value))
			return true;

		for (Enumeration e = node.children(); e.hasMoreElements();)
			if (filterValue((GrTreeTableNode) e.nextElement(), value))
				return true;

		return false;
	}

	/**
	 * The clone refers to the same node, not a copy.
	 */
	public GrFilter cloneFilter(int col) {
		return new GrNodeFilter(node, col);
	}
}
