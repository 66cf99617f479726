package fendara;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.SortOrder;

/**
 * Custom JXTable which reports the user's sort changes and shows the full text of a truncated cell as tool tip
 */
public class GrTable extends JXTable {
    protected ActionListener sortListener = null;

    public GrTable() {
    }

    /**
     * The listener gets an event after each sort change made by the user. Its source is the new
     * SortOrder, its id the view index of the sorted column (-1 when unsorted).
     */
    public void setSortListener(ActionListener l) {
        sortListener = l;
    }

    public void toggleSortOrder(int columnIndex) {
        // The sort is toggled first, so getSortOrder hands the listener the new order.
        super.toggleSortOrder(columnIndex);
        if (sortListener != null) {
            sortListener.actionPerformed(new ActionEvent(getSortOrder(columnIndex), columnIndex, "sort"));
        }
    }

    public void resetSortOrder() {
        super.resetSortOrder();
        if (sortListener != null) {
            // A reset is reported with column -1, like any unsorted state.
            sortListener.actionPerformed(new ActionEvent(SortOrder.UNSORTED, -1, "reset"));
        }
    }

    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component c = super.prepareRenderer(renderer, row, column);
        
        // Tool tip errors are ignored so that painting a cell never fails; the component is
        // returned in any case.
        try {
            setToolTip(c, getValueAt(row, column), this, column);
        } catch (Exception e) {
        }
        
        return c;
    }

    /**
     * Returns the text shown for the value if it does not fit into the column, otherwise null.
     * 
     * @param c the renderer component, or null for the text of a column header
     * @param value the value shown
     * @param table the table
     * @param column the view index of the column
     */
    public static String getToolTip(Component c, Object value, JXTable table, int column) {
        // The label text is preferred because it is what the renderer actually shows.
        String text = c instanceof JLabel ? ((JLabel) c).getText() : (value == null ? null : value.toString());
        if (text == null || text.length() == 0) {
            return null;
        }

        // A header tool tip, passed as a null component, is measured with the header's font.
        Component textComponent = c != null ? c : table.getTableHeader();
        int textWidth = SwingUtilities.computeStringWidth(
                textComponent.getFontMetrics(textComponent.getFont()), text);
        if (textComponent instanceof JComponent) {
            Insets insets = ((JComponent) textComponent).getInsets();
            textWidth += insets.left + insets.right;
        }

        // Example: text 80 px wide with insets 2 and 2 gives 84; a column margin of 1 makes 85,
        // more than an 80 px column, so the text is returned.
        return textWidth + table.getColumnMargin() > table.getColumn(column).getWidth() ? text : null;
    }

    /**
     * Sets the tool tip of the renderer component: the text shown if it does not fit into the column,
     * otherwise none.
     */
    public static void setToolTip(Component c, Object value, JXTable table, int column) {
        // Components that are not JComponents are left without a tool tip.
        if (c instanceof JComponent) {
            ((JComponent) c).setToolTipText(getToolTip(c, value, table, column));
        }
    }
}
