/*
 * Adds to-many relationship editing to a table tab: the user links or unlinks the rows' objects to
 * the parent tab's master object through a property name built from the two class names. initTable
 * must run before any action, because it wires the menu items and key bindings and sets
 * toManyProp, which every action reads. setActions enables each action from the table state, the
 * master object, the selection and the clipboard. The add, paste and remove actions change the
 * relationship on each object and then call the parent's tabFocusGained, and cut runs copy
 * followed by remove.
 */
package fendara;

import TelvoVel.GrHelper;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.KeyStroke;

import org.apache.cayenne.DataObject;

public abstract class GrToManyTableTabController extends GrTableTabController
{
	/**
	 * Relationship name that is read and written on each row object; it stays null until initTable
	 * sets it.
	 */
	protected String       toManyProp = null;
	/**
	 * Static, so one clipboard list is shared by every instance of this class; it stays null until
	 * the first copy or cut.
	 */
	protected static List<DataObject> clipboard = null;
	
	public GrToManyTableTabController(GrTabController parent, String tabId)
	{
		super(parent, tabId);
	}
	protected void initTable()
	{
		
		// The first inherited menu item is replaced by the add item, and the remove item is
		// inserted at index 2 among the original entries.
		menu.remove(0);
		menu.insert(new GrMenuItem(addToManyAction), 0);
		menu.insert(new GrMenuItem(removeToManyAction), 2);
		menu.addSeparator(); 
		menu.add    (new GrMenuItem(cutAction));
		menu.add    (new GrMenuItem(copyToManyAction));
		menu.add    (new GrMenuItem(pasteToManyAction));
				
		// Both plain and shift DELETE run the remove action, which only unlinks the selected
		// objects from the master and does not delete records.
		table.getInputMap().put(KeyStroke.getKeyStroke("DELETE"), "deleteAction");
		table.getInputMap().put(KeyStroke.getKeyStroke("shift DELETE"), "deleteAction");
		table.getActionMap().put("deleteAction", removeToManyAction);
		table.getInputMap().put(KeyStroke.getKeyStroke("ctrl X"), "cutAction");
		table.getActionMap().put("cutAction", cutAction);
		table.getInputMap().put(KeyStroke.getKeyStroke("ctrl C"), "copyToManyAction");
		table.getActionMap().put("copyToManyAction", copyToManyAction);
		table.getInputMap().put(KeyStroke.getKeyStroke("ctrl V"), "pasteToManyAction");
		table.getActionMap().put("pasteToManyAction", pasteToManyAction);
		table.getInputMap().put(KeyStroke.getKeyStroke("ctrl M"), "addAction");
		table.getActionMap().put("addAction", addToManyAction);
		// For example, class name "Tag" under a parent named "Item" gives "tagItems".
		toManyProp = getClassName().toLowerCase() + parentController.getClassName() + "s";
	}	
	protected void setActions()
	{
		addToManyAction     .setEnabled(table.isEnabled() && masterObject != null);
		removeToManyAction  .setEnabled(table.isEnabled() && selectedObject != null);
		copyToManyAction  	.setEnabled(table.isEnabled() && selectedObject != null);
		cutAction           .setEnabled(table.isEnabled() && selectedObject != null);
		// Paste needs a master object and a non-empty clipboard whose first element's simple class
		// name equals this tab's class name; only that first element is compared.
		pasteToManyAction	.setEnabled(table.isEnabled() && masterObject != null && clipboard != null && clipboard.size() > 0 && clipboard.get(0).getClass().getSimpleName().equals(getClassName()));
		
		super.setActions();
	}
	
