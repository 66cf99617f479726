package fendara;

import TelvoVel.GrDataObject;
import TelvoVel.GrHelper;
import TelvoVel.GrXMLDecoder;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.tree.TreePath;

import org.apache.cayenne.DataObject;
import org.jdesktop.swingx.treetable.TreeTableNode;

/** Controller for a tree table tab, where one node corresponds to one object.
 * 
 * The nodes that do not hold an object of the model's entity are labels
 * (the root and the sections of a bucket model). The copy, XML import/export
 * and report items are added to the popup menu only after enableCopyPaste()
 * is called in the controller sub-class instance.
 * 
 * Observers are notified with the selected node (or null).
 * 
 * Available actions:
 * newAction              (Add a new record under the selected node, using details dialog box)
 * newSiblingAboveAction  (Add a new record above the selected one)
 * newSiblingBelowAction  (Add a new record below the selected one)
 * editAction             (Edit selected record, using details dialog box)
 * removeAction           (Remove selected record with its sub-records)
 * moveUpAction           (Move selected record up among its siblings)
 * moveDownAction         (Move selected record down among its siblings)
 * moveAction             (Move selected record under another node)
 * copyAction             (Copy the record with its sub-records in XML)
 * importFromXMLAction    (Add records from XML file)
 * exportToXMLAction      (Write selected record as XML file)
 * reportAction           (Run report for selected record)
 * 
 */

public abstract class GrTreeTableTabController extends GrTabController {
    protected GrTreeTable treeTable = null;
    protected GrTreeTableModel model = null;
    protected GrTreeTableNode selectedNode = null;
    protected URL reportURL = null;             // If null, then no report is available.

    /** Constructor for a tree table tab whose identifier is already complete.
     * 
     * @param tabId tab identifier
     */
    public GrTreeTableTabController(String tabId) {
        super(null, tabId);
    }

    /** Constructor for a tree table tab appearing under a parent tab.
     * 
     * @param parent parent tab controller or null
     * @param tabId tab identifier
     */
    public GrTreeTableTabController(GrTabController parent, String tabId) {
        super(parent, tabId);
    }

