/*
 * Places a GrTable inside a scroll pane and adds it at the BorderLayout center of a named tab
 * panel.
 */
package fendara;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;

public class GrCommonTableTabPanel extends GrTabPanel {

  protected GrTable table = new GrTable();
  protected JScrollPane scrollPane = new JScrollPane();
  
  public GrCommonTableTabPanel(String name) {
    super(name);
    
    scrollPane.setViewportView(table);
    add(scrollPane, BorderLayout.CENTER);
  }
  
}