	public Action	addToManyAction = new GrAction("/toolbarButtonGraphics/general/Add16.gif", "/toolbarButtonGraphics/general/Add24.gif","Add To List (Ctrl+M)", "Add records to list", KeyEvent.VK_UNDEFINED)
	{
		public void actionPerformed(ActionEvent ae)
		{
			addToMany();
		}
	};
	/**
	 * Shows a selection dialog over the model and links each picked row's object to the master
	 * object, leaving only the newly linked rows selected and scrolling them into view.
	 */
	protected void addToMany()
	{
        try
       	{
        	// Clearing first means that afterwards the selection holds only the rows added in this
        	// call.
        	table.clearSelection();
        	
        	new GrListSelectionDialog(model, "Select " + getClassName() + " Records").setVisible(true);
            
            // Null when nothing was chosen; in that case no row changes, but the parent is still
            // refreshed.
            int[] indices = GrListSelectionDialog.getSelectedValues();
            
    		if (indices != null)
     		{
     			int lastAddedRow = -1;
     			int modelRow, viewRow;
     			
     			for (int i : indices)
				{
         			// Dialog indices are one above model rows, so index 1 maps to model row 0.
         			modelRow = i - 1;

     				DataObject dataObj = (DataObject)model.getUserObject(modelRow);

					// Objects already linked to the master are skipped, so picking them again adds
					// nothing twice.
					if (!((List) dataObj.readProperty(toManyProp)).contains(masterObject))
					{
						// Passing true makes Cayenne also set the reverse side of the
						// relationship.
						dataObj.addToManyTarget(toManyProp, (DataObject)masterObject, true);
						model.updateRow(modelRow);
						viewRow = table.convertRowIndexToView(modelRow);
						table.getSelectionModel().addSelectionInterval(viewRow, viewRow);

						// Tracks the largest view row that was added; it stays -1 if nothing was
						// added, and then no scroll happens.
						if (viewRow > lastAddedRow)
							lastAddedRow = viewRow;
					}
				}

     			if (lastAddedRow >= 0)
      				table.scrollRowToVisible(lastAddedRow); // scrolling to the last one
     		}
      				
    		parentController.tabFocusGained();

        }
        catch (Exception e)
        {
        	Main.showException("Error adding " + getClassName(), e);
		}
	}

	public Action	removeToManyAction = new GrAction("/toolbarButtonGraphics/general/Remove16.gif", "/toolbarButtonGraphics/general/Remove24.gif", "Remove From List", "Remove selected records from list", KeyEvent.VK_UNDEFINED, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0))
	{
		public void actionPerformed(ActionEvent ae)
		{
			try
	        {
				List<DataObject> toManyListCopy;
				
				// For each selected object, rebuilds its relationship list without any target
				// whose full path list contains the master, then swaps that list in through
				// GrHelper.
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

	public Action copyToManyAction = new GrAction("/toolbarButtonGraphics/general/Copy16.gif", "/toolbarButtonGraphics/general/Copy24.gif", "Copy to Clipboard (Ctrl+C)", "Copy selection to clipboard", KeyEvent.VK_UNDEFINED)
	{
		public void actionPerformed(ActionEvent ae)
		{
			try
			{
				// A fresh list replaces the old clipboard, so a copy never appends to an earlier
				// one; with no selection the list is empty, which keeps paste disabled.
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
	
	public Action 	pasteToManyAction = new GrAction("/toolbarButtonGraphics/general/Paste16.gif", "/toolbarButtonGraphics/general/Paste24.gif","Paste From Clipboard (Ctrl+V)", "Paste records from clipboard", KeyEvent.VK_UNDEFINED)
	{
		public void actionPerformed(ActionEvent ae)
		{
			try
			{
	 			int lastAddedRow = -1;
	 			int modelRow, viewRow;

	 			table.clearSelection();
	 			
	 			// Relies on setActions enabling paste only while the clipboard holds elements.
	 			for (DataObject dataObj : clipboard)
	 			{
	 				// The model looks up each clipboard object's row, then the same skip, link and
	 				// select steps as in addToMany follow.
	 				modelRow = model.getRow(dataObj);
				
	 				if (!((List) dataObj.readProperty(toManyProp)).contains(masterObject))
					{
			 			dataObj.addToManyTarget(toManyProp, (DataObject)masterObject, true);
						model.updateRow(modelRow);
						viewRow = table.convertRowIndexToView(modelRow);
						table.getSelectionModel().addSelectionInterval(viewRow, viewRow);

						if (viewRow > lastAddedRow)
							lastAddedRow = viewRow;
					}
	 			}
	 			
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
				// Copy runs first so the clipboard captures the selection before remove unlinks
				// those objects.
				copyToManyAction.actionPerformed(ae);
				removeToManyAction.actionPerformed(ae);
			}
			catch (Exception e)
			{
				Main.showException("Error cutting " + getClassName() + " records", e);
			}
		}
	};
}
