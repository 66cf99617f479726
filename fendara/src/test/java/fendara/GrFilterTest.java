/*
 * Tests column filters on a JXTable over the expense model. setUp builds a parent project with two
 * sub-projects and one expense under each, differing in cost, units, date and type. shown() always
 * places a node filter on the parent project first, so rows other tests add to the shared database
 * stay hidden, then applies the filters under test and returns the visible titles sorted. Dialog
 * tests fill a dialog's fields, press its buttons without showing it, and turn the map the dialog
 * filled into filters through filters().
 */
package fendara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import TelvoVel.Expense;
import TelvoVel.Log;
import TelvoVel.Project;

import java.awt.Component;
import java.awt.Container;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeSet;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.apache.cayenne.access.DataContext;
import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.FilterPipeline;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/** Column filters on a JXTable over the expense model: the filters of the
 *  column dialogs (driven through the dialogs' own buttons, never shown)
 *  and the master/slave object and node filters.
 */
public class GrFilterTest {

    /**
     * A modal error dialog would block forever; the timeout makes the test fail instead.
     */
    @Rule
    public Timeout timeout = Timeout.seconds(60);  // a modal error message would block

    static ExpenseModel model;
    static JXTable table;
    /**
     * Set once in setUp and shared by every test in the class.
     */
    static GrTreeTableNode projectNode;     // p with sub-projects c and q
    static GrTreeTableNode childNode;       // c

    @BeforeClass
    public static void setUp() throws Exception {
        TestDatabase.open();
        DataContext context = MainFrame.getContext();
        Project p = newProject(context, "Filter Parent", null);
        Project c = newProject(context, "Filter Child", p);
        Project q = newProject(context, "Filter Other", p);
        ProjectModel projects = ProjectModel.getModel();
        // The nodes are linked by hand so that projectNode has the two sub-project nodes as
        // children for the node filter.
        projectNode = new GrTreeTableNode(projects, p);
        childNode = new GrTreeTableNode(projects, c);
        projectNode.add(childNode);
        projectNode.add(new GrTreeTableNode(projects, q));

        model = ExpenseModel.getModel();
        // Office rent is 2 units at 100.00, ACTUAL, under the parent; Travel is 10 units at 25.50,
        // ESTIMATED, at 18:00 the next day, under the child; Books is 1 unit at 5.00, ACTUAL, a
        // month later, under the other sub-project.
        model.addRow(newExpense(context, "Office rent", p, "100.00", 2, date(2021, 3, 10, 10), "ACTUAL"));
        model.addRow(newExpense(context, "Travel", c, "25.50", 10, date(2021, 3, 11, 18), "ESTIMATED"));
        model.addRow(newExpense(context, "Books", q, "5.00", 1, date(2021, 4, 1, 9), "ACTUAL"));
        table = new JXTable(model);
    }

    static Project newProject(DataContext context, String title, Project parent) {
        Project p = (Project) context.createAndRegisterNewObject(Project.class);
        p.setProjectParent(parent);
        p.initNewRecord();
        p.setTitle(title);
        return p;
    }

    static Expense newExpense(DataContext context, String title, Project p, String cost, int units,
            java.util.Date date, String type) {
        Expense e = (Expense) context.createAndRegisterNewObject(Expense.class);
        e.initNewRecord();
        e.setTitle(title);
        e.setProject(p);
        e.setCostPerUnit(new BigDecimal(cost));
        e.setNumberOfUnits(units);
        e.setExpenseDate(date);
        e.setExpenseType(type);
        return e;
    }

    static java.util.Date date(int year, int month, int day, int hour) {
        // GregorianCalendar counts months from zero, so month - 1 lets callers pass the usual
        // month number; minutes are always zero.
        return new GregorianCalendar(year, month - 1, day, hour, 0).getTime();
    }

    static int column(String name) {
        return model.findColumn(name);
    }

    /** Titles of the rows shown with the given filters, after the node filter
     *  that keeps the rows of this test (as a master tab would). */
    static List<String> shown(GrFilter... filters) {
        List<GrFilter> all = new ArrayList<GrFilter>();
        // The node filter on the parent project is first in the pipeline, so every later filter
        // sees only the three expenses of this class.
        all.add(new GrNodeFilter(projectNode, column("Project")));
        all.addAll(Arrays.asList(filters));
        table.setFilters(new FilterPipeline(all.toArray(new GrFilter[0])));
        // A TreeSet sorts the titles and drops duplicates, so the expected lists are written in
        // alphabetical order whatever the row order.
        TreeSet<String> titles = new TreeSet<String>();
        // View rows are converted to model indexes because the filters hide rows and the two
        // indexes differ.
        for (int row = 0; row < table.getRowCount(); row++)
            titles.add((String) table.getModel().getValueAt(table.convertRowIndexToModel(row), column("Title")));
        return new ArrayList<String>(titles);
    }

    /** The filters set by a dialog, cloned as GrFilterFactory.setTableFilters does. */
    static GrFilter[] filters(LinkedHashMap map) {
        List<GrFilter> filters = new ArrayList<GrFilter>();
        for (Object key : map.keySet())
            filters.add(((GrFilter) map.get(key)).cloneFilter(((Long) key).intValue()));
        return filters.toArray(new GrFilter[0]);
    }

