/*
 * Assembles the nested Logs tab by creating its controller and letting initPanel build the table.
 * It then adds Description and References tabs and registers the description panel and the table
 * with the controller.
 */
package fendara;

import TelvoVel.Log;

public class LogToManyTabPanel extends GrToManyTableTabPanel {
    protected GrDescriptionPanel descPanel=null;
    protected ReferenceTabPanel refPanel=null;
    protected LogToManyTabController controller=null;

    public LogToManyTabPanel(GrTabController parent) {
        super("Logs");
        controller=new LogToManyTabController(parent);
        initPanel(controller);
        descPanel=new GrDescriptionPanel(Log.class, "Description");
        descPanel.setParent(controller);
        tabbedPane.addTab("Description", descPanel);
        controller.registerDescriptionPanel(descPanel);
        controller.registerTable(table);
        // This reads the References column index, so it must run after initPanel has created the
        // table.
        refPanel=new ReferenceTabPanel(controller, LogModel.getModel(),
                table.getColumnExt("References").getModelIndex());
        tabbedPane.addTab("References", refPanel);
    }

}
