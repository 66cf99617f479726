/*
 * Keeps a table of references in step with one string cell of a parent row, tree node or vector
 * row. When the parent selection changes, update passes a row index or node to setRow or setNode.
 * These store the row's data object and reference string, and setReferences parses the string into
 * referenceModel. Edits in the reference table come back through tableChangedCallback, which
 * serialises every row with Reference.getXML, writes the result into the same parent cell and
 * refreshes the panel total. The inDisplay flag stops a reload from being written back, and a
 * static clipboard is shared by every instance for copy and paste.
 */
package fendara;

import TelvoVel.Listing;
import TelvoVel.Reference;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.tree.TreePath;

import org.apache.cayenne.DataObject;

/**
 * This tab is linked to a Table Tab through a column of Table that holds references
 */
public class ReferenceTabController extends GrTableTabController {

	/**
	 * Holds the Reference rows shown in the tab; it is created by initModel, starts empty and is
	 * filled by setReferences.
	 */
	protected ReferenceModel referenceModel = null;
	protected ReferenceTabPanel tab = null;
	/**
	 * Exactly one of these three parent models is set, chosen by the constructor that was called;
	 * the other two stay null, and later code tests which one is present.
	 */
	protected GrTreeTableModel treeModel = null;
	protected GrTableModel tableModel = null;
	protected GrVectorTableModel vectorTableModel = null;
	/**
	 * Index of the parent model column whose string value holds the serialised references.
	 */
	protected int column = -1;
	protected int row = -1;
	protected GrTreeTableNode node = null;
	protected DataObject masterObject = null;
	/**
	 * Together with oldSelectedRow, remembers the last master shown and its selected row, so that
	 * the selection can be restored when that master comes back after being cleared.
	 */
	protected DataObject oldMasterObject = null;
	protected DataObject newMasterObject = null;
	protected int oldSelectedRow = -1;
	protected String references = null;
	/**
	 * True only while setReferences reloads the table; tableChangedCallback then skips writing to
	 * the parent model.
	 */
	protected boolean inDisplay = false;

	/**
	 * Static, so every reference tab shares it: references copied in one tab can be pasted into
	 * another tab's master.
	 */
	protected static List<Reference> clipboard = new ArrayList<Reference>();

	public ReferenceTabController(GrTabController parent,GrTreeTableModel treeModel, int refColumn, ReferenceTabPanel tab) {
		super(parent, "ReferenceTab");
		this.treeModel = treeModel;
		init(refColumn, tab);
	}

	public ReferenceTabController(GrTabController parent,GrTableModel model, int refColumn, ReferenceTabPanel tab) {
		super(parent, "ReferenceTab");
		this.tableModel = model;
		init(refColumn, tab);
	}

	public ReferenceTabController(GrTabController parent, GrVectorTableModel model, int refColumn, ReferenceTabPanel panel) {
		super(parent, "ReferenceTab");
		this.vectorTableModel = model;
		init(refColumn, panel);
	}

	/**
	 * Starts with no master object and sets the action states for the current selection; the table
	 * may not be registered yet at this point.
	 */
	protected void init(int refColumn, ReferenceTabPanel panel) {
		this.tab = panel;
		this.column = refColumn;
		setMasterObject(null);
		selectionChanged(selectedRow);
	}

	@Override
	public void update(Observable o, Object arg) {
		// An observer of a table tab controller receives an Integer row index; any other
		// observable must pass a tree node, which is cast without a check.
		if (o instanceof GrTableTabController)
			setRow(((Integer)arg).intValue());
		else
			setNode((GrTreeTableNode)arg);
	}

	public void setNode(GrTreeTableNode node) {
		this.node = node;
		// Only a node whose user object is a DataObject counts as a master. Any other node, or
		// null, gives null for both the master and the reference string, so the reference table is
		// emptied.
		this.newMasterObject = node == null || !(node.getUserObject() instanceof DataObject) ? null : (DataObject)node.getUserObject();
		this.references = this.newMasterObject == null ? null : (String)node.getValueAt(column);
		setReferences();
	}

