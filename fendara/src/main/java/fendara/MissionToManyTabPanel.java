/*
 * Builds the mission tab panel: it creates the controller, adds description and reference tabs,
 * and registers the description panel and the table with that controller.
 */
package fendara;

import TelvoVel.Mission;

public class MissionToManyTabPanel extends GrToManyTableViewTabPanel {
  
  protected GrDescriptionPanel descPanel = null;
  protected ReferenceTabPanel refPanel = null;  
  protected MissionToManyTabController controller = null;

  public MissionToManyTabPanel(GrTabController parent) {  
    super("Values");
    controller = new MissionToManyTabController(parent);   
    initPanel(controller);
    descPanel = new GrDescriptionPanel(Mission.class, "Description"); 
    descPanel.setParent(controller);
    tabbedPane.addTab("Description", descPanel);
    controller.registerDescriptionPanel(descPanel);
    controller.registerTable(table);
    // The reference panel is tied to the table's References column, so a column with that name
    // must exist.
    refPanel = new ReferenceTabPanel(controller, MissionModel.getModel(), table.getColumnExt("References").getModelIndex());
    tabbedPane.addTab("References", refPanel);
  }
}
