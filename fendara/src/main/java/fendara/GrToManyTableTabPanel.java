/*
 * Lays out a split table tab whose toolbar, after the base panel setup, offers the given
 * controller's cut, copy, paste, add, edit and remove actions in that order.
 */
package fendara;

public class GrToManyTableTabPanel extends GrTableSplitTabPanel {

	protected GrToManyTableTabPanel(String name)
	{
		super(name);
	}
	protected void initPanel(GrToManyTableTabController c)
	{
        super.initPanel(c);
        
        toolBar.add(new GrButton(c.cutAction));
        toolBar.add(new GrButton(c.copyToManyAction));
        toolBar.add(new GrButton(c.pasteToManyAction));
        toolBar.add(new GrButton(c.addToManyAction));
        toolBar.add(new GrButton(c.editAction));
        toolBar.add(new GrButton(c.removeToManyAction));
	}
}
