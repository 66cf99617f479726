/*
 * Controls a Logs table nested under another tab. It takes its rows from the shared LogModel,
 * keeps the description panel on the selected row, and opens a details dialog for a row.
 */
package fendara;

import java.util.Observable;

public class LogToManyTabController extends GrToManyTableTabController {

    public LogToManyTabController(GrTabController parent) {
        super(parent, "LogToManyTab");
    }
    @Override
    protected void selectionChanged(int selectedRow) {
        descPanel.setRow(selectedRow);
    }
    @Override
    protected GrCommonTableModel initModel() {
        return LogModel.getModel();
    }
    @Override
    protected void showDetails(int row) {
        LogDetailsDialog dialog = new LogDetailsDialog(row);
        dialog.setVisible(true);
    }
    
    @Override
    protected void showDetails() {
    }

    @Override
    protected void tableChangedCallback() {
        super.tableChangedCallback();
    }
    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);
        String className=parentController.getClassName();
        // After the superclass handles the change, a parent whose class name is Tag gets a node
        // filter on the Tags column for its master object.
        if (className.equals("Tag")) {
            setNodeFilter(masterObject, "Tags");
        }
    }
}
