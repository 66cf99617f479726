/*
 * Drives one expense-type tab: a table over the shared expense model, filtered to the current
 * project and to this tab's expense type, plus a read-only total and copy/paste actions. The
 * parent passes the selected project in through update, which re-filters the rows and recomputes
 * the total. Table edits arrive through tableChangedCallback and do the same. Copied expenses sit
 * in a static clipboard shared by every instance, so rows copied in one type's tab can be pasted
 * into another, where they take on the receiving tab's type and project.
 */
package fendara;

import TelvoVel.Expense;
import TelvoVel.Project;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.KeyStroke;

public class ExpenseTabController extends GrTableTabController {

    protected Expense.ExpenseType expenseType;
    /**
     * Static, so one clipboard serves every expense tab; copy replaces its contents and paste
     * reads them without clearing.
     */
    protected static List<Expense> expenseClipboard = new ArrayList<>();
    protected ExpenseModel expenseModel = ExpenseModel.getModel();
    protected ProjectModel projectModel = ProjectModel.getModel();
    protected JComboBox expenseTypeText = new JComboBox(Expense.ExpenseType.values());
    protected GrMoneyField totalText = new GrMoneyField(100);

    public ExpenseTabController(GrTabController parent, Expense.ExpenseType type){
        // The tab name is the lower-cased type name followed by ExpenseTab.
        super(parent, type.toString().toLowerCase()+"ExpenseTab");
        this.expenseType = type;
        expenseTypeText.setSelectedItem(type);
        expenseTypeText.setFocusable(false);
        totalText.setEditable(false);
        totalText.setFocusable(false);
    }

    public JComboBox getExpenseTypeField(){
        return expenseTypeText;
    }

    public GrMoneyField getTotalField(){
        return totalText;
    }

    @Override
    protected void initTable(){
        // Keys go into the table's default input map, so the shortcuts act only while the table
        // has focus.
        table.getInputMap().put(KeyStroke.getKeyStroke("ctrl C"),"copyAction");
        table.getActionMap().put("copyAction", copyExpensesAction);

        table.getInputMap().put(KeyStroke.getKeyStroke("ctrl V"),"pasteAction");
        table.getActionMap().put("pasteAction", pasteExpensesAction);

        menu.addSeparator();
        menu.add(new GrMenuItem(copyExpensesAction));
        menu.add(new GrMenuItem(pasteExpensesAction));

        // Starts with no project, then narrows rows to this tab's expense type on the Type column.
        setNodeFilter(null, "Project");
        setObjectFilter(this.expenseType.toString(), "Type");
        setLocalActions();
    }

    @Override
    protected void selectionChanged(int row){
        if (descPanel!=null) { descPanel.setRow(row); }
        setLocalActions();
    }

    @Override
    protected GrCommonTableModel initModel(){
        return expenseModel;
    }

    protected void showDetails(int row){
        (new ExpenseDetailsDialog(row)).setVisible(true);
    }

    /**
     * Opens the dialog for a new expense of this tab's type under the current project;
     * masterObject must be a Project or null.
     */
    protected void showDetails(){
        (new ExpenseDetailsDialog((Project)masterObject,this.expenseType)).setVisible(true);
    }

    public void update(Observable o, Object arg){
        super.update(o, arg);
        // Re-applies the project filter after super has updated masterObject, so the totals
        // computed next cover only that project's rows.
        setNodeFilter(masterObject, "Project");
        setTotals();
        setLocalActions();
    }

    protected void tableChangedCallback(){
        super.tableChangedCallback();
        setTotals();
        setLocalActions();
    }

    protected void setTotals(){
        BigDecimal total = BigDecimal.valueOf(0);
        // Looks the Cost column up by name and turns it into a model index, because
        // model.getValueAt takes model coordinates.
        int col = table.getColumnExt("Cost").getModelIndex();
        // Walks visible view rows only, so filtered-out projects and types are not counted; e.g.
        // rows costing 12.50 and 7.50 give 20.00, and an empty table gives 0.
        for (int i=0; i<table.getRowCount(); i++) {
            total = total.add((BigDecimal)model.getValueAt(table.convertRowIndexToModel(i),col));
        }
        totalText.setValue(total);
    }

    protected void setLocalActions() {
        copyExpensesAction.setEnabled( selectedRow>=0 );
        // Pasting needs both something copied and a project to attach the copies to.
        pasteExpensesAction.setEnabled( expenseClipboard.size()>0 && masterObject!=null );
    }

    public Action copyExpensesAction = new GrAction(
            "/toolbarButtonGraphics/general/Copy16.gif",
            "/toolbarButtonGraphics/general/Copy24.gif",
            "Copy",
            "Copy selection to clipboard",
            0) {
        public void actionPerformed(ActionEvent e) {
            try {
                expenseClipboard.clear();
                expenseClipboard.addAll(getSelectedObjects());
                // Enables paste from the clipboard alone; the project check is applied again on
                // the next setLocalActions call.
                pasteExpensesAction.setEnabled(expenseClipboard.size()>0);
            } catch (Exception ex) {
                Main.showException("Error copying expenses to clipboard", ex);
            }
        }
    };

    public Action pasteExpensesAction = new GrAction(
            "/toolbarButtonGraphics/general/Paste16.gif",
            "/toolbarButtonGraphics/general/Paste24.gif",
            "Paste",
            "Paste from clipboard",
            0) {
        public void actionPerformed(ActionEvent e) {
            try {
                Expense to;
                Project p = (Project) masterObject;
                for (Expense from: expenseClipboard) {
                    // Each copy is created and registered in the same data context as its source
                    // expense.
                    to = (Expense) from.getDataContext().createAndRegisterNewObject(Expense.class);
                    to.initNewRecord();

                    // Type and project come from this tab, not from the source, so pasting
                    // converts copied rows to the receiving tab's type.
                    to.setExpenseType(expenseType.toString());
                    to.setProject(p);
                    to.setExpenseDate(from.getExpenseDate());
                    to.setCode(from.getCode());
                    to.setCategory(from.getCategory());
                    to.setTitle(from.getTitle());
                    to.setCostPerUnit(from.getCostPerUnit());
                    to.setNumberOfUnits(from.getNumberOfUnits());
                    to.setDescription(from.getDescription());

                    // Rows are added one at a time; if one fails, the copies added before it stay
                    // in the model.
                    expenseModel.addRow(to);
                }
            } catch (Exception ex) {
                Main.showException("Error pasting expenses from clipboard", ex);
            }
        }
    };

}
