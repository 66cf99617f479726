package fendara;

import TelvoVel.GrHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.MessageFormat;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Encapsulates and also provides supporting utilities to an HTMLEditorKit for the purpose of displaying
 *  and editing a record's description field.  The functionality includes the base GrEditorController
 *  functionality that allows the user to apply formatting to the field, paste content from the clipboard,
 *  print the description, as well as edit the description in a pop-up window.
 * The edit pop-up window functionality utilizes the GrEditorDialog, which can be invoked as a stand-alone item as well.
 * This class will access/apply the database field in a GrModel.
 *  
 * @see GrEditorController
 * @see GrEditorDialog
 */
public class GrDescriptionPanel extends GrTabPanel 
{   
	/**
	 * 
	 * Before first execution, call the GrEditorDialog.preload method.  Once completed, 
	 * indicate completion by class-level static variable.
	 * 
	 */
	protected static boolean firstTime = true;
	
	/**
	 * Reference to editor controller class that imbeds base functionality
	 */
	protected GrEditorController controller = null;
	
	protected HTMLEditorKit kit = null;
	protected HTMLDocument document = null;
	protected JEditorPane descriptionText = new JEditorPane();
	protected JScrollPane scrollPane = new JScrollPane();
	
	/**
	 * Creates the panel for the given entity class and the column holding the description.
	 */
	public GrDescriptionPanel(Class entity, String columnName)
	{
		super("Description");
		init(entity, columnName);
	}
	
	public void setParent(GrTabController p)
	{
		parent = p;
	}
	
	/**
	 * Initializes the controller and takes over the HTMLEditorKit and HTMLDocument of the text pane.
	 * Sets the description text area within the scroll-pane, buttons onto the toolbar and listeners to the description area 
	 */
	protected void init(Class entity, String columnName)
	{
		// The editor dialog is preloaded once per run, by the first panel created; later panels
		// skip it.
		if (firstTime) {
			GrEditorDialog.preload();
			firstTime = false;
		}
		
		/*
		 * create the controller and the text pane that holds the description
		 */
		controller = new GrEditorController();
		controller.start(descriptionText, null);
		// The kit and document are read only after controller.start has been given the pane. The
		// casts need the pane to hold an HTML kit and document at this point.
		kit = (HTMLEditorKit) descriptionText.getEditorKit();
        document = (HTMLDocument) descriptionText.getDocument();

        
        /*
         * set the scroll pane
         */
        scrollPane.setViewportView(descriptionText);
        add(scrollPane, BorderLayout.CENTER);
        
        focusComponent = descriptionText;
        
		/*
		 * set the buttons onto the tool-bar
		 */
        toolBar.add(new GrButton(editAction));
        toolBar.add(new GrButton(printAction));
        toolBar.add(new GrButton(controller.undoAction));
        toolBar.add(new GrButton(controller.redoAction));
        toolBar.add(new GrButton(controller.boldAction));
        toolBar.add(new GrButton(controller.italicAction));
        toolBar.add(new GrButton(controller.underlineAction));
        toolBar.add(new GrButton(controller.indentAction, "-->||"));
        toolBar.add(new GrButton(controller.outdentAction, "<--||"));
        toolBar.add(new GrButton(controller.bulletsAction));
        toolBar.add(new GrButton(controller.listAction));
        toolBar.add(new GrButton(controller.hyperlinkAction, "Link"));
        toolBar.add(new GrButton(controller.foregroundAction));
        toolBar.add(new GrButton(controller.fontPlusAction, "A+"));
        toolBar.add(new GrButton(controller.fontMinusAction, "A-"));
        toolBar.add(new GrButton(controller.pasteSpecialAction));

		SaveController saveCtr = new SaveController();
		document.addDocumentListener(saveCtr);
		descriptionText.addFocusListener(saveCtr);
		descriptionText.addMouseListener(saveCtr);
		descriptionText.addKeyListener(saveCtr);
		
		// Only entity and column name are kept here; the model is looked up on the first setRow.
		this.columnName = columnName;
		this.entity = entity;
		
		// The panel starts empty and disabled until a record is shown.
		setEditMode(false);
	}
	
	/**
	 * The record currently shown, either as a table row or as a tree node, and where its description lives
	 */
	protected GrTableModel model = null;
	protected GrTreeTableModel treeModel = null;
	protected Class entity = null;
	protected String columnName = null;
	/**
	 * row >= 0 means a table row is shown; otherwise save writes to the tree node.
	 */
	protected int row = -1;
	protected GrTreeTableNode node = null;
	protected int column;
	protected String masterProperty = null;
	
	public void setRow(int row)
	{
		// Pending edits are saved to the record being left before switching. If a save is already
		// running and the model calls back here, the call is ignored so the target can't change
		// mid-save.
		if (isModified) {
			if (inSave)
				return;
			save();
		}
		this.row = row;
		
		if (row >= 0) {
			// The model is resolved on the first row and then cached together with the column and
			// its property.
			if (model == null) {
				model = (GrTableModel)GrModelServices.getModel(entity);
				if (model == null)
					throw new Error("No model found for entity " + entity);
				column = model.findColumn(columnName);
				masterProperty = model.getPropertyName(column);
			}
	
			restart((String)GrHelper.getValue(model.getUserObject(row), masterProperty, false));
		}
		else
			setEditMode(false);
	}
	
