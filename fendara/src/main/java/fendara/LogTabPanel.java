/*
 * Builds the Logs tab view: a table driven by a LogTabController, toolbar fields showing total
 * hours and total cost, and, when tabs are shown, Description and References detail tabs. A
 * top-level panel with no parent controller also gets Values and Tags tabs. The controller takes
 * over the table and the description panel once each is registered with it.
 */
package fendara;

import TelvoVel.Log;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class LogTabPanel extends GrTableTabPanel {

    protected LogTabController controller;
    protected JTextField totalEffort=new JTextField();
    protected MissionToManyTabPanel valuesPanel=null;
    protected TagViewTabPanel tagPanel=null;
    protected GrDescriptionPanel descPanel=null;
    protected ReferenceTabPanel refPanel=null;

    public LogTabPanel(GrTabController parent) {
        this(parent, true);
    }

    public LogTabPanel(GrTabController parent, boolean showTabs) {
        super("Logs", showTabs);
        controller=new LogTabController(parent);
        // Adding is allowed unless the parent tab's id starts with Plan or RecurringTask, and it
        // is always allowed when there is no parent.
        boolean canAdd=(parent==null || (!parent.getSimpleTabId().startsWith("Plan") &&
                !parent.getSimpleTabId().startsWith("RecurringTask")));
        initPanel(controller, canAdd);
        toolBar.addSeparator();
        toolBar.add(new JLabel("Total Hours: "));
        toolBar.add(controller.getTotalHoursField());
        toolBar.addSeparator();
        toolBar.add(new JLabel("Total Cost: "));
        toolBar.add(controller.getTotalCostField());
        if (showTabs) {
            descPanel=new GrDescriptionPanel(Log.class, "Description");
            descPanel.setParent(controller);
            tabbedPane.addTab("Description", descPanel);
            controller.registerDescriptionPanel(descPanel);
        }
        controller.registerTable(table);

        if (showTabs) {
            // The References column index is read from the table that initPanel has already built,
            // so this step must come after initPanel.
            refPanel=new ReferenceTabPanel(controller, LogModel.getModel(),
                    table.getColumnExt("References").getModelIndex());
            tabbedPane.addTab("References", refPanel);
        }
        if (showTabs && parent==null) {
            valuesPanel=new MissionToManyTabPanel(controller);
            tabbedPane.addTab("Values", valuesPanel);
            tagPanel=new TagViewTabPanel(controller);
            tabbedPane.addTab("Tags", tagPanel);
        }
    }
}
