package fendara;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * Compact transparent panel which does not stretch, e.g. for a group of components on a tool bar.
 */
public class GrPanel extends JPanel {

    public GrPanel() {
        // Left aligned, with a 5 pixel horizontal gap and no vertical gap.
        super(new FlowLayout(FlowLayout.LEFT, 5, 0));
        setOpaque(false);
    }

    /**
     * Capping at the preferred size stops tool bars and box layouts from stretching it.
     */
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }
}
