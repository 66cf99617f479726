/*
 * Drives the search result table: it binds the shared result model to a table, tracks the selected
 * row as a model index, and enables Go To only while a row is selected. Go To, run from the
 * toolbar or with the Enter key, opens the data object of the selected SearchResult. New results
 * arrive through setResults, which reloads the model and notifies the base controller.
 */
package fendara;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.swingx.JXTable;

public class SearchResultTabController extends GrTabController
{
    SearchResultModel model = null;

    /**
     * Model index of the selected row, or -1 when nothing is selected.
     */
    protected int selectedRow = -1;

    public SearchResultTabController()
    {
        super(null, "SearchResultTab");
    }

    public void registerTable(final JXTable table)
    {
        // Called with null rows; the results are loaded later through setResults.
        model = SearchResultModel.getModel(null);
        table.setModel(model);

        super.registerTable(table, model);

        table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        table.getSelectionModel().addListSelectionListener(new TableSelectionListener());

        setActions();

        table.getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "gotoAction");
        table.getActionMap().put("gotoAction", goToAction);
    }
    
    public void setResults(Vector<SearchResult> rows)
    {
        model.loadRows(rows);
        tableChangedCallback();
    }
    
    protected class TableSelectionListener implements ListSelectionListener
    {
        @Override
        public void valueChanged(ListSelectionEvent e)
        {
            try
            {
                // View rows differ from model rows once the table is sorted or filtered, so the
                // index is converted before goToAction uses it.
                int tableRow = table.getSelectedRow();
                if (tableRow >= 0)
                    selectedRow = table.convertRowIndexToModel(tableRow);
                else
                    selectedRow = -1;

                setActions();
            }
            catch (Exception ex)
            {
                Main.showException("Error during row selection", ex);
            }
        }
    }

    protected void setActions()
    {
        goToAction.setEnabled(selectedRow >= 0);
    }
    
    protected void tableChangedCallback()
    {
        super.tableChangedCallback();
    }

    public Action goToAction = new GrAction(null, null, "Go To", "Go to selected object (Enter)", KeyEvent.VK_UNDEFINED)
    {
        @Override
        public void actionPerformed(ActionEvent ae)
        {
            try
            {
                // selectedRow is already a model index, so it indexes the model directly.
                goToObject(((SearchResult)model.getUserObject(selectedRow)).getDataObject());
            }
            catch (Exception e)
            {
                Main.showException("Cannot go to selected object", e);
            }
        }
    };
}