	public void setRow(GrTreeTableNode node)
	{
		if (isModified) {
			if (inSave)
				return;			
			save();
		}
		this.node = node;
		
		// Nodes holding another entity type, or no node at all, clear and disable the panel.
		if (node != null && entity.isInstance(node.getUserObject())) {
			if (treeModel == null) {
				treeModel = (GrTreeTableModel)GrModelServices.getModel(entity);
				if (treeModel == null)
					throw new Error("No model found for entity " + entity);
				column = treeModel.findColumn(columnName);
				masterProperty = treeModel.getPropertyName(column);
			}
	
			restart((String)GrHelper.getValue(node.getUserObject(), masterProperty, false));
		}
		else
			setEditMode(false);
	}
	
	protected void restart(String text)
	{
	    // The text is reloaded only if it differs from the current content in div form, so showing
	    // the same record again keeps the caret. A null text always reloads.
	    if (text == null || !text.equals(GrEditorController.convertToDiv(descriptionText.getText()))) {
	    	controller.restart(text, false);
	    	descriptionText.setCaretPosition(1);
	    }
	    setEditMode(true);
	}

	/**
	 * Set the edit mode of all components we deal with, clear the text if false  
	 * @param mode
	 */
	protected void setEditMode(boolean mode)
	{
		if (!mode)
			descriptionText.setText(null);
		for (Component c: toolBar.getComponents())
			if (c instanceof JComponent)
				((JComponent)c).setEnabled(mode);
		descriptionText.setEnabled(mode);
		// Loading text fires document events that set isModified. Clearing the flag here keeps an
		// unchanged record from being saved back.
		isModified = false;
	}

    /*
     * Following code relates to detecting changes in the description and to save when the changes
     * are detected
     */
	
	/**
	 * Add listener controls to various components
	 */
	protected boolean isModified = false;
	/**
	 * Set only while save writes to the model; setRow checks it to ignore re-entrant calls.
	 */
	protected boolean inSave = false;
	protected class SaveController implements DocumentListener, MouseListener, FocusListener, KeyListener  {

		public void insertUpdate(DocumentEvent e) {
			isModified = true;
		}

		public void removeUpdate(DocumentEvent e) {
			isModified = true;
		}

		public void changedUpdate(DocumentEvent e) {
			isModified = true;
		}

		public void focusGained(FocusEvent e) {
		}

		public void focusLost(FocusEvent e) {
			try {
				if (isModified)
					save();
			}
			catch (Exception x) {
				Main.showException("Error saving the description", x);
			}
		}

		public void mouseClicked(MouseEvent e) {
		}

		public void mousePressed(MouseEvent e) {
		}

		public void mouseReleased(MouseEvent e) {
		}

		public void mouseEntered(MouseEvent e) {
		}

		public void mouseExited(MouseEvent e) {
			try {
				if (isModified)
					save();
			}
			catch (Exception x) {
				Main.showException("Error saving the description", x);
			}
		}

		public void keyTyped(KeyEvent e) {
		}

		public void keyPressed(KeyEvent e) {
			try {
				// Plain typing never saves. Ctrl or Alt combinations save pending edits, as do
				// losing focus and the mouse leaving the pane.
				if (isModified && (e.isControlDown() || e.isAltDown()))
					save();
			}
			catch (Exception x) {
				Main.showException("Error saving the description", x);
			}
		}

		public void keyReleased(KeyEvent e) {
		}
		
	}
	
	private void save()
	{
		// Saved in div form, the same form restart compares against.
		String t = GrEditorController.convertToDiv(descriptionText.getText());
		inSave = true;
		try {
			if (row >= 0)
				model.setValueAt(t, row, column);
			else
				treeModel.setValueAt(t, node, column);
		}
		finally {
			// Both flags are cleared even if setValueAt throws, so a failed save is not retried
			// until the text is edited again.
			inSave = false;
			isModified = false;
		}
	}
	
	
	/**
	 * Prints the description, headed by the entity name, the record and the column name.
	 */
    public Action printAction = new GrAction("/toolbarButtonGraphics/general/Print16.gif",
	"/toolbarButtonGraphics/general/Print24.gif",
	"Print", "Print the description",
	0)
    {
    	public void actionPerformed(ActionEvent event)
		{
    		try {
    			// The whole header is quoted and inner apostrophes doubled, so braces or quotes in
    			// record text print literally: "it's {1}" becomes "'it''s {1}'".
    			descriptionText.print(new MessageFormat("'" + (entity.getSimpleName() + " " + 
    					(row >= 0 ? model.getUserObject(row) : node.getUserObject()) + " - " + columnName).replace("'", "''") + "'"), null);
    		}    		
    		catch (Exception e) {
    			Main.showException("Error printing description", e);
    		}
		}
	};

    public Action editAction = new GrAction("/toolbarButtonGraphics/general/Edit16.gif",
	"/toolbarButtonGraphics/general/Edit24.gif",
	"Extended Editor", "Edit in pop-up window",
	0)
    {
    	public void actionPerformed(ActionEvent event)
		{
    		try {
				new GrEditorDialog(descriptionText.getText());
		    	// The edited text is read from the preference "GrEditor.Text"; null leaves the
		    	// description as it was.
		    	String editedText = GrPreferences.getValue("GrEditor.Text");
		    	if (editedText != null) {
		    		controller.restart(GrEditorController.convertToDiv(editedText), false);
		    		descriptionText.setCaretPosition(1);
		    		// Saved straight away instead of waiting for focus loss.
		    		save();
		    	}
    		}
    		catch (Exception e) {
    			Main.showException("Edit error", e);
    		}
		}
	};
}
