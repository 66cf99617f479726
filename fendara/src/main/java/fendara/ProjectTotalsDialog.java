/*
 * Shows a modal grid of a project's effort, work cost, expense and total cost figures, all read
 * once in the constructor from the Project's getters. Each figure goes into its own field placed
 * with addGridCell, where the first number is the column (Estimated, Remaining, Actual,
 * Remaining+Actual) and the second is the row (effort, work cost, expenses, total cost). Column 0
 * and row 0 hold the labels. OK just disposes the dialog, so nothing in the fields is read back or
 * saved.
 */
package fendara;

import TelvoVel.Expense;
import TelvoVel.GrHelper;
import TelvoVel.Project;

import java.math.BigDecimal;

import javax.swing.JLabel;

/**
 * Values are computed only at construction and nothing listens for later changes, so an open
 * dialog keeps showing the figures from when it was built.
 */
class ProjectTotalsDialog extends GrGridDialog {
    
    // Standard size for the edit boxes.
    protected static final int width = 100;
    
    // Fields to hold the widgets
    protected GrFormattedTextField estimatedEffortTotals = new GrFormattedTextField(width, false);
    protected GrFormattedTextField remainingEffortTotals = new GrFormattedTextField(width, false);
    protected GrFormattedTextField actualEffortTotals = new GrMoneyField(width, false);
    protected GrFormattedTextField effortTotals = new GrMoneyField(width, false);
    protected GrMoneyField estimatedWorkCostTotals = new GrMoneyField(width, false);
    protected GrMoneyField remainingWorkCostTotals = new GrMoneyField(width, false);
    protected GrMoneyField actualWorkCostTotals = new GrMoneyField(width, false);
    protected GrMoneyField workCostTotals = new GrMoneyField(width, false);
    protected GrMoneyField estimatedExpenseTotals = new GrMoneyField(width, false);
    protected GrMoneyField actualExpenseTotals = new GrMoneyField(width, false);
    protected GrMoneyField expenseTotals = new GrMoneyField(width, false);
    protected GrMoneyField estimatedCostTotals = new GrMoneyField(width, false);
    protected GrMoneyField remainingCostTotals = new GrMoneyField(width, false);
    protected GrMoneyField actualCostTotals = new GrMoneyField(width, false);
    protected GrMoneyField costTotals = new GrMoneyField(width, false);
    
    public ProjectTotalsDialog(Project p) {
        
        // Set up the dialog
        setTitle("Project Totals");
        setModal(true);
        
        // Row and column headers.  Note that we skip the first column
        addGridCell(new JLabel("Estimated:"), 1, 0);        
        addGridCell(new JLabel("Remaining:"), 2, 0);
        addGridCell(new JLabel("Actual:"), 3, 0);
        addGridCell(new JLabel("Remaining+Actual:"), 4, 0);
        addGridCell(new JLabel("Effort (hr)"), 0, 1);
        
        // Get the effort fields
        estimatedEffortTotals.setValue(p.getTotalEstimatedEffort());
        addGridCell(estimatedEffortTotals, 1, 1);
        remainingEffortTotals.setValue(p.getTotalRemainingEffort());
        addGridCell(remainingEffortTotals, 2, 1);
        // Actual effort is the only effort figure passed through GrHelper.getRoundedHours; the
        // other three are set as the project returns them.
        actualEffortTotals.setValue(GrHelper.getRoundedHours(p.getActualEffort(true)));
        addGridCell(actualEffortTotals, 3, 1);
        effortTotals.setValue(p.getTotalEffort());
        addGridCell(effortTotals, 4, 1);
        
        // Work cost.  Start with the header
        addGridCell(new JLabel("Work Cost"), 0, 2);
        
        // Now the estimated work cost
        BigDecimal estimatedWorkCost = p.getEstimatedCost(true);
        // The work cost values are kept in locals because the Total Cost row below adds them to
        // the expense totals.
        estimatedWorkCostTotals.setValue(estimatedWorkCost);
        addGridCell(estimatedWorkCostTotals, 1, 2);
        
        // Remaining work cost
        BigDecimal remainingWorkCost = p.getRemainingCost(true);
        remainingWorkCostTotals.setValue(remainingWorkCost);
        addGridCell(remainingWorkCostTotals, 2, 2);
        
        // Actual work cost
        BigDecimal actualWorkCost = p.getActualCost(true);
        actualWorkCostTotals.setValue(actualWorkCost);
        addGridCell(actualWorkCostTotals, 3, 2);
        
        // Total work cost
        BigDecimal workCost = p.getTotalCost(true);
        workCostTotals.setValue(workCost);
        addGridCell(workCostTotals, 4, 2);
        
        // Expenses row title
        addGridCell(new JLabel("Expenses"), 0, 3);
        
        // Estimated expenses
        BigDecimal estimatedExpenses = p.getTotalExpenses(Expense.ExpenseType.ESTIMATED, true);
        estimatedExpenseTotals.setValue(estimatedExpenses);
        addGridCell(estimatedExpenseTotals, 1, 3);
        
        // Remaining expenses (none)
        
        // Actual expenses
        BigDecimal actualExpenses = p.getTotalExpenses(Expense.ExpenseType.ACTUAL, true);
        actualExpenseTotals.setValue(actualExpenses);
        // Column 2 of the expense row stays empty because expenses have no remaining amount, which
        // is why the Remaining total cost holds work cost alone.
        addGridCell(actualExpenseTotals, 3, 3);
        
        // Total expenses
        expenseTotals.setValue(actualExpenseTotals.getValue());
        // The Remaining+Actual expense total copies the actual expense field's value, since
        // remaining expenses add nothing; estimated expenses are not part of it.
        addGridCell(expenseTotals, 4, 3);
        
        // Total costs
        addGridCell(new JLabel("Total Cost"), 0, 4);
        // Estimated cost adds estimated work cost to estimated expenses; for example, 400 + 150
        // shows 550.
        estimatedCostTotals.setValue(estimatedWorkCost.add(estimatedExpenses));
        addGridCell(estimatedCostTotals, 1, 4);
        remainingCostTotals.setValue(remainingWorkCost);
        addGridCell(remainingCostTotals, 2, 4);
        actualCostTotals.setValue(actualWorkCost.add(actualExpenses));
        addGridCell(actualCostTotals, 3, 4);
        // Remaining+Actual cost is total work cost plus actual expenses only; with a work cost of
        // 500 and actual expenses of 120, it shows 620.
        costTotals.setValue(workCost.add(actualExpenses));
        addGridCell(costTotals, 4, 4);
        
        // Only the OK button is left, because okHandler merely disposes the dialog and there is no
        // edit to cancel.
        cancelButton.setVisible(false);

        // Let parent class add the buttons
        augmentDialog(null);
        
        setResizable(false);
    }
    
    @Override
    protected void okHandler() {
        dispose();
    }
    
}// end class
