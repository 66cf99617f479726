/*
 * Singleton table model for Expense records, sorted on expenseDate. Its per-column settings are
 * parallel static arrays indexed by column. The "Cost" column has no property and is computed from
 * each expense's getAmount. It also builds the sorted suggestion sets that ExpenseDetailsDialog
 * uses for its code, category and title combos. Adding, updating or removing a row also asks
 * ProjectModel to refresh the expense's project.
 */
package fendara;

import TelvoVel.Expense;
import TelvoVel.GrHelper;
import TelvoVel.Project;

import java.util.List;
import java.util.TreeSet;

/**
 * Table model for expenses
 */
public class ExpenseModel extends GrTableModel implements GrModel
{
    /**
     * Every per-column array here must keep 11 entries in this column order; index 6, "Cost",
     * pairs with a null property name.
     */
    public static String[] columnNames = {"Date", "Code", "Category", "Title", "Unit Cost", "Units", "Cost", "Description", "Update Date", "Project", "Type"};
    protected static boolean[] editable = {true, true, true, true, true, true, false, false, false, false, false};
    public static boolean[] visibleColumns = {true, true, true, true, true, true, true, false, false, false, false};
    protected static boolean[] searchable = {false, true, true, true, false, false, false, true, false, false, false};
    public static int[] maxWidth = {105, 0, 0, 0, 90, 75, 90, 0, 105, 0, 0};
    public static int[] preferredWidth = {90, 90, 90, 150, 75, 40, 75, 150, 90, 150, 90};
    public static int[] fieldType = {DATE, TEXT, TEXT, TEXT, MONEY, NUMBER, MONEY, TEXT, DATE, TEXT, TEXT};
    protected static String[] propertyNames = {"expenseDate", "code", "category", "title", "costPerUnit", "numberOfUnits", null, "description", "lastUpdateDate", "project", "expenseType"};
    /**
     * Filter kinds follow the same column order as columnNames.
     */
    public static ColumnFilterType[] columnFilters =
    {
        ColumnFilterType.DATE,      // "Date", "Code", "Category", "Title",
        ColumnFilterType.LIST,
        ColumnFilterType.LIST,
        ColumnFilterType.PATTERN,
        ColumnFilterType.MONEY,     // "Unit Cost","Units","Cost","Description",
        ColumnFilterType.NUMBER,
        ColumnFilterType.MONEY,
        ColumnFilterType.PATTERN,
        ColumnFilterType.DATE,      // "Update Date","Project", "Type"
        ColumnFilterType.LIST,
        ColumnFilterType.LIST,
    };

    // Singleton
    protected static ExpenseModel model = null;
    /**
     * Fetched once, when the class initializes, and used by the row change methods.
     */
    protected static ProjectModel projectModel = ProjectModel.getModel();

    private ExpenseModel()
    {
        super(Expense.class, "expenseDate", true, columnNames,  editable, propertyNames);
    }

    public static ExpenseModel getModel()
    {
        // Created on the first call and reused afterwards.
        if (model == null)
            model = new ExpenseModel();

        return model;
    }

    public Class getColumnClass(int column)
    {
        // The Cost column reports Long.class; every other column defers to the superclass.
        if (columnNames[column].equals("Cost"))
            return Long.class;
        else
            return super.getColumnClass(column);
    }

    public Object getValueAt(int row, int column)
    {
        try
        {
            Object value = super.getValueAt(row, column);

            // A null property name marks a derived column; the superclass value is fetched first
            // and then replaced for Cost. Any exception yields an empty cell.
            if (propertyNames[column] == null)
            {
                // Derived properties
                Expense expense = (Expense)getUserObject(row);

                if (columnNames[column].equals("Cost"))
                    value = expense.getAmount();
            }

            return value;
        }
        catch(Exception e)
        {
            // Show an empty cell on error
            return null;
        }
    }

    /**
     * The TreeSet sorts entries and drops duplicates, and "" sorts first. Expenses with an empty
     * code are skipped. Null category or title becomes "null" through string concatenation, e.g.
     * "A1::null::Taxi".
     */
    public TreeSet getCodes()
    {
        TreeSet codes = new TreeSet();
    
        codes.add("");
        
        for (Expense e : (List<Expense>)records)
        {
            if (!GrHelper.isEmpty(e.getCode()))
                codes.add(e.getCode() + "::" + e.getCategory() + "::" + e.getTitle());
        }
        
        return codes;
    }

    /**
     * Distinct non-empty categories in sorted order, after a leading "" entry.
     */
    public TreeSet getCategories()
    {
        TreeSet categories = new TreeSet();
    
        categories.add("");
        
        for (Expense e : (List<Expense>)records)
        {
            if (!GrHelper.isEmpty(e.getCategory()))
                categories.add(e.getCategory());
        }
        
        return categories;
    }

    /**
     * Entries for expenses with a non-empty title, limited to the given category unless it is
     * empty. They use the same "code::category::title" form, so a missing code gives a "null::"
     * prefix.
     */
    public TreeSet getItems(String category)
    {
        TreeSet items = new TreeSet();
    
        items.add("");
        
        for (Expense e : (List<Expense>)records)
        {
            if (!GrHelper.isEmpty(e.getTitle()) && (GrHelper.isEmpty(category) || GrHelper.compareObjects(e.getCategory(), category)))
                items.add(e.getCode() + "::" + e.getCategory() + "::" + e.getTitle());
        }
        
        return items;
    }

    public ColumnFilterType getColumnFilterType(int column)
    {
        return columnFilters[column];
    }

    public boolean isVisible(int column)
    {
        return visibleColumns[column];
    }

    public boolean isSearchable(int column)
    {
        return searchable[column];
    }

    public int getMaxWidth(int column)
    {
        return maxWidth[column];
    }

    public int getPreferredWidth(int column)
    {
        return preferredWidth[column];
    }

    public int getFieldType(int column)
    {
        return fieldType[column];
    }

    public String getClassName()
    {
        return entity.getSimpleName();
    }

    public Class getEntity()
    {
        return entity;
    }

    public String getSortColumn()
    {
        return "Date";
    }

    public boolean isAscending()
    {
        return true;
    }

    public String getAliasName()
    {
        return "Expense";
    }

    public void addRow(Object userObject)
    {
        super.addRow(userObject);
        // After each row change the expense's project is refreshed so that ProjectModel reflects
        // the change.
        projectModel.refreshProject(((Expense)userObject).getProject());
    }

    public void updateRow(int row)
    {
        super.updateRow(row);
        projectModel.refreshProject(((Expense)getUserObject(row)).getProject());
    }

    public void removeRow(int row)
    {
        // The project is read before the superclass removes the row, while that row's object can
        // still be looked up.
        Project p = ((Expense)getUserObject(row)).getProject();

        super.removeRow(row);
        projectModel.refreshProject(p);
    }
}
