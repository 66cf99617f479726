package fendara;

import TelvoVel.GrException;
import TelvoVel.GrHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.cayenne.DataObject;
import org.apache.cayenne.access.DataContext;

/**
 * Provides common code that applies a to-be-provided form display (derived from GrDetailsDialog) over a given class 
 * in the context of the data control's editContext (see Cayenne documentation).
 * Edits are made on a local copy of the record in the edit context and committed to the parent context on Ok.
 * 
 * @see GrDetailsDialog
 */
public class GrDetailsController
{
	/*
	 * handy references
	 */
	protected GrTreeTableNode node = null;
	/**
	 * Stays -1 for tree edits; in table edits -1 marks a new record.
	 */
	protected int row = -1;
	
	/**
	 * The dialog requesting the edit
	 */
	protected GrDetailsDialog dialog = null;
	
	/**
	 * The Class object that is the object of that edit. 
	 * I.e., the Class for the record being edited/created.
	 */
	protected Class entity = null;

	/**
	 * Boolean indicatuing if the edit is for creating a new record.
	 */
	protected boolean isNewRec = false;
	
	/**
	 * Persistent object in the edit record
	 */
	protected DataObject rec = null;
	
	/**
	 * Local object in the edit record
	 */
	protected DataObject localRec = null;
	
	/**
	 * Reference to the tree-table model for the object, if a tree
	 */
	protected GrTreeTableModel treeModel = null;
	
	/**
	 * Reference to the table model for the object, if a table
	 */
	protected GrTableModel tableModel = null;
	
	/**
	 * Reference to the context
	 */
	protected DataContext context;
	
	/**
	 * Reference to the edit context
	 */
	protected DataContext editContext;
	
	/**
	 * For hierarchical data, the parent of the item
	 */
	protected DataObject parentRec = null;
	
	/**
	 * Used to hold, potentially, the list of new target values for a to-many
	 * relationship.
	 */
	protected HashMap toManyTargets = null;
	
	/**
	 * For nodes, the child order value
	 */
	protected Integer childOrder = null;

	public GrDetailsController(Class entity, GrTreeTableNode node, GrDetailsDialog dialog)
	{
		this.node = node;
		// A node with no user object means a new record, which init then creates in the main
		// context.
		rec = (DataObject)node.getUserObject();
		if (rec == null)
			isNewRec = true;
		context = MainFrame.getContext();
		treeModel = (GrTreeTableModel)GrModelServices.getModel(entity);
		init(entity, dialog);
	}
	
	public GrDetailsController(Class entity, int row, GrDetailsDialog dialog)
	{
		this.row = row;
		// Only an existing row is looked up in the table model; a new record has no row yet.
		if (row == -1)
			isNewRec = true;
		context = MainFrame.getContext();
		tableModel = (GrTableModel) GrModelServices.getModel(entity);
		if (!isNewRec)
			rec = (DataObject)tableModel.getUserObject(row);
		init(entity, dialog);
	}
	
	protected void init(Class entity, GrDetailsDialog dialog)
	{	
		this.dialog = dialog;
		this.entity = entity;
		
		/*
		 *  get the edit context.  This is the context that will be used to "set"
		 *  the items edited.
		 */
		editContext = MainFrame.getEditContext();
		
		// The new record is created in the main context, not the edit context, so cancelHandler
		// must delete it there.
		if (isNewRec)
			/*
			 * This creates the object within the context of this
			 * controller level.  
			 */
			rec = context.createAndRegisterNewObject(entity);
		
		/*
		 * create local version of the record, and display the record
		 */
		createLocalRec();
		// displayRecord unregisters the edit context afterwards, so the local copy made here does
		// not survive; saveRecord makes a fresh one.
		displayRecord();
	}
	
	public DataObject getDataObject()
	{
		return rec;
	}
	
	public int getRow()
	{
		return row;
	}
	
	public void setToManyTarget(String relationship, List<DataObject> targets)
	{
		// Created lazily; a null map means no to-many changes, and okHandler skips that step.
		if (toManyTargets == null)
			toManyTargets = new HashMap();
		toManyTargets.put(relationship, targets);
	}
	
	public void setToManyTarget(String relationship, DataObject obj)
	{
		setToManyTarget(relationship, Collections.singletonList(obj));
	}
	
	/**
	 * Records a reset to-many target relationship as part of this transaction,
	 * by entering a null target list for the relationship.
	 * @param relationship
	 */
	public void resetToManyTarget(String relationship)
	{
		if (toManyTargets == null)
			toManyTargets = new HashMap();
		// A null list under a present key is still passed to GrHelper.replaceToManyTarget on Ok.
		// getToManyTarget returns null both for this and for an unknown relationship.
		toManyTargets.put(relationship, null);
	}
	