    /**
     * Depth-first walk: a matching container is both collected and searched, so the index order
     * used by the tests is the order components appear in the tree.
     */
    static <T> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Container)
                found.addAll(find((Container) child, type));
        }
        return found;
    }

    /**
     * Presses the first button, in depth-first order, whose text equals the label, and fails if
     * none matches.
     */
    static void click(JDialog dialog, String button) {
        for (AbstractButton b : find(dialog.getContentPane(), AbstractButton.class))
            if (button.equals(b.getText())) {
                b.doClick();
                return;
            }
        throw new AssertionError("No button " + button);
    }

    static List<String> titles(String... titles) {
        return Arrays.asList(titles);
    }

    @Test
    public void nodeAndObjectFiltersFollowTheMaster() {
        // With no filter beyond the node filter, all three expenses under the parent are shown.
        assertEquals(titles("Books", "Office rent", "Travel"), shown());
        // the node filter takes the sub-projects of the node
        assertEquals(titles("Travel"), shown(new GrNodeFilter(childNode, column("Project"))));
        // A null node, like a null object below, matches no row.
        assertEquals(titles(), shown(new GrNodeFilter(null, column("Project"))));
        // Only Office rent and Books have the type ACTUAL.
        assertEquals(titles("Books", "Office rent"), shown(new GrObjectFilter("ACTUAL", column("Type"))));
        assertEquals(titles(), shown(new GrObjectFilter(null, column("Type"))));
    }

    @Test
    public void patternDialogMatchesTextIgnoringCase() {
        LinkedHashMap map = new LinkedHashMap();
        GrPatternFilterDialog d = new GrPatternFilterDialog(map, column("Title"), table);
        // The pattern is an alternation; matching ignores case, so RENT finds "Office rent" and
        // books finds "Books".
        find(d.getContentPane(), JTextField.class).get(0).setText("RENT|books");
        click(d, "Apply");
        assertEquals(titles("Books", "Office rent"), shown(filters(map)));

        // the dialog shows the pattern again; an empty pattern removes the filter
        d = new GrPatternFilterDialog(map, column("Title"), table);
        JTextField field = find(d.getContentPane(), JTextField.class).get(0);
        assertEquals("RENT|books", field.getText());
        click(d, "Clear");
        click(d, "Apply");
        assertTrue(map.isEmpty());
    }

    @Test
    public void numberDialogKeepsTheRangeWithItsLimits() {
        LinkedHashMap map = new LinkedHashMap();
        // Units are 2, 10 and 1; the range 2 to 10 includes both limits, keeping Office rent at 2
        // and Travel at 10.
        GrNumberFilterDialog d = new GrNumberFilterDialog(map, column("Units"), table);
        List<GrFormattedTextField> fields = find(d.getContentPane(), GrFormattedTextField.class);
        fields.get(0).setValue(2);
        fields.get(1).setValue(10);
        click(d, "Apply");
        assertEquals(titles("Office rent", "Travel"), shown(filters(map)));

        // an empty limit leaves the range open
        d = new GrNumberFilterDialog(map, column("Units"), table);
        fields = find(d.getContentPane(), GrFormattedTextField.class);
        // From 5 with no upper limit only Travel at 10 remains; the map is keyed by column, so
        // this filter replaces the earlier one.
        fields.get(0).setValue(5);
        fields.get(1).setValue(null);
        click(d, "Apply");
        assertEquals(titles("Travel"), shown(filters(map)));
    }

    @Test
    public void numberDialogComparesDurationsByTheirMinutes() {
        LogModel logs = LogModel.getModel();
        // Efforts of 0, 45 and 90 minutes; the range 30 to 90 keeps 45 and 90, giving two rows.
        for (int minutes : new int[] {0, 45, 90}) {
            Log log = MainFrame.getContext().newObject(Log.class);
            log.initNewRecord();
            log.setTitle(minutes + " min");
            log.setEffort(minutes);
            logs.addRow(log);
        }
        JXTable logTable = new JXTable(logs);
        LinkedHashMap map = new LinkedHashMap();
        GrNumberFilterDialog d = new GrNumberFilterDialog(map, logs.findColumn("Effort"), logTable);
        List<GrFormattedTextField> fields = find(d.getContentPane(), GrFormattedTextField.class);
        fields.get(0).setValue(30);
        fields.get(1).setValue(90);
        click(d, "Apply");
        logTable.setFilters(new FilterPipeline(filters(map)));
        assertEquals(2, logTable.getRowCount());
    }

    @Test
    public void moneyDialogComparesAmounts() {
        LinkedHashMap map = new LinkedHashMap();
        GrMoneyFilterDialog d = new GrMoneyFilterDialog(map, column("Unit Cost"), table);
        List<GrMoneyField> fields = find(d.getContentPane(), GrMoneyField.class);
        // Only the second field, the upper limit, is set to 25.5; Books at 5.00 and Travel at
        // 25.50 pass and Office rent at 100.00 does not, so the limit is inclusive and 25.5 equals
        // 25.50.
        fields.get(1).setValue(new BigDecimal("25.5"));
        click(d, "Apply");
        assertEquals(titles("Books", "Travel"), shown(filters(map)));
    }

    @Test
    public void dateDialogTakesWholeDays() {
        LinkedHashMap map = new LinkedHashMap();
        GrDateFilterDialog d = new GrDateFilterDialog(map, column("Date"), table);
        List<JXDatePicker> pickers = find(d.getContentPane(), JXDatePicker.class);
        // Both pickers are at midnight, yet Travel at 18:00 on the end day is kept, so the end day
        // counts whole; Books in the following month is left out.
        pickers.get(0).setDate(date(2021, 3, 10, 0));
        pickers.get(1).setDate(date(2021, 3, 11, 0));   // "Travel" is at 18:00 that day
        click(d, "Apply");
        assertEquals(titles("Office rent", "Travel"), shown(filters(map)));

        // Reset to Default removes the filter
        d = new GrDateFilterDialog(map, column("Date"), table);
        // The reset button removes the column's entry from the map.
        click(d, "Reset to Default");
        assertTrue(map.isEmpty());
    }
}
