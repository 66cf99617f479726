/*
 * Builds the visible expense tab: a split panel whose table is driven by an ExpenseTabController
 * and whose lower tabbed pane shows a description editor for the selected row. The controller is
 * created first because initPanel fills the toolbar from its actions, type combo and total field.
 * The description panel and the table are then registered with the controller, which uses them for
 * selection and filtering.
 */
package fendara;

import TelvoVel.Expense;

import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ExpenseTabPanel extends GrTableSplitTabPanel {

    protected ExpenseTabController controller;
    protected GrDescriptionPanel descPanel = null;

    public ExpenseTabPanel(GrTabController parent, Expense.ExpenseType type){
        super("Expenses");
        controller = new ExpenseTabController(parent, type);
        initPanel(parent);

        descPanel = new GrDescriptionPanel(Expense.class,"Description");
        descPanel.setParent(controller);
        tabbedPane.addTab("Description", descPanel);

        controller.registerDescriptionPanel(descPanel);
        controller.registerTable(table);
    }

    /**
     * Forwards to the type combo box, so outer code hears when the user picks another expense
     * type.
     */
    public void addActionListener(ActionListener a){
        controller.getExpenseTypeField().addActionListener(a);
    }

    protected void initPanel(GrTabController parent){
        // Passes the controller rather than the parent argument to the base panel setup.
        super.initPanel(controller);
        toolBar.add(new GrButton(controller.newAction));
        toolBar.add(new GrButton(controller.editAction));
        toolBar.add(new GrButton(controller.removeAction));
        toolBar.add(new GrButton(controller.copyExpensesAction));
        toolBar.add(new GrButton(controller.pasteExpensesAction));
        toolBar.addSeparator();
        toolBar.add(controller.getExpenseTypeField());
        toolBar.addSeparator();
        JPanel totals = new GrPanel();
        totals.add(new JLabel("Total:"));
        totals.add(controller.getTotalField());
        toolBar.add(totals);
    }

}
