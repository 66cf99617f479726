/*
 * Holds one row of a tree table: a user object plus an array of column values whose length is
 * taken from the model's column count when the node is built. Cell values are read and written by
 * column index, editability is decided by the owning model, and getFullPath walks the model's path
 * to root to build a readable label.
 */
package fendara;

import java.util.Arrays;

import org.jdesktop.swingx.treetable.AbstractMutableTreeTableNode;
import org.jdesktop.swingx.treetable.TreeTableNode;

//=========================================================================================================================
public class GrTreeTableNode extends AbstractMutableTreeTableNode
{
	protected GrTreeTableModel model = null;
	protected Object[] values = null;

	//-----------------------------------------------------------------------------------------------------------------
	public GrTreeTableNode(GrTreeTableModel model, Object userObject)
	{
		super(userObject);
		this.model = model;
		// The array length is fixed here, so getColumnCount keeps reporting this size even if the
		// model's column count later changes.
		values = new Object[model.getColumnCount()];
		Arrays.fill(values, null);
	}

	//-----------------------------------------------------------------------------------------------------------------
	public Object getValueAt(int column) { return values[column]; }
	public int getColumnCount() { return values.length; }
	public boolean isEditable(int column) {	return model.isCellEditable(this, column); }

	//-----------------------------------------------------------------------------------------------------------------
	public void setValueAt(Object value, int column)
	{
		values[column] = value;
	}

	//-----------------------------------------------------------------------------------------------------------------
	public String getFullPath()
	{
		StringBuffer s = new StringBuffer();
		TreeTableNode[] path = model.getPathToRoot(this);
		// Starting at 1 skips the root, so a path root, "A", "B" yields "A: B"; a node with a null
		// user object adds no text but still gets its separator, e.g. "A: : C".
		for (int i = 1; i < path.length; i++)
		{
			// Every node on the path must be a GrTreeTableNode, or this cast throws.
			Object obj = ((GrTreeTableNode)path[i]).getUserObject();
			if (obj != null && obj.toString() != null)
				s.append(obj.toString());
			if (i < path.length - 1)
				s.append(": ");
		}
		return s.toString();
	}

};
