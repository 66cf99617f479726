/*
 * Builds the agenda tab panel around a new AppointmentItemTabController, with a toolbar wired to
 * that controller's actions. When splitting is allowed, it also adds description, log and
 * reference tabs that work alongside the controller.
 */
package fendara;

import TelvoVel.AppointmentItem;

public class AppointmentItemTabPanel extends GrTableSplitTabPanel
{
  protected AppointmentItemTabController  controller;
  protected GrDescriptionPanel            descPanel    = null;
  protected ReferenceTabPanel             refPanel     = null;
  protected LogTabPanel                   logPanel     = null;

  public AppointmentItemTabPanel(GrTabController parent, Boolean canSplit)
  {
    super("Agenda", canSplit);
    // The controller must be created before initPanel runs, because initPanel passes it to the
    // superclass and reads its actions.
    controller = new AppointmentItemTabController(parent);
    initPanel(parent);
    if (canSplit)
    {
      descPanel = new GrDescriptionPanel(AppointmentItem.class, "Description");
      descPanel.setParent(controller);
      tabbedPane.addTab("Description", descPanel);
      // The description panel is registered with the controller before the table, so the
      // controller can pass row selections to it.
      controller.registerDescriptionPanel(descPanel);
    }
    controller.registerTable(table);
    if (canSplit)
    {
      logPanel = new LogTabPanel(controller, false);
      tabbedPane.addTab("Logs", logPanel);
      // The reference panel works on the "References" column through its model index, which stays
      // fixed when the view's columns are reordered or hidden.
      refPanel = new ReferenceTabPanel(controller, AppointmentItemModel.getModel(), table.getColumnExt("References").getModelIndex());
      tabbedPane.addTab("References", refPanel);
    }
  }

  /**
   * The controller, not the parent argument, is handed to the superclass. Toolbar buttons appear
   * in the order they are added.
   */
  protected void initPanel(GrTabController parent)
  {
    super.initPanel(controller);
    toolBar.add(new GrButton(controller.newAction));
    toolBar.add(new GrButton(controller.editAction));
    toolBar.add(new GrButton(controller.removeAction));
    toolBar.add(new GrButton(controller.copyAction));
    toolBar.add(new GrButton(controller.pasteAction));
    toolBar.add(new GrButton(controller.moveUpAction));
    toolBar.add(new GrButton(controller.moveDownAction));
    toolBar.add(new GrButton(controller.exportToXMLAction));
  }
}
