package fendara;

import java.awt.BorderLayout;

import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * Tab panel split in two: the subclass puts its table on top, the tabs of the related data are below.
 */
public class GrSplitTabPanel extends GrTabPanel {

    /**
     * Remains null when the panel is built without a split, so subclasses must check before using
     * it.
     */
    protected JSplitPane splitPane = null;
    protected JTabbedPane tabbedPane = new JTabbedPane();

    public GrSplitTabPanel(String name) {
        this(name, true);
    }

    /**
     * @param name name of the panel
     * @param split whether to show the tabs below the top component; if not, the subclass puts its
     *        component alone in the center
     */
    public GrSplitTabPanel(String name, boolean split) {
        super(name);
        if (split) {
            splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
            // Only the bottom is set here; the subclass supplies the top component.
            splitPane.setBottomComponent(tabbedPane);
            // 0.5 shares extra height equally between the table and the tabs.
            splitPane.setResizeWeight(0.5);
            splitPane.setOneTouchExpandable(true);
            add(splitPane, BorderLayout.CENTER);
        }
    }
}
