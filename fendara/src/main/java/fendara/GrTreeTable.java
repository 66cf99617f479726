/*
 * A JXTreeTable that draws its tree column through the default Swing tree cell renderer, shows a
 * tooltip with the full node text when the text is probably cut off, and adds a highlighter
 * limited to the row under the mouse. The constructor keeps the original DefaultTreeCellRenderer
 * as delegate, and both the replacement renderer and the tooltip width check use it.
 */
package fendara;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.jdesktop.swingx.JXTree;
import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.decorator.CompoundHighlighter;
import org.jdesktop.swingx.decorator.HighlightPredicate;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.renderer.DefaultTreeRenderer;

/**
 * Custom jXTreeTable with changed rendering for folders and rows
 */
public class GrTreeTable extends JXTreeTable {
    /**
     * The renderer that JXTree installs by default, captured before it is replaced; it supplies
     * the icon size and gap used in tooltip sizing.
     */
    private DefaultTreeCellRenderer delegate = null;
    
    public GrTreeTable() {
        // The casts assume JXTree's renderer is a DelegatingRenderer that wraps a
        // DefaultTreeCellRenderer; any other renderer makes the constructor throw
        // ClassCastException.
        JXTree.DelegatingRenderer renderer = (JXTree.DelegatingRenderer)getTreeCellRenderer();
        delegate = (DefaultTreeCellRenderer)renderer.getDelegateRenderer();
        
        // Replace the renderer
        renderer.setDelegateRenderer(new GrTreeTableRenderer());
        
        // The highlighter applies only to the row currently under the mouse.
        addHighlighter(new GrTableHighlighter());
    }
    
    /**
     * A null stamp is skipped and never passed to the superclass.
     */
    protected void adjustComponentOrientation(Component stamp) {
        if (stamp != null) {
            super.adjustComponentOrientation(stamp);
        }
    }
    
    protected class GrTableHighlighter extends CompoundHighlighter {
        public GrTableHighlighter() {
            // Starts with no child highlighters; only the ROLLOVER_ROW predicate is set.
            super(new Highlighter[0]);
            setHighlightPredicate(HighlightPredicate.ROLLOVER_ROW);
        }
    }
    
    protected TreeTableHacker createTreeTableHacker() {
        // Supplies the base TreeTableHacker, which JXTreeTable uses for tree-column expand and
        // collapse clicks.
        return new TreeTableHacker();
    }
    
    protected class GrTreeTableRenderer extends DefaultTreeRenderer {
        public GrTreeTableRenderer() {
        }
        
        public Component getTreeCellRendererComponent(JTree tree,
                Object value,
                boolean selected,
                boolean expanded,
                boolean leaf,
                int row,
                boolean hasFocus) {
            
            // The selected flag it receives is ignored; selection is shown only when the row
            // equals getSelectedRow(), the lowest selected table row, so with several rows
            // selected only that one looks selected in the tree column.
            return delegate.getTreeCellRendererComponent(
                    tree, value, row == (GrTreeTable.this.getSelectedRow()),
                    expanded, leaf, row, hasFocus);
        }
    } 
    
    public String getToolTipText(MouseEvent event) {
        // Text is only checked for cut-off in the hierarchical column; other columns use the
        // inherited tooltip.
        int col = getHierarchicalColumn();
        
        // Check whether the node is correctly shown
        try {
            if (columnAtPoint(event.getPoint()) == col) {
                int row = rowAtPoint(event.getPoint());
                String value = getValueAt(row, col).toString();

                // Estimates the room the node needs as (icon width + gap) × (path length + 1) +
                // text width + column margin. For example, a 16 px icon, a 4 px gap, path length
                // 3, 150 px of text and a 1 px margin give 20 × 4 + 150 + 1 = 231, which exceeds a
                // 200 px column, so the text becomes the tooltip.
                int width = getColumn(col).getWidth();
                
                // Get the width of the node text
                int textWidth = SwingUtilities.computeStringWidth(getFontMetrics(getFont()), value);

                // Get the level of the node
                int depth = getPathForRow(row).getPathCount();
 
                // Get the width of an icon
                Icon icon = delegate.getClosedIcon();
                
                // Check if the width of the node level image + text + indent is larger than the current column size
                if (((icon.getIconWidth() + delegate.getIconTextGap()) * (depth + 1))
                        + textWidth
                        + getColumnMargin()
                        > width) {
                    return value;
                }
            }
        } catch (Exception e) {
        }
        
        // Any failure in the estimate, such as a point outside every row, is ignored and the
        // inherited tooltip is used instead.
        return super.getToolTipText(event);
    }
    
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component c = super.prepareRenderer(renderer, row, column);
        
        try {
            // Errors while setting the cell tooltip are ignored, so the cell still renders.
            GrTable.setToolTip(c, getValueAt(row, column), this, column);
        } catch (Exception e) {
        }
        
        return c;
    }
}