	public void setRow(int row) {
		this.row = row;
		// The table model takes precedence over the vector model. A negative row clears both the
		// master and the references.
		this.newMasterObject = row < 0 ? null : (DataObject)(tableModel != null ? tableModel : vectorTableModel).getUserObject(row);
		this.references = row < 0 ? null : (String)(tableModel != null ? tableModel : vectorTableModel).getValueAt(row, column);
		setReferences();
	}

	protected void setReferences() {
		setMasterObject(newMasterObject);
		// If the incoming master equals the one already shown, nothing is reloaded, so edits and
		// the current selection stay as they are.
		if (newMasterObject != null && masterObject != null && masterObject.equals(newMasterObject))
			return;

		// Before switching away, remember the outgoing master and its selected row for a later
		// restore.
		if (masterObject != null) {
			oldMasterObject = masterObject;
			oldSelectedRow = table.getSelectedRow();
		}
		masterObject = newMasterObject;
		// Set before loading so that any table-change callback raised during the reload does not
		// write the string it just read back into the parent cell.
		inDisplay = true;
		try{
			referenceModel.loadRows(references == null ? null : Reference.getReferences(references));
			// The selection is restored only when the new master equals the remembered one. For
			// example, A with row 2 selected, then no selection (old = A, row 2), then A again
			// gives row 2 reselected, provided the table still has at least 3 rows.
			if (masterObject != null && oldMasterObject != null && masterObject.equals(oldMasterObject) && oldSelectedRow >= 0 && table.getRowCount() > oldSelectedRow)
				table.getSelectionModel().setSelectionInterval(oldSelectedRow, oldSelectedRow);
			selectionChanged(selectedRow);
			setActions();
		}finally{
			// Cleared in finally, so a parse or load failure cannot leave write-back switched off.
			inDisplay = false;
		}
	}

	@Override
	protected void initTable() {
		// Adds the clipboard and listing actions to the context menu, then binds keyboard
		// shortcuts through the table's input and action maps.
		menu.addSeparator();
		menu.add(new GrMenuItem(this.copyAction));
		menu.add(new GrMenuItem(this.pasteAction));
		menu.addSeparator();
		menu.add(new GrMenuItem(this.copyToListingAction));
		menu.add(new GrMenuItem(this.addFromListingAction));

		table.getInputMap().put(KeyStroke.getKeyStroke("ctrl C"), "copyAction");
		table.getActionMap().put("copyAction", this.copyAction);

		table.getInputMap().put(KeyStroke.getKeyStroke("ctrl V"), "pasteAction");
		table.getActionMap().put("pasteAction", this.pasteAction);

		table.getInputMap().put(KeyStroke.getKeyStroke("alt shift UP"), "moveUpAction");
		table.getActionMap().put("moveUpAction", this.moveUpAction);

		table.getInputMap().put(KeyStroke.getKeyStroke("alt shift DOWN"), "moveDownAction");
		table.getActionMap().put("moveDownAction", this.moveDownAction);

		table.getInputMap().put(KeyStroke.getKeyStroke("ctrl shift V"), "pasteLinkAction");
		table.getActionMap().put("pasteLinkAction", this.pasteLinkAction);
	}

