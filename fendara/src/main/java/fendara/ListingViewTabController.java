package fendara;

import java.util.Observable;

/* 
 * This is a tab controller object that is used with table
 * elements and controls their attributes and behavior.
 */

public class ListingViewTabController extends GrToManyTableViewTabController
{
	public ListingViewTabController(GrTabController parent)
	{
		super(parent, "ListingViewTab");
	}
	
	protected void selectionChanged(int selectedRow)
	{
		// A negative row means nothing is selected, and the description panel is then given null.
		GrTreeTableNode node = (selectedRow < 0)?null:model.getNode(selectedRow);
		descPanel.setRow(node);
	}
	
	protected GrTreeTableModel initModel()
	{
		return ListingModel.getModel();
	}
	
	protected void showDetails(GrTreeTableNode node)
	{
		new ListingDetailsDialog(node).setVisible(true);
	}
	
	public void update(Observable o, Object arg)
	{
		super.update(o, arg);
		String className = parentController.getClassName();
		// When the master tab shows tags, the listings are filtered through the "Tags" relation of
		// the selected master object.
		if(className.equals("Tag"))
			setNodeFilter(masterObject, "Tags");
	}
}
