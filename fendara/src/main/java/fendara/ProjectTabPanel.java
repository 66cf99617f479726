package fendara;

import TelvoVel.Expense;
import TelvoVel.Project;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

public class ProjectTabPanel extends GrTreeTableTabPanel {
    protected ProjectTabController  controller;
    
    protected GrDescriptionPanel descPanel = null;
    protected ReferenceTabPanel refPanel = null;
    protected MissionToManyTabPanel valuesPanel = null;
    protected RecurringTaskTabPanel taskPanel = null;
    protected ActivityViewTabPanel activityPanel = null;
    protected LogTabPanel logPanel = null;
    protected AppointmentTabPanel appointmentPanel = null;
    protected ObjectiveTabPanel objectivePanel = null;
    protected ProjectDependenciesTabPanel dependenciesPanel = null;
    protected TagViewTabPanel tagPanel = null;
    protected ExpenseTabPanel estimatedExpensesPanel = null;
    protected ExpenseTabPanel actualExpensesPanel = null;
    protected GrTotalAmount estimatedHours = new GrTotalAmount("Estimated Hours");
    protected GrTotalAmount remainingHours = new GrTotalAmount("Remaining Hours");
    protected Boolean togglingExpensePanel = false;
    protected int expenseTabIndex;
    
    public ProjectTabPanel(GrTabController parent) {
        super("Projects");
        
        // Create the controller
        controller = new ProjectTabController(parent);
        
        // Initialize the panel with the controller
        initPanel(controller);
        
            // Create a description panel
        descPanel = new GrDescriptionPanel(Project.class, "Description");
        // The parent controller is set before the panel is added and registered.
        descPanel.setParent(controller);
        // Add the description panel
        tabbedPane.addTab("Desc.", descPanel);
        // Register the description panel with the controller
        controller.registerDescriptionPanel(descPanel);

        // Let the controller know about the treetable
        controller.registerTreeTable(table);
        
        // Create a ref panel and add it to the tabbedpane
        int refColIndex = table.getColumnExt("References").getModelIndex();
        // Uses the model index, which stays fixed when the view reorders columns.
        refPanel = new ReferenceTabPanel(controller, ProjectModel.getModel(), refColIndex);
        tabbedPane.addTab("Refs", refPanel);
        
        // Create an activities panel and add it.
        activityPanel = new ActivityViewTabPanel(false, false, controller);
        tabbedPane.addTab("Activities", activityPanel);
        
        // Add a list of logs
        logPanel = new LogTabPanel(controller);
        tabbedPane.addTab("Logs", logPanel);
        
        // Appointment List
        appointmentPanel = new AppointmentTabPanel(controller);
        tabbedPane.add("Schedule", appointmentPanel);
        
        // Objectives
        objectivePanel = new ObjectiveTabPanel(controller);
        tabbedPane.addTab("Objectives", objectivePanel);
        
        // tags
        tagPanel = new TagViewTabPanel(controller);
        tabbedPane.addTab("Tags", tagPanel);
        
        // Create a task panel
        taskPanel = new RecurringTaskTabPanel(controller);
        tabbedPane.addTab("Tasks", taskPanel);
        
        // Tell the controller about the task controller so that it can pass
        // down which project is selected.
        controller.registerTaskTabController((RecurringTaskTabController)taskPanel.getController());
        
        // Many-To-Many missions
        valuesPanel = new MissionToManyTabPanel(controller);
        tabbedPane.addTab("Values", valuesPanel);
        
        dependenciesPanel = new ProjectDependenciesTabPanel(controller);
        tabbedPane.addTab("Dependencies", dependenciesPanel);
        
        // Create a listener to monitor changes on the expense type widget
        estimatedExpensesPanel = new ExpenseTabPanel(controller, Expense.ExpenseType.ESTIMATED);
        // Both expense panels share one tab position. Choosing the other type in a panel's combo
        // resets that combo and swaps in the other panel.
        estimatedExpensesPanel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ev) {
                // If flag is set, we are already taking care of this event above
                if (togglingExpensePanel)
                    return;
                try {
                    // Set the flag that we are taking care of this (to prevent recursion)
                    togglingExpensePanel = true;

                    // Get the combo box
                    JComboBox typeCombo = (JComboBox)ev.getSource();

                    // Only do this if the user selected the ACTUAL type
                    if (!((Expense.ExpenseType)typeCombo.getSelectedItem()).equals(Expense.ExpenseType.ACTUAL))
                        return;

                    // Change the value back to ESTIMATED via code
                    typeCombo.setSelectedItem(Expense.ExpenseType.ESTIMATED);

                    // Remove the currently visible expense panel and then add the
                    // ALTERNATE (ACTUAL) one to the same position.
                    tabbedPane.removeTabAt(expenseTabIndex);
                    // addTab appends at the end, so this lands on expenseTabIndex only while the
                    // Expenses tab is the last tab.
                    tabbedPane.addTab("Expenses", actualExpensesPanel);
                    tabbedPane.setSelectedIndex(expenseTabIndex);
                } catch (Exception e) {
                    // doesn't matter
                } finally {
                    // reset the update flag
                    togglingExpensePanel = false;
                }
            }
        });
        
        // Now the same for actual expenses
        actualExpensesPanel = new ExpenseTabPanel(controller, Expense.ExpenseType.ACTUAL);
        actualExpensesPanel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ev) {
                // If flag is set, we are already taking care of this event above
                if (togglingExpensePanel)
                    return;
                try {
                    // Set the flag that we are taking care of this (to prevent recursion)
                    togglingExpensePanel = true;

                    // Only do this if the user selected the ESTIMATED type
                    JComboBox typeCombo = (JComboBox)ev.getSource();
                    if (!((Expense.ExpenseType)typeCombo.getSelectedItem()).equals(Expense.ExpenseType.ESTIMATED))
                        return;

                    // Change the value back to ACTUAL via code
                    typeCombo.setSelectedItem(Expense.ExpenseType.ACTUAL);

                    // Remove the currently visible expense panel and then add the
                    // ALTERNATE (ESTIMATED) one to the same position.
                    tabbedPane.removeTabAt(expenseTabIndex);
                    tabbedPane.addTab("Expenses", estimatedExpensesPanel);
                    tabbedPane.setSelectedIndex(expenseTabIndex);
                } catch (Exception e) {
                    // doesn't matter
                } finally {
                    // Reset the update flag
                    togglingExpensePanel = false;
                }
            }
        });
        
        // Taken before adding, so it is the Expenses tab's index; no tab may be added after it or
        // the swap goes to the wrong place.
        expenseTabIndex = tabbedPane.getTabCount();
        // The actual-expenses panel is shown first.
        tabbedPane.addTab("Expenses", actualExpensesPanel);
        
        // Add totalling action
        toolBar.add(new GrButton(controller.totalsAction));
        toolBar.addSeparator();
        
        // Add total fields
        estimatedHours.addTo(toolBar);
        remainingHours.addTo(toolBar);
        // Registered after the total fields are on the toolbar; this also shows the current totals
        // at once.
        controller.registerEffortTotals(estimatedHours, remainingHours);
    }
}