	public List getToManyTarget(String relationship)
	{
		if (toManyTargets == null)
			return null;
		
		return (List)toManyTargets.get(relationship);
	}
	
	public void displayRecord()
	{
		dialog.displayRecord(localRec, isNewRec);

		if (node != null) {
			// Kept so that saveRecord writes it back after the dialog saves, overriding any
			// childOrder the dialog wrote.
			childOrder = (Integer)localRec.readProperty("childOrder");
		}
		
		// The parent property name is the lower-cased simple class name plus "Parent", e.g. class
		// Account gives "accountParent".
		if (node != null && isNewRec)
			localRec.setToOneTarget(entity.getSimpleName().toLowerCase()+"Parent", null, true);
		
		unregisterEditContext();
	}

	/**
	 * Saves the record with the dialog editor to the local context of the DataObject.
	 * If false is returned, then the save had a significant problem.
	 * If you wish to handle other DataContext errors directly, this is the method to override.
	 * 
	 * @return true if the record is successfully saved, false if not.
	 */
	public boolean saveRecord()
	{
		try {
			/*
			 * update the local version of the recrod
			 */
			createLocalRec();
			// The dialog writes into the fresh local copy. Any exception is caught below and
			// reported as a validation failure or an error.
			dialog.saveRecord(localRec);
			
			if (node != null)
				localRec.writeProperty("childOrder", childOrder);
			return true;
		}
		catch (Exception e) {
			if (GrException.class.isInstance(e))
				Main.showErrorMessage(e.getMessage(), "Record Validation Failed");
			else
				Main.showException("Error saving the record", e);
		}
		return false;
	}

	/**
	 * Perform Ok handler.  The basics of this is that all displayed changes are written to the edit context,
	 * committed to the parent context, and the table or tree model updated.
	 */
	public boolean okHandler()
	{
		try {
			if (!saveRecord())
				return false;
			
			// Local edits reach the parent context first, so the to-many targets below are applied
			// to rec after those edits.
			editContext.commitChangesToParent();
			
			/*
			 * apply the recorded to-many relationship targets
			 */
			if (toManyTargets != null)
				for (String rel: (Set<String>)toManyTargets.keySet())
					GrHelper.replaceToManyTarget(rec, rel, (List)toManyTargets.get(rel));
				
			if (node != null) {
				if (isNewRec)
					node.setUserObject(rec);
				treeModel.refreshPath(node);
			}
			else {
				if (isNewRec)
					tableModel.addRow(rec);
				else
					tableModel.updateRow(row);
			}
			// The parent context now holds uncommitted changes, so saving is enabled.
			MainFrame.getController().saveAction.setEnabled(true);
			return true;
		}
		catch (Exception e) {
			Main.showException("Error completing the edit operation", e);
			return false;
		}
		finally {
			// Runs on every exit, including an early false from saveRecord or an exception.
			unregisterEditContext();
		}
	}
	
	/**
	 * Perform Cancel handler.  If this record was created in the parent context, delete it (revert it).
	 */
	public void cancelHandler()
	{
		/*
		 * on a cancel, if we have a new rec, delete it (revert it).
		 */
		if (isNewRec && rec != null) {
			context.deleteObject(rec);
			// Cleared so a second cancel does not delete the object again.
			rec = null;
		}
	}
	
	/**
	 * Unregister all objects registered in the edit context.
	 */
	protected void unregisterEditContext()
	{
		editContext.unregisterObjects(editContext.getGraphManager().registeredNodes());
	}
	
	/**
	 * Creates the local copy of the record in the edit context; a new tree record is linked to its parent.
	 */
	protected void createLocalRec()
	{
		/*
		 * update the local version of the recrod
		 */
		localRec = (DataObject)editContext.localObject(rec.getObjectId(), null);
		// Only a new tree record is linked, and only when the parent node holds the same entity
		// class; top-level records get no parent link.
		if (node != null && isNewRec) {
			GrTreeTableNode parent = (GrTreeTableNode)node.getParent();
			if (parent != null) {
				Object obj = parent.getUserObject();
				if (entity.isInstance(obj)) {
					parentRec = (DataObject)obj;
					// The parent is brought into the edit context so both ends of the relationship
					// are in the same context.
					DataObject localParent = (DataObject)editContext.localObject(((DataObject)obj).getObjectId(), null);
					localRec.setToOneTarget(entity.getSimpleName().toLowerCase()+"Parent", localParent, true);
				}
			}
		}
	}
}
