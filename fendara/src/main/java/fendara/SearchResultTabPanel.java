/*
 * Tab panel titled "[Found]" that creates its controller, adds Go To and a record count to the
 * toolbar, then registers its table.
 */
package fendara;

public class SearchResultTabPanel extends GrCommonTableTabPanel
{
    protected SearchResultTabController controller = null;

    public SearchResultTabPanel()
    {
        super("[Found]");
        controller = new SearchResultTabController();
        initPanel(controller);

        toolBar.add(new GrButton(controller.goToAction));
        toolBar.add(controller.getRecordsCount());

        controller.registerTable(table);
    }
}