    /** Sets initial properties of the tree table and its model.
     * 
     * @param table target tree table
     */
    public void registerTreeTable(GrTreeTable table) {
        treeTable = table;
        model = initModel();
        table.setTreeTableModel(model);
        super.registerTable(table, (GrModel) model);
        model.addTableModelListener(new GrTableModelListener());
        table.getSelectionModel().addListSelectionListener(new TreeTableSelectionListener());
        table.getInputMap().put(KeyStroke.getKeyStroke("DELETE"), "deleteAction");
        table.getInputMap().put(KeyStroke.getKeyStroke("shift DELETE"), "deleteAction");
        table.getActionMap().put("deleteAction", removeAction);
        table.getInputMap().put(KeyStroke.getKeyStroke("ctrl O"), "editAction");
        table.getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "editAction");
        table.getActionMap().put("editAction", editAction);
        table.getInputMap().put(KeyStroke.getKeyStroke("ctrl N"), "newAction");
        table.getActionMap().put("newAction", newAction);
        table.getInputMap().put(KeyStroke.getKeyStroke("alt shift UP"), "moveUpAction");
        table.getActionMap().put("moveUpAction", moveUpAction);
        table.getInputMap().put(KeyStroke.getKeyStroke("alt shift DOWN"), "moveDownAction");
        table.getActionMap().put("moveDownAction", moveDownAction);
        addPopupMenu();     // Add popup menu to the table
        setActions();       // Enable menus and toolbar buttons dependent on selection
        initTable();
    }

    /** Add popup menu to the tree table.
     * 
     * Creates a popup menu, fills it with the node actions and adds the menu to
     * the table mouse listeners. Called automatically by registerTreeTable.
     */
    protected void addPopupMenu() {
        menu = new JPopupMenu();
        menu.add(new GrMenuItem(newAction));
        menu.add(new GrMenuItem(newSiblingAboveAction));
        menu.add(new GrMenuItem(newSiblingBelowAction));
        menu.add(new GrMenuItem(editAction));
        menu.add(new GrMenuItem(removeAction));
        menu.addSeparator();
        menu.add(new GrMenuItem(moveUpAction));
        menu.add(new GrMenuItem(moveDownAction));
        menu.add(new GrMenuItem(moveAction));
        super.addPopupMenu(menu);
        table.addMouseListener(new PopupMouseListener());
    }

    /** Enable XML import/export, copy functionality and the report if available.
     * 
     */
    protected void enableCopyPaste() {
        menu.addSeparator();
        menu.add(new GrMenuItem(copyAction));
        menu.addSeparator();
        menu.add(new GrMenuItem(importFromXMLAction));
        menu.add(new GrMenuItem(exportToXMLAction));
        reportURL = getClass().getResource("Reports/" + baseModel.getClassName() + "Report.xsl");
        if (reportURL != null) {
            menu.addSeparator();
            menu.add(new GrMenuItem(reportAction));         // The report is available if there's a template for it
        }
        table.getInputMap().put(KeyStroke.getKeyStroke("ctrl D"), "copyAction");
        table.getActionMap().put("copyAction", copyAction);
        table.getInputMap().put(KeyStroke.getKeyStroke("ctrl R"), "reportAction");
        table.getActionMap().put("reportAction", reportAction);
    }

    /** Class for popup menu listener.
     * 
     * The differentiation between mouse pressed and released events is required
     * for native Linux/Mac behavior.
     */
    protected class PopupMouseListener extends MouseAdapter {
        @Override
        public void mousePressed(MouseEvent e) {
            checkPopup(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            checkPopup(e);
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            checkPopup(e);
        }

        protected void checkPopup(MouseEvent e) {
            try {
                if (e.isPopupTrigger() && table.isEnabled()) {
                    int popupRow = table.rowAtPoint(e.getPoint());
                    if (popupRow >= 0)
                        table.getSelectionModel().setSelectionInterval(popupRow, popupRow);
                    menu.show(table, e.getX(), e.getY());
                }
            } catch (Exception ex) {
                Main.showException("Error showing popup menu", ex);
            }
        }
    }

    /** Tree table model listener.
     *
     * Tracks changes in the model.
     */
    protected class GrTableModelListener implements TableModelListener {

        @Override
        public void tableChanged(TableModelEvent e) {
            if (descPanel != null) {
                descPanel.setRow(selectedNode);
            }
            tableChangedCallback();
        }
    }

    /** Disable tab, toggling its actions.
     */
    @Override
    public void disable() {
        super.disable();
        setActions();
    }

    /** Enable tab, toggling its actions.
     */
    @Override
    public void enable() {
        super.enable();
        setActions();
        selectionChanged();
    }

    /** Sets action availability dependent on the selected node.
     *
     * Sub-classes disable actions further in selectionChanged, which is
     * called after this method.
     */
    @Override
    protected void setActions() {
        boolean enabled = table.isEnabled();
        boolean isObject = enabled && isObjectNode(selectedNode);

        newAction.setEnabled(enabled);
        newSiblingAboveAction.setEnabled(isObject);
        newSiblingBelowAction.setEnabled(isObject);
        editAction.setEnabled(isObject);
        removeAction.setEnabled(isObject);
        moveUpAction.setEnabled(enabled && model.canMoveUp(selectedNode));
        moveDownAction.setEnabled(enabled && model.canMoveDown(selectedNode));
        moveAction.setEnabled(isObject);
        copyAction.setEnabled(isObject);
        exportToXMLAction.setEnabled(isObject);
        importFromXMLAction.setEnabled(enabled);
        reportAction.setEnabled(isObject && reportURL != null);

        super.setActions(); // Continue with the actions of the super class
    }

    /** Returns true if the node holds an object of the model's entity (not a label).
     */
    protected boolean isObjectNode(GrTreeTableNode node) {
        return node != null && model.getEntity().isInstance(node.getUserObject());
    }

    /** Performs tree table specific initialization.
     *
     */
    protected abstract void initTable();

    /** Called when the selected node changes, after the actions are set.
     *
     * Implementations can disable actions depending on selectedNode.
     */
    protected void selectionChanged() {
    }

    /** Overriding methods should instantiate the tree table model.
     *
     * @return tree table model
     */
    protected abstract GrTreeTableModel initModel();

    /** Displays details dialog box for a node; a new node has no object yet
     * and gets the created object.
     *
     * @param node node to edit
     */
    protected abstract void showDetails(GrTreeTableNode node);

    /** Checks whether an object can be moved under another node.
     *
     * @param from object to move
     * @param to object of the new parent node (an object or a label)
     * @param drag true if no error message should be shown
     * @return true if the move is allowed
     */
    protected Boolean canMove(Object from, Object to, boolean drag) {
        return true;
    }

    /** Called after an object has been moved under another node.
     *
     * @param from moved object
     * @param to object of the new parent node (an object or a label)
     */
    protected void moved(Object from, Object to) {
    }

    /** Custom tab focus gain handler.
     *
     * The children tabs are informed of the currently selected node again.
     */
    @Override
    protected void tabFocusGained() {
        try {
            setActions();
            selectionChanged();
            setChanged();
            notifyObservers(selectedNode);
        } catch (Exception e) {
            Main.showException("Error regaining tab focus", e);
        }
    }

    /** Class, implementing the tree table selection listener.
     *
     * Tracks the selected node and informs the children tabs.
     */
    protected class TreeTableSelectionListener implements ListSelectionListener {

        @Override
        public void valueChanged(ListSelectionEvent e) {
            try {
                int row = treeTable.getSelectedRow();
                TreePath path = row < 0 ? null : treeTable.getPathForRow(row);
                selectedNode = path == null ? null : (GrTreeTableNode) path.getLastPathComponent();
                selectedObject = selectedNode == null ? null : selectedNode.getUserObject();
                setActions();               // Enable menus and toolbar buttons dependent on selection
                selectionChanged();         // Lets child classes react to the selection change

                setChanged();
                notifyObservers(selectedNode);
            } catch (Exception ex) {
                Main.showException("Error during node selection", ex);
            }
        }
    }

    /** Selects the object in the tree table and focuses the table.
     * 
     * @param obj object to select
     */
    @Override
    public void selectObject(Object obj) {
        GrTreeTableNode node = model.findNode(obj);
        if (node == null) {
            Main.showInfoMessage("Requested " + baseModel.getClassName() + " object was not found.",
                                 "Cannot go to " + baseModel.getClassName());
            return;
        }
        selectNode(node);
        table.requestFocusInWindow();
    }

    /** Expands the parent of the node, selects the node and scrolls to it.
     * 
     * @param node node to select
     */
    protected void selectNode(GrTreeTableNode node) {
        TreePath path = new TreePath(model.getPathToRoot(node));
        treeTable.expandPath(path.getParentPath());
        int row = treeTable.getRowForPath(path);
        if (row >= 0) {
            table.getSelectionModel().setSelectionInterval(row, row);
            table.scrollRowToVisible(row);
        }
    }

    /** Adds a new node at the given place and lets the user create its object.
     * The node is dropped if no object was created.
     * 
     * @param parent parent node
     * @param index position among the children of the parent
     */
    protected void newNode(GrTreeTableNode parent, int index) {
        int oldSelectedRow = table.getSelectedRow();
        if (oldSelectedRow >= 0) {
            table.getSelectionModel().clearSelection();
        }
        GrTreeTableNode node = new GrTreeTableNode(model, null);
        model.insertNodeInto(node, parent, index);
        showDetails(node);
        if (node.getUserObject() == null) {
            // Drop the placeholder node if no record was created
            model.removeNodeFromParent(node);
            if (oldSelectedRow >= 0) {
                table.getSelectionModel().setSelectionInterval(oldSelectedRow, oldSelectedRow);
            }
        } else {
            if (node.getParent() == parent)     // Not moved to another bucket
                shiftChildOrder(node);
            selectNode(node);
        }
    }

    /** Keeps the child order increasing from the node to its last sibling.
     * 
     * @param node first node to check
     */
    protected void shiftChildOrder(GrTreeTableNode node) {
        GrTreeTableNode parent = (GrTreeTableNode) node.getParent();
        int index = parent.getIndex(node);
        Object previous = index > 0 ? ((GrTreeTableNode) parent.getChildAt(index - 1)).getUserObject() : null;
        Integer previousOrder = previous instanceof DataObject ? (Integer) ((DataObject) previous).readProperty("childOrder") : null;
        int order = previousOrder == null ? 0 : previousOrder;
        for (int i = index; i < parent.getChildCount(); i++) {
            DataObject obj = (DataObject) ((GrTreeTableNode) parent.getChildAt(i)).getUserObject();
            Integer current = (Integer) obj.readProperty("childOrder");
            if (current == null || current <= order) {
                current = order + 1;
                obj.writeProperty("childOrder", current);
            }
            order = current;
        }
    }

    /** Removes the node with its sub-nodes and their objects.
     * 
     * @param node node to remove
     */
    protected void removeNode(GrTreeTableNode node) {
        while (node.getChildCount() > 0)
            removeNode((GrTreeTableNode) node.getChildAt(node.getChildCount() - 1));
        model.removeRow(node);
    }

    /** Moves the node under another node, if the move is allowed.
     * 
     * @param node node to move
     * @param target new parent node
     * @return true if the node was moved
     */
    protected boolean moveNode(GrTreeTableNode node, GrTreeTableNode target) {
        Object from = node.getUserObject();
        Object to = target.getUserObject();
        for (TreeTableNode n = target; n != null; n = n.getParent())
            if (n == node) {
                Main.showErrorMessage("A " + baseModel.getClassName() + " cannot be moved under itself.",
                        "Cannot move the " + baseModel.getClassName());
                return false;
            }
        if (!canMove(from, to, false))
            return false;

        GrTreeTableNode oldParent = (GrTreeTableNode) node.getParent();
        model.removeNodeFromParent(node);
        model.insertNodeInto(node, target, target.getChildCount());
        GrHelper.setTarget((DataObject) from, "Parent", isObjectNode(target) ? (DataObject) to : null);
        GrHelper.setLastChildOrder((DataObject) from);
        moved(from, to);
        model.refreshPath(node);        // Also puts a first-level node in its bucket
        model.refreshPath(oldParent);
        return true;
    }

    /** Action to create a new record under the selected node
     * 
     */
    public Action newAction = new GrAction(
            "/toolbarButtonGraphics/general/New16.gif",
            "/toolbarButtonGraphics/general/New24.gif",
            "Add New Record (Ctrl+N)",
            "Add new record",
            KeyEvent.VK_UNDEFINED) {

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                GrTreeTableNode parent = selectedNode == null ? model.getInsertionNode() : selectedNode;
                newNode(parent, parent.getChildCount());
                table.requestFocusInWindow();
            } catch (Exception ex) {
                Main.showException("Error creating new record", ex);
            }
        }
    };

    /** Action to create a new record above the selected one
     * 
     */
    public Action newSiblingAboveAction = new GrAction(
            null, null,
            "Add New Record Above",
            "Add new record above the selected one",
            KeyEvent.VK_UNDEFINED) {

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                GrTreeTableNode parent = (GrTreeTableNode) selectedNode.getParent();
                newNode(parent, parent.getIndex(selectedNode));
                table.requestFocusInWindow();
            } catch (Exception ex) {
                Main.showException("Error creating new record", ex);
            }
        }
    };

    /** Action to create a new record below the selected one
     * 
     */
    public Action newSiblingBelowAction = new GrAction(
            null, null,
            "Add New Record Below",
            "Add new record below the selected one",
            KeyEvent.VK_UNDEFINED) {

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                GrTreeTableNode parent = (GrTreeTableNode) selectedNode.getParent();
                newNode(parent, parent.getIndex(selectedNode) + 1);
                table.requestFocusInWindow();
            } catch (Exception ex) {
                Main.showException("Error creating new record", ex);
            }
        }
    };

    /**
     * Action to edit a record
     */
    public Action editAction = new GrAction(
            "/toolbarButtonGraphics/general/Edit16.gif",
            "/toolbarButtonGraphics/general/Edit24.gif",
            "Edit Record (Enter)",
            "Edit selected record",
            KeyEvent.VK_UNDEFINED) {

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                if (isObjectNode(selectedNode)) {
                    showDetails(selectedNode);
                    table.requestFocusInWindow();
                }
            } catch (Exception ex) {
                Main.showException("Error editing selected record", ex);
            }
        }
    };

    /** Action to remove the selected record with its sub-records
     * 
     */
    public Action removeAction = new GrAction(
            "/toolbarButtonGraphics/general/Remove16.gif",
            "/toolbarButtonGraphics/general/Remove24.gif",
            "Remove Record",
            "Remove selected record and its sub-records",
            KeyEvent.VK_UNDEFINED) {

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                if (isObjectNode(selectedNode)) {
                    if (((GrDataObject) selectedNode.getUserObject()).hasDependants()) {
                        Main.showInfoMessage("Selected record contains actual data.",
                                "Cannot remove selected record");
                        return;
                    }
                    GrTreeTableNode node = selectedNode;
                    int oldRow = table.getSelectedRow();
                    table.getSelectionModel().clearSelection();
                    removeNode(node);
                    if (table.getRowCount() > 0) {
                        int nextRow = Math.min(oldRow, table.getRowCount() - 1);
                        table.setRowSelectionInterval(nextRow, nextRow);
                    }
                    table.requestFocusInWindow();
                }
            } catch (Exception ex) {
                Main.showException("Error removing selected record", ex);
            }
        }
    };

    /** Action to move the selected record up among its siblings
     * 
     */
    public Action moveUpAction = new GrAction(
            "/toolbarButtonGraphics/navigation/Up16.gif",
            "/toolbarButtonGraphics/navigation/Up24.gif",
            "Move Up (Alt+Shift+Up)",
            "Move record up",
            KeyEvent.VK_UNDEFINED) {

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                GrTreeTableNode node = selectedNode;
                if (model.canMoveUp(node)) {
                    model.moveUp(node);
                    selectNode(node);
                }
            } catch (Exception ex) {
                Main.showException("Error moving record up", ex);
            }
        }
    };

    /** Action to move the selected record down among its siblings
     * 
     */
    public Action moveDownAction = new GrAction(
            "/toolbarButtonGraphics/navigation/Down16.gif",
            "/toolbarButtonGraphics/navigation/Down24.gif",
            "Move Down (Alt+Shift+Down)",
            "Move record down",
            KeyEvent.VK_UNDEFINED) {

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                GrTreeTableNode node = selectedNode;
                if (model.canMoveDown(node)) {
                    model.moveDown(node);
                    selectNode(node);
                }
            } catch (Exception ex) {
                Main.showException("Error moving record down", ex);
            }
        }
    };

    /** Action to move the selected record under another node
     * 
     */
    public Action moveAction = new GrAction(
            null, null,
            "Move To...",
            "Move record under another one",
            KeyEvent.VK_UNDEFINED) {

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                GrTreeTableNode node = selectedNode;
                if (isObjectNode(node)) {
                    new GrTreeSelectionDialog(model, "Move " + baseModel.getClassName() + " To").setVisible(true);
                    TreePath path = GrTreeSelectionDialog.getPath();
                    if (path != null && moveNode(node, (GrTreeTableNode) path.getLastPathComponent()))
                        selectNode(node);
                    table.requestFocusInWindow();
                }
            } catch (Exception ex) {
                Main.showException("Error moving record", ex);
            }
        }
    };

    /** Action to export the selected record to XML file
     * 
     */
    public Action exportToXMLAction = new GrAction(
            "/toolbarButtonGraphics/general/Export16.gif",
            "/toolbarButtonGraphics/general/Export24.gif",
            "Send to File",
            "Send record to file",
            KeyEvent.VK_UNDEFINED) {

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                if (isObjectNode(selectedNode)) {
                    String s = encodeXML(selectedObject, false);
                    File f = Main.getFileName("xml", true, "Provide export file name", "exportDir");
                    if (f != null)
                        GrUtilities.stringToFile(f, s);
                }
                table.requestFocusInWindow();
            } catch (Exception ex) {
                Main.showException("Error exporting record to file", ex);
            }
        }
    };

    /** Action to add records from XML file, at the insertion node
     * 
     */
    public Action importFromXMLAction = new GrAction(
            "/toolbarButtonGraphics/general/Import16.gif",
            "/toolbarButtonGraphics/general/Import24.gif",
            "Add From File",
            "Add records from file",
            KeyEvent.VK_UNDEFINED) {

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                File f = Main.getFileName("xml", false, "Adding record from file", "exportDir");
                if (f != null) {
                    String s = GrUtilities.fileToString(f);
                    if (s != null)
                        decodeXML(new StringReader(s), model.getInsertionNode());
                }
                table.requestFocusInWindow();
            } catch (Exception ex) {
                Main.showException("Error adding record from file", ex);
            }
        }
    };

    /** Action to copy the selected record with its sub-records to a new sibling via XML
     * 
     */
    public Action copyAction = new GrAction(
            "/toolbarButtonGraphics/general/Copy16.gif",
            "/toolbarButtonGraphics/general/Copy24.gif",
            "Copy to new record (Ctrl-D)",
            "Copy record to new record",
            KeyEvent.VK_UNDEFINED) {

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                if (isObjectNode(selectedNode)) {
                    String clipboard = encodeXML(selectedObject, false);
                    decodeXML(new StringReader(clipboard), (GrTreeTableNode) selectedNode.getParent());
                }
                table.requestFocusInWindow();
            } catch (Exception ex) {
                Main.showException("Error copying record", ex);
            }
        }
    };

    /** Decodes XML to object(s) with their sub-objects and adds them under the parent node.
     * 
     * @param xml reader with xml to decode
     * @param parent parent node of the new nodes
     */
    @SuppressWarnings("unchecked")
    protected void decodeXML(Reader xml, GrTreeTableNode parent) {
        GrXMLDecoder decoder = new GrXMLDecoder();
        Object obj = decoder.decodeStream(xml, baseModel.getEntity());
        List<DataObject> objects = obj instanceof List ? (List<DataObject>) obj : Collections.singletonList((DataObject) obj);

        GrTreeTableNode node = null;
        for (DataObject o : objects) {
            GrHelper.setTarget(o, "Parent", isObjectNode(parent) ? (DataObject) parent.getUserObject() : null);
            GrHelper.setLastChildOrder(o);
            node = createNode(o);
            model.insertNodeInto(node, parent, parent.getChildCount());
            model.refreshPath(node);    // Loads the values and puts a first-level node in its bucket
        }
        if (node != null)
            selectNode(node);
    }

    /** Creates the node of an object with the nodes of its sub-objects.
     * 
     * @param obj object of the node
     * @return new node
     */
    protected GrTreeTableNode createNode(DataObject obj) {
        GrTreeTableNode node = new GrTreeTableNode(model, obj);
        for (Object child : (List) obj.readProperty(model.getEntity().getSimpleName().toLowerCase() + "Child"))
            node.add(createNode((DataObject) child));
        return node;
    }

    /** Action to report on selected record data.
     * 
     */
    public Action reportAction = new GrAction(
            null, null,
            "Report (Ctrl+R)",
            "View report in web browser",
            KeyEvent.VK_UNDEFINED) {

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                if (isObjectNode(selectedNode)) {
                    String s = encodeXML(selectedObject, true);
                    report(s);
                }
                table.requestFocusInWindow();
            } catch (Exception ex) {
                Main.showException("Error generating report input", ex);
            }
        }
    };
}
