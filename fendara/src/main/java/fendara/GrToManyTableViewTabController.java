/*
 * Links and unlinks objects shown in a tree-backed table to the parent tab's master object, using
 * the relationship name built in initTable. Additions come from a tree selection dialog or from
 * the clipboard, and only DataObject nodes that pass the canAdd hook are linked; each change is
 * reported to the model through valueForPathChanged. Selection is read row by row after view
 * indices are converted to model indices, and multiple interval selection is switched on when a
 * table is registered. initTable must run before any action, since it sets toManyProp and the key
 * bindings.
 */
package fendara;

import TelvoVel.GrHelper;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.tree.TreePath;

import org.apache.cayenne.DataObject;
import org.jdesktop.swingx.JXTable;

public abstract class GrToManyTableViewTabController extends GrTableViewTabController
{
	protected String       toManyProp = null;
	/**
	 * Static, so it is shared by every instance of this class, but it is a separate field from the
	 * plain table controller's clipboard.
	 */
	protected static List<DataObject> clipboard = null;
	
	public GrToManyTableViewTabController(GrTabController parent, String tabId)
	{
		super(parent, tabId);
	}
	protected void initTable()
	{
		// Replaces the first inherited menu item with add and puts remove at index 2; copy and
		// paste here are this class's tree-aware actions.
		menu.remove(0);
		menu.insert(new GrMenuItem(addToManyAction), 0);
		menu.insert(new GrMenuItem(removeToManyAction), 2);
		menu.addSeparator(); 
		menu.add    (new GrMenuItem(cutAction));
		menu.add    (new GrMenuItem(copyAction));
		menu.add    (new GrMenuItem(pasteAction));

		table.getInputMap().put(KeyStroke.getKeyStroke("DELETE"), "deleteAction");
		table.getInputMap().put(KeyStroke.getKeyStroke("shift DELETE"), "deleteAction");
		table.getActionMap().put("deleteAction", removeToManyAction);
		table.getInputMap().put(KeyStroke.getKeyStroke("ctrl X"), "cutAction");
		table.getActionMap().put("cutAction", cutAction);
		table.getInputMap().put(KeyStroke.getKeyStroke("ctrl C"), "copyAction");
		table.getActionMap().put("copyAction", copyAction);
		table.getInputMap().put(KeyStroke.getKeyStroke("ctrl V"), "pasteAction");
		table.getActionMap().put("pasteAction", pasteAction);
		table.getInputMap().put(KeyStroke.getKeyStroke("ctrl M"), "addAction");
		table.getActionMap().put("addAction", addToManyAction);
		// With class "Tag" under parent "Item" this yields "tagItems".
		toManyProp = getClassName().toLowerCase() + parentController.getClassName() + "s";
	}
    public void registerTable(JXTable t)
    {
    	super.registerTable(t);
    	
    	// Lets cut, copy and remove work on several separate rows at once.
    	t.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }
    protected void setActions()
	{
		addToManyAction     .setEnabled(table.isEnabled() && masterObject != null);
		removeToManyAction  .setEnabled(table.isEnabled() && selectedObject != null);
		copyAction  		.setEnabled(table.isEnabled() && selectedObject != null);
		cutAction           .setEnabled(table.isEnabled() && selectedObject != null);
		// Paste is enabled only if the first clipboard element's class equals the model's entity.
		pasteAction			.setEnabled(table.isEnabled() && masterObject != null && clipboard != null && clipboard.size() > 0 && clipboard.get(0).getClass().equals(model.getEntity()));
		
		super.setActions();
	}
    /**
     * Returns the user objects of the selected rows, or an empty list when none are selected.
     */
    protected List getSelectedObjects()
    {
		List selected = new ArrayList();
		    
		if (table.getSelectedRowCount() > 0)
		{
			Integer modelIndex;
			
			int[] rows = table.getSelectedRows();
			
			for (int row : rows)
			{
				// View rows are converted to model indices because sorting or filtering can
				// reorder the view, so on-screen row 0 may be model row 5.
				modelIndex = table.convertRowIndexToModel(row);
				selected.add(model.getUserObject(modelIndex));
			}
		}
		
		return selected;
    }
  	/**
  	 * Hook that subclasses can override to refuse an object during add and paste; here every
  	 * object is accepted.
  	 */
  	protected Boolean canAdd(DataObject obj)
  	{
  		return true;
  	}
 	public Action	addToManyAction = new GrAction("/toolbarButtonGraphics/general/Add16.gif", "/toolbarButtonGraphics/general/Add24.gif","Add To List (Ctrl+M)", "Add records to list", KeyEvent.VK_UNDEFINED)
	{
		public void actionPerformed(ActionEvent ae)
		{
	        try
	       	{
	    		table.clearSelection();

	     		// Shows a tree selection dialog over the model, then reads back the chosen paths.
	     		new GrTreeSelectionDialog(model, "Select " + getClassName() + " Records", true).setVisible(true);
	    		
	    	    TreePath[] paths = GrTreeSelectionDialog.getPaths();
	    	    
	    		// When no paths come back, nothing changes and the parent is not refreshed.
	    		if (paths != null)
	     		{
	     			GrTreeTableNode  vNode;
	     			DataObject       dataObj;
	     			Object           vObj;
	     			TreePath         path;
	     			int              lastAddedRow = -1;
	     			int              viewRow;
	     			
	     			for (int i=0; i<paths.length; i++)
	     			{
						path = paths[i];
						vNode = (GrTreeTableNode)path.getLastPathComponent();
						vObj = vNode.getUserObject();
						
						
						// Nodes whose user object is not a DataObject are skipped.
						if (vObj instanceof DataObject)
		     			{
			     			dataObj = (DataObject)vObj;

							// Objects refused by canAdd or already linked to the master are left
							// alone.
							if (canAdd(dataObj) && !((List) dataObj.readProperty(toManyProp)).contains(masterObject))
							{
								// Passing true also sets the reverse side of the relationship in
								// Cayenne.
								dataObj.addToManyTarget(toManyProp, (DataObject)masterObject, true);
								// Tells the tree-table model that the node's value changed.
								model.valueForPathChanged(path, vObj);
								// The node's model row is converted to a view row before it is
								// selected; the largest such row is scrolled to at the end, and -1
								// means none was added.
								viewRow = table.convertRowIndexToView(model.getRow(vNode));
								table.getSelectionModel().addSelectionInterval(viewRow, viewRow);
								
								if (viewRow > lastAddedRow)
									lastAddedRow = viewRow;
							}
		     			}
	     			}
					    			
	     			parentController.tabFocusGained();
	     			
	     			if (lastAddedRow >= 0)
	      				table.scrollRowToVisible(lastAddedRow); // scrolling to the last one
	     		}
	        }
	        catch (Exception e)
	        {
	        	Main.showException("Error adding " + getClassName(), e);
			}
		}
	};
	public Action	removeToManyAction = new GrAction("/toolbarButtonGraphics/general/Remove16.gif", "/toolbarButtonGraphics/general/Remove24.gif", "Remove From List", "Remove selection from list", KeyEvent.VK_UNDEFINED, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0))
	{
		public void actionPerformed(ActionEvent ae)
		{
			try
	        {
				List<DataObject> toManyListCopy;
				
				// For each selected object, keeps only the relationship targets whose full path
				// list lacks the master, and replaces the list through GrHelper.
				for (DataObject dataObj : (List<DataObject>)getSelectedObjects())
					{
						toManyListCopy = new ArrayList<DataObject>();
						
						for (DataObject o : (List<DataObject>) dataObj.readProperty(toManyProp))
							if (!GrHelper.getFullPathList(o).contains(masterObject)) // to detect master objects on deeper levels
								toManyListCopy.add(o);
							
						GrHelper.replaceToManyTarget(dataObj, toManyProp, toManyListCopy);
					}
	    		
	    		parentController.tabFocusGained();
	        }
	        catch (Exception e)
	        {
	        	Main.showException("Error removing " + getClassName(), e);
			}
		}
	};
	
	public Action copyAction = new GrAction("/toolbarButtonGraphics/general/Copy16.gif", "/toolbarButtonGraphics/general/Copy24.gif", "Copy to Clipboard (Ctrl+C)", "Copy selection to clipboard", KeyEvent.VK_UNDEFINED)
	{
		public void actionPerformed(ActionEvent ae)
		{
			try
	        {
				// Replaces the whole clipboard with the currently selected objects; an empty
				// selection leaves an empty list, which keeps paste disabled.
				clipboard = new ArrayList<DataObject>();
				
				for (DataObject dataObj : (List<DataObject>)getSelectedObjects())
					clipboard.add(dataObj);
				
				parentController.tabFocusGained();
	        }
			catch (Exception e)
			{
				Main.showException("Error copying to clipboard", e);
			}
		}
	};
	public Action 	pasteAction = new GrAction("/toolbarButtonGraphics/general/Paste16.gif", "/toolbarButtonGraphics/general/Paste24.gif", "Paste from Clipboard (Ctrl+V)", "Paste from Clipboard", KeyEvent.VK_UNDEFINED)
	{
		public void actionPerformed(ActionEvent ae)
		{
			try
			{
	 			TreePath path;
	 			GrTreeTableNode  node;
	 			int lastAddedRow = -1;
	 			int viewRow;

	 			table.clearSelection();
	 			
	 			// Relies on setActions enabling paste only for a non-empty clipboard.
	 			for (DataObject dataObj : clipboard)
	 			{
	 				// Each clipboard object is found as a tree node, and its path from the root is
	 				// rebuilt for the model update.
	 				node = model.findNode(dataObj);
	 				path = new TreePath(model.getPathToRoot(node));
					
					if (canAdd(dataObj) && !((List) dataObj.readProperty(toManyProp)).contains(masterObject))
					{
			 			dataObj.addToManyTarget(toManyProp, (DataObject)masterObject, true);
			 			model.valueForPathChanged(path, dataObj);
						viewRow = table.convertRowIndexToView(model.getRow(node));
						table.getSelectionModel().addSelectionInterval(viewRow, viewRow);
						
						if (viewRow > lastAddedRow)
							lastAddedRow = viewRow;
					}
	 			}
	 			
	     		// The parent is refreshed before scrolling, whether or not any object was linked.
	     		parentController.tabFocusGained();
	     		
	     		if (lastAddedRow >= 0)
	      			table.scrollRowToVisible(lastAddedRow); // scrolling to the last one
	        }
	        catch (Exception e)
	        {
	        	Main.showException("Error adding " + getClassName(), e);
			}
		}
	};
	public Action 	cutAction = new GrAction("/toolbarButtonGraphics/general/Cut16.gif", "/toolbarButtonGraphics/general/Cut24.gif","Cut to Clipboard (Ctrl+X)", "Cut selection to clipboard", KeyEvent.VK_UNDEFINED)
	{
		public void actionPerformed(ActionEvent ae)
		{
			try
	        {
				// Copy runs before remove so the clipboard holds the selection before those
				// objects are unlinked.
				copyAction.actionPerformed(ae);
				removeToManyAction.actionPerformed(ae);
			}
			catch (Exception e)
			{
				Main.showException("Error cutting " + getClassName() + " records", e);
			}
		}
	};
}
