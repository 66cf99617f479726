package fendara;

import java.util.TreeSet;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * Combo box model over a sorted set of distinct values, holding the selected item.
 *
 */
public class GrDistinctValueSelectionModel extends AbstractListModel implements ComboBoxModel
{
    /**
     * Must be set before use, since getSize and getElementAt read it. The TreeSet keeps entries
     * distinct and sorted, so an index is a position in sort order.
     */
    protected TreeSet values = null; 
    protected Object selected = null;

    public int getSize()
    {
        return values.size();
    }

    public Object getElementAt(int index)
    {
        return values.toArray()[index];
    }

    public void setSelectedItem(Object anItem)
    {
        selected = anItem;
        fireContentsChanged(this, 0, values.size());
    }

    public Object getSelectedItem()
    {
        return selected;
    }
}