	@Override
	protected void selectionChanged(int selectedRow) {
		this.moveUpAction.setEnabled(false);
		this.moveDownAction.setEnabled(false);
		// Move up and move down are enabled only when exactly one row is selected; in every other
		// case both stay disabled.
		if (this.table != null && this.table.getSelectedRowCount() == 1) {
			// Get row number
			Reference r = (Reference)referenceModel.getUserObject(selectedRow);
			Integer id = r.getId();

			// Ids act as 1-based positions, so id 1 cannot move further up.
			if (id.intValue() > 1)
				this.moveUpAction.setEnabled(true);

			// The id just below getNextId counts as the last one. For example, if getNextId
			// returns 4, ids 1 and 2 can move down but id 3 cannot.
			if (id.intValue() < Reference.getNextId(referenceModel.getVector()).intValue() - 1)
				this.moveDownAction.setEnabled(true);
		}
		this.addFromListingAction.setEnabled(masterObject != null);
		this.copyToListingAction.setEnabled(selectedRow >= 0);
		this.copyAction.setEnabled(selectedRow >= 0);
		// Pasting needs both clipboard content and a master whose cell can receive the references.
		this.pasteAction.setEnabled(clipboard.size() > 0 && masterObject != null);
		this.pasteLinkAction.setEnabled(masterObject != null);
	}

	@Override
	protected GrCommonTableModel initModel() {
		referenceModel = new ReferenceModel(null);
		return referenceModel;
	}

	@Override
	protected void showDetails(int row) {
		// Opens the details dialog on the given model row.
		new ReferenceDetailsDialog(referenceModel, row).setVisible(true);
	}

	@Override
	protected void showDetails() {
		// Passes row -1 when no row is given.
		new ReferenceDetailsDialog(referenceModel, -1).setVisible(true);
	}

	@Override
	protected void tableChangedCallback() {
		super.tableChangedCallback();
		// Convert table to reference string
		Vector refs = referenceModel.getVector();
		// A null vector gives a null string, which is what gets written to the parent cell.
		String ref = refs == null ? null : Reference.getXML(refs);
		// Set the table model accordingly
		if (tableModel != null && row >= 0 && !inDisplay)
			tableModel.setValueAt(ref, row, column);
		if (vectorTableModel != null && row >= 0 && !inDisplay)
			vectorTableModel.setValueAt(ref, row, column);
		if (treeModel != null && node != null && !inDisplay)
			treeModel.setValueAt(ref, node, column);
		// Set total
		tab.setTotalAmount(Reference.getTotalAmount(refs));
		// Set actions accordingly
		selectionChanged(selectedRow);
	}

	/**
	 * Linear search by id, comparing with equals, so the Integer argument matches by value.
	 * Returns null when no reference has that id.
	 */
	protected Reference getObjectByRefNum(Integer number) {
		Vector<Reference> refs = referenceModel.getVector();
		for (Reference o : refs)
			if (o.getId().equals(number))
				return o;
		return null;
	}

	// Actions *********************************************************************************************************************************************************

	public Action pasteLinkAction = new GrAction(null,null,"Paste Link","Paste bookmark (Ctrl+Shift+V)",KeyEvent.VK_UNDEFINED) {
		// Builds a new reference with the next free id from the hyperlink on the system clipboard.
		// The title is guessed from that link, while the stored link comes from
		// GrUtilities.getLastURL. Any failure is reported and nothing is added.
		public void actionPerformed(ActionEvent event) {
			try {
				String link = GrUtilities.getHyperlinkFromClipboard(table);
				String title = GrUtilities.guessURLTitle(link);
				// Create reference
				Reference r = new Reference();
				r.setId(Reference.getNextId(referenceModel.getVector()));
				r.setTitle(title);
				r.setLink(GrUtilities.getLastURL());
				// Add reference
				referenceModel.addRow(r);
				selectLastRow();
			}catch (Exception e) {
				Main.showException("Error pasting bookmark to References", e);
			}
		}
	};

