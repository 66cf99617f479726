/*
 * Controls the Activities tree-table tab: it binds to the shared ActivityModel, passes move checks
 * and moves to that model, opens ActivityDetailsDialog for details, and keeps two effort boxes
 * showing summed estimated and remaining hours for the selected node and everything beneath it.
 * Totals are recomputed on each selection change and table change.
 */
package fendara;

import TelvoVel.Activity;

import javax.swing.JFormattedTextField;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;

/* 
 * This is a tab controller object that is used with treetable
 * elements and controls their attributes and behavior.
 */

public class ActivityTabController extends GrTreeTableTabController
{
	protected JFormattedTextField estimatedEffortTxt = null;
	protected JFormattedTextField remainingEffortTxt = null;
	protected Integer estimatedTotals, remainingTotals;
	protected ActivityModel activityModel = null;
	
	public ActivityTabController(GrTabController parent)
	{
		// The tab id nests under the parent's id, so a parent id of Main gives Main.ActivityTab.
		super((parent == null)?("ActivityTab"):(parent.getTabId() + ".ActivityTab"));
		parentController = parent;
	}

	public void registerEffortTotals(JFormattedTextField estimatedEffortTxt,
			JFormattedTextField remainingEffortTxt)
	{
		this.estimatedEffortTxt = estimatedEffortTxt;
		this.remainingEffortTxt = remainingEffortTxt;
		// Totals are shown at once so both boxes hold a value before any selection.
		showEffortTotals();
	}

	protected void initTable()
	{
		ActivityHighlightPredicate.addHighlighters(table);
		((JXTreeTable)table).setRootVisible(false);
		enableCopyPaste();
	}

	protected void selectionChanged()
	{
		descPanel.setRow(selectedNode);
		showEffortTotals();
		// A bucket row other than the first visible row cannot take a new item, and no sibling can
		// be added beside a node whose parent is such a bucket.
		if(selectedNode != null)
		{
			if(!(selectedNode.getUserObject() instanceof Activity) && 
					treeTable.getSelectedRow() != 0)
				newAction.setEnabled(false);
			GrTreeTableNode parent = (GrTreeTableNode)selectedNode.getParent();
			if(parent != null && !(parent.getUserObject() instanceof 
					Activity) && 
					treeTable.getRowForPath(new TreePath(model.getPathToRoot(parent))) 
					!= 0)
			{
				newSiblingBelowAction.setEnabled(false);
				newSiblingAboveAction.setEnabled(false);
			}
		}
	}
	
	protected GrTreeTableModel initModel()
	{
		activityModel = ActivityModel.getModel();
		return activityModel;
	}
	
	protected void showDetails(GrTreeTableNode node)
	{
		new ActivityDetailsDialog(node).setVisible(true);
	}
	
	protected void tableChangedCallback()
	{
		showEffortTotals();
	}

	protected Boolean canMove(Object from, Object to, boolean drag)
	{
		return activityModel.canMove(from, to, drag);
	}
	
	protected void moved(Object from, Object to)
	{
		activityModel.moved(from, to);
	}
	
	protected void showEffortTotals()
	{
		// Totals restart at zero on each call, so with nothing selected both boxes show 0; the two
		// boxes are registered together, so only one is checked.
		estimatedTotals = 0;
		remainingTotals =0;
		if(selectedNode != null)
			calculateEffortTotals(selectedNode);
		if(estimatedEffortTxt != null)
		{
			estimatedEffortTxt.setValue(estimatedTotals);
			remainingEffortTxt.setValue(remainingTotals);
		}
	}
	
	/**
	 * Recurses over the node and all descendants, counting only Activity nodes; a bucket holding
	 * activities of 3/1 and 2/2 hours gives estimated 5 and remaining 3.
	 */
	protected void calculateEffortTotals(GrTreeTableNode node)
	{
		if(node.getUserObject() instanceof Activity)
		{
			Activity obj = (Activity)node.getUserObject();
			estimatedTotals += obj.getEstimatedEffort();
			remainingTotals += obj.getRemainingEffort();
		}
		for(int i = 0; i < node.getChildCount(); i++)
			calculateEffortTotals((GrTreeTableNode)node.getChildAt(i));
	}
}
