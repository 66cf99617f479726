/*
 * Builds the "Schedule" panel: it creates an AppointmentTabController for the parent, fills the
 * toolbar with that controller's actions, range style combo, date pickers and today button, and
 * registers the table with it. When showTabs is true it also adds Agenda, Description, Logs and
 * References tabs that share the same controller.
 */
package fendara;

import TelvoVel.Appointment;

public class AppointmentTabPanel extends GrTableSplitTabPanel
{
protected AppointmentTabController controller;

protected GrDescriptionPanel descPanel = null;
protected ReferenceTabPanel refPanel = null;
protected LogTabPanel logPanel = null;
protected AppointmentItemTabPanel agendaPanel = null;

public AppointmentTabPanel(GrTabController parent)
	{
	this(parent, true);
	}

public AppointmentTabPanel(GrTabController parent, boolean showTabs)
	{
	super("Schedule", showTabs);
	controller = new AppointmentTabController(parent);
	initPanel(controller);

	toolBar.add(new GrButton(controller.newAction));
	toolBar.add(new GrButton(controller.editAction));
	toolBar.add(new GrButton(controller.removeAction));
	toolBar.add(new GrButton(controller.copyAction));
	toolBar.add(controller.getRangeStyle());
	
	toolBar.addSeparator();
	
	toolBar.add(new GrButton(controller.prevRangeAction));
	toolBar.add(new GrButton(controller.nextRangeAction));
	toolBar.add(controller.getFromDatePicker());
	toolBar.add(controller.getToDatePicker());
	
	toolBar.addSeparator();

	toolBar.add(controller.getTodayButton());

	// The description panel is registered with the controller before registerTable runs, and the
	// other tabs are built after the table is registered.
	if ( showTabs )
		{
		descPanel = new GrDescriptionPanel(Appointment.class, "Description");
		descPanel.setParent(controller);
		controller.registerDescriptionPanel(descPanel);
		}
	controller.registerTable(table);

	if ( showTabs )
		{
		// parent == null is passed to the sub-panels, so it is true only when this panel has no
		// parent controller.
		agendaPanel = new AppointmentItemTabPanel(controller, parent == null);
		tabbedPane.addTab("Agenda", agendaPanel);

		tabbedPane.addTab("Description", descPanel);

		logPanel = new LogTabPanel(controller, parent == null);
		tabbedPane.addTab("Logs", logPanel);

		// The References tab is bound to the model index of the table's "References" column.
		refPanel = new ReferenceTabPanel(controller,
				AppointmentModel.getModel(), table.getColumnExt("References")
						.getModelIndex());
		tabbedPane.addTab("References", refPanel);
		}
	}
}