	public Action addFromListingAction = new GrAction(null,null,"Add From Listing","Add references from listings",KeyEvent.VK_UNDEFINED) {
		// Lets the user choose listing entries and appends one reference per chosen Listing node,
		// copying its title, link, amount and full tree path.
		public void actionPerformed(ActionEvent event) {
			try {
				// Get the listing model
				ListingModel lm = ListingModel.getModel();
				// Show listing selection dialog
				new GrTreeSelectionDialog(lm,"Select Listing Entries",Boolean.valueOf(true)).setVisible(true);
				// Add references from selected entries
				TreePath[] paths = GrTreeSelectionDialog.getPaths();
				// Null paths means nothing was chosen. Selected nodes whose user object is not a
				// Listing are skipped.
				if (paths != null)
					for (TreePath path : paths) {
						GrTreeTableNode lNode = (GrTreeTableNode)path.getLastPathComponent();
						Object lObj = lNode.getUserObject();
						if (lObj instanceof Listing) {
							Listing l = (Listing)lObj;
							// Create a new reference
							Reference r = new Reference();
							r.setId(Reference.getNextId(referenceModel.getVector()));
							r.setTitle(l.getTitle());
							r.setLink(l.getLink());
							// The amount goes through its string form into an Integer. A value
							// outside the int range throws, the error is reported, and references
							// added before that entry remain in the table.
							r.setAmount(Integer.valueOf(l.getAmount().toString()));
							// Record path in reference
							r.setListingPath(lm.findNode(l).getFullPath());
							// Add reference to table model
							referenceModel.addRow(r);
						}
					}
			}catch (Exception e) {
				Main.showException("Error adding references from Listing", e);
			}
		}
	};

	public Action copyAction = new GrAction("/toolbarButtonGraphics/general/Copy16.gif","/toolbarButtonGraphics/general/Copy24.gif","Copy (Ctrl+C)","Copy selection to clipboard",KeyEvent.VK_UNDEFINED) {
		// Replaces the clipboard contents rather than appending to them.
		public void actionPerformed(ActionEvent event) {
			try {
				// Copy selection to clipboard
				clipboard.clear();
				clipboard.addAll(getSelectedObjects());
				pasteAction.setEnabled(clipboard.size() > 0);
			}catch (Exception e) {
				Main.showException("Error copying references to clipboard", e);
			}
		}
	};

	public Action pasteAction = new GrAction("/toolbarButtonGraphics/general/Paste16.gif","/toolbarButtonGraphics/general/Paste24.gif","Paste (Ctrl+V)","Paste from clipboard",KeyEvent.VK_UNDEFINED) {
		// Each clipboard entry is copied field by field into a new Reference with a fresh id.
		// Pasting twice therefore adds two independent sets of rows with distinct ids, and the
		// clipboard objects themselves never enter the table.
		public void actionPerformed(ActionEvent event) {
			try {
				// Copy to table
				for (Reference from : clipboard) {
					Reference to = new Reference();
					to.setId(Reference.getNextId(referenceModel.getVector()));
					to.setTitle(from.getTitle());
					to.setValue(from.getValue());
					to.setLink(from.getLink());
					to.setAmount(from.getAmount());
					to.setListingPath(from.getListingPath());
					referenceModel.addRow(to);
				}
			}catch (Exception e) {
				Main.showException("Error pasting references from clipboard", e);
			}
		}
	};

	public Action copyToListingAction = new GrAction(null,null,"Copy To Listing","Copy selection to listings",KeyEvent.VK_UNDEFINED) {
		// Creates one new Listing in the data context for each selected reference, under the
		// folder the user picks, and inserts it as the last child of that folder node.
		public void actionPerformed(ActionEvent event) {
			try {
				// Get the listing model
				ListingModel lm = ListingModel.getModel();
				// Show listing selection dialog
				new GrTreeSelectionDialog(lm,"Select Listing Folder").setVisible(true);
				// Copy selection to Listing folder
				TreePath path = GrTreeSelectionDialog.getPath();
				if (path != null) {
					// Get list of objects to be copied
					for (Reference r : (List<Reference>)getSelectedObjects()) {
						// The same target node is read on every pass; its user object becomes the
						// Listing parent only when it is a Listing, for example not when it is the
						// tree root.
						GrTreeTableNode parentNode = (GrTreeTableNode)path.getLastPathComponent();
						Object parent = parentNode.getUserObject();

						//Add listing
						Listing newL = (Listing)context.createAndRegisterNewObject(Listing.class);
						newL.initRecord();
						// Set parent
						if (parent instanceof Listing)
							newL.setListingParent((Listing)parent);
						// Copy information
						newL.setTitle(r.getTitle());
						newL.setDescription(r.getValue());
						newL.setLink(r.getLink());
						// A null amount leaves the listing amount unset; otherwise the int value
						// is widened to long.
						if (r.getAmount() != null)
							newL.setAmount((long)r.getAmount().intValue());
						// Set current date
						newL.setLastUpdateDate(new Date());
						// Add node to model
						GrTreeTableNode node = new GrTreeTableNode(lm, newL);
						lm.insertNodeInto(node, parentNode, parentNode.getChildCount());
						// Notifies the listing model that the path to the new node changed, so
						// views refresh the inserted row.
						lm.valueForPathChanged(new TreePath(lm.getPathToRoot(node)), newL);
					}
				}
			}catch (Exception e) {
				Main.showException("Error copying references to Listing", e);
			}
		}
	};

