/*
 * Runs the plans table tab on the shared PlanModel, opening PlanDetailsDialog for a row or, with
 * row -1, for a new plan; selection changes need no work here.
 */
package fendara;

/**
 * Tab controller for Plans
 */
public class PlanTabController extends GrTableTabController
{
    public PlanTabController(GrTabController parent)
    {
        super(parent, "PlanTab");
    }

    protected void initTable()
    {
        enableCopyPaste();
    }

    protected GrCommonTableModel initModel()
    {
        return PlanModel.getModel();
    }

    protected void showDetails(int row)
    {
        new PlanDetailsDialog(row).setVisible(true);
    }

    protected void showDetails()
    {
        new PlanDetailsDialog(-1).setVisible(true);
    }

    protected void selectionChanged(int row)
    {
    }
}
