/*
 * Builds a split tab for a tree-table to-many controller, adding its cut, copy, paste, add, edit
 * and remove buttons to the toolbar, followed by the controller's record count component.
 */
package fendara;

public class GrToManyTableViewTabPanel extends GrTableSplitTabPanel {

	public GrToManyTableViewTabPanel(String name)
	{
		super(name);
	}
	protected void initPanel(GrToManyTableViewTabController c)
	{
        super.initPanel(c);
        
        toolBar.add(new GrButton(c.cutAction));
        toolBar.add(new GrButton(c.copyAction));
        toolBar.add(new GrButton(c.pasteAction));
        toolBar.add(new GrButton(c.addToManyAction));
        toolBar.add(new GrButton(c.editAction));
        toolBar.add(new GrButton(c.removeToManyAction));
        toolBar.add(c.getRecordsCount());
	}
}