	public Action moveUpAction = new GrAction("/toolbarButtonGraphics/navigation/Up16.gif","/toolbarButtonGraphics/navigation/Up24.gif","Move Up (Alt+Shift+Up)","Move reference up one row",KeyEvent.VK_UNDEFINED) {
		// Swaps ids with the reference numbered one lower. For example, if the selected row has id
		// 3 and another row has id 2, the selected row becomes 2 and the other becomes 3. If no
		// row has id 2, only the selected row is renumbered.
		public void actionPerformed(ActionEvent event) {
			try {
				// Get object for current row
				Reference r = (Reference)referenceModel.getUserObject(selectedRow);
				int prevRow = -1;
				// Get row number
				Integer id = r.getId();
				if (id.intValue() <= 1)
					return;
				// Find object and rows to swich
				Reference prev = getObjectByRefNum(id.intValue() - 1);
				if (prev != null)
					prevRow = referenceModel.getRow(prev);
				// Switch number of rows
				r.setId(id.intValue() - 1);
				referenceModel.updateRow(selectedRow);
				if (prevRow >= 0) {
					r = (Reference)referenceModel.getUserObject(prevRow);
					r.setId(id);
					referenceModel.updateRow(prevRow);
				}
				// Scroll to row
				if (selectedRow >= 0)
					table.scrollRowToVisible(table.convertRowIndexToView(selectedRow));
			}catch (Exception e) {
				Main.showException("Error moving reference up", e);
			}
		}
	};

	public Action moveDownAction = new GrAction("/toolbarButtonGraphics/navigation/Down16.gif","/toolbarButtonGraphics/navigation/Down24.gif","Move Down (Alt+Shift+Down)","Move reference down one row",KeyEvent.VK_UNDEFINED) {
		// Mirror of move up: swaps ids with the reference numbered one higher, and does nothing
		// when the selected id is already the last one below getNextId.
		public void actionPerformed(ActionEvent event) {
			try {
				// Get object for current row
				Reference r = (Reference)referenceModel.getUserObject(selectedRow);
				int nextRow = -1;
				// Get row number
				Integer id = r.getId();
				if (id.intValue() + 1 >= Reference.getNextId(referenceModel.getVector()).intValue())
					return;
				// Find object and rows to swich
				Reference next = getObjectByRefNum(id.intValue() + 1);
				if (next != null)
					nextRow = referenceModel.getRow(next);
				// Switch number of rows
				r.setId(id.intValue() + 1);
				referenceModel.updateRow(selectedRow);
				if (nextRow >= 0) {
					r = (Reference)referenceModel.getUserObject(nextRow);
					r.setId(id);
					referenceModel.updateRow(nextRow);
				}
				// Scroll to row
				if (selectedRow >= 0)
					table.scrollRowToVisible(table.convertRowIndexToView(selectedRow));
			}catch (Exception e) {
				Main.showException("Error moving reference down", e);
			}
		}
	};
}
