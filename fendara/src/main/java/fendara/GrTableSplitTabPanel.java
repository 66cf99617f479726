/*
 * Puts the table in a scroll pane and makes it the top of the split pane. With the split turned
 * off, the split pane is never created, so the scroll pane goes alone in the center instead.
 */
package fendara;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;

/**
 * Split tab panel with a table on top.
 */
public class GrTableSplitTabPanel extends GrSplitTabPanel {

    protected GrTable table = new GrTable();
    protected JScrollPane scrollPane = new JScrollPane();

    public GrTableSplitTabPanel(String name) {
        this(name, true);
    }

    public GrTableSplitTabPanel(String name, boolean split) {
        super(name, split);
        scrollPane.setViewportView(table);
        if (split)
            splitPane.setTopComponent(scrollPane);
        else
            add(scrollPane, BorderLayout.CENTER);
    }
}
