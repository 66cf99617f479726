/*
 * A tree-table model over Cayenne data objects of a single entity class. Top-level objects are
 * those whose "<entity>Parent" is null, children are read from "<entity>Child", and siblings are
 * ordered by "childOrder". The model is also a flat Swing TableModel whose rows come from the
 * nodes vector, which holds every node except the root in depth-first order. The inner listener
 * turns tree events into table events and updates nodes to match each insertion and removal. Edits
 * and deletions change the objects in the shared DataContext and enable the controller's save
 * action.
 */
package fendara;

import TelvoVel.GrHelper;
import TelvoVel.GrListDelegate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

import org.apache.cayenne.DataObject;
import org.apache.cayenne.Persistent;
import org.apache.cayenne.access.DataContext;
import org.apache.cayenne.exp.Expression;
import org.apache.cayenne.exp.ExpressionFactory;
import org.apache.cayenne.query.Ordering;
import org.apache.cayenne.query.SelectQuery;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.treetable.DefaultTreeTableModel;
import org.jdesktop.swingx.treetable.TreeTableNode;

/**
 * Table model for showing the tree data
 */
public class GrTreeTableModel extends DefaultTreeTableModel implements TableModel {
    /**
     * The three arrays are indexed by column; column count comes from the names, while loadFields
     * walks the property names, so the arrays should be the same length.
     */
    protected String[] tableColumnNames = null;
    protected boolean[] tableEditableColumns = null;
    protected String[] tablePropertyNames = null;
    
    /**
     * Row index equals position here, so every tree change must keep this list in the same
     * depth-first order as the tree.
     */
    protected Vector columnNameVector = null;
    
    protected Class entity = null;
    protected DataContext context = null;
    protected List orderings = null;
    protected List nestedOrderings = null;
    protected GrTreeTableNode root = null;
    
    protected Vector nodes = null;
    
    /**
     * Column 0 is the tree column.
     */
    public GrTreeTableModel(Class entity, String[] columnNames, boolean[] editableColumns, String[] propertyNames) {
        tableColumnNames = columnNames;
        tableEditableColumns = editableColumns;
        tablePropertyNames = propertyNames;
        
        this.entity = entity;
        
        context = MainFrame.getContext();
        
        columnNameVector = new Vector(Arrays.asList(columnNames));
        setColumnIdentifiers(columnNameVector);

        // The root holds the String "Root" rather than an entity object, so it is never editable
        // or movable, and refreshPath stops when it reaches the root.
        root = new GrTreeTableNode(this, "Root");
        root.setValueAt("Root", 0);
        setRoot(root);
        
        // The property for ordering child nodes is always "childOrder"
        nestedOrderings = prepareOrderings("childOrder");
        
        // The tree listener is added only after loadTree, so the initial nodes, which loadTree
        // adds straight into nodes, are not added a second time by insert events.
        loadTree();
        
        tableListeners = new EventListenerList();
        addTreeModelListener(new GrTreeTableModelListener());
    }
    
    public Class getEntity() {
        return entity;
    }
    
    protected EventListenerList tableListeners = null;
    
    /**
     * Throws ArrayIndexOutOfBoundsException for a column outside the array.
     */
    public String getPropertyName(int column) {
        return tablePropertyNames[column];
    }
    
    public void setVisibleColumns(JXTable table) {
    }
    
    /**
     * The hierarchical column is always column 0.
     */
    public int getHierarchicalColumn() {
        return 0;
    }
    
    public int getColumnCount() {
        return tableColumnNames.length;
    }
    
    /**
     * Writes through GrHelper and then reads the property back, so the cell shows the stored
     * value, including any conversion the setter applied. On failure an error dialog is shown and
     * the node's cached value stays unchanged.
     */
    public void setValueAt(Object value, Object node, int column) {
        try {
            Object obj = ((GrTreeTableNode) node).getUserObject();
            String property = tablePropertyNames[column];
            GrHelper.setValue(obj, property, value);
            super.setValueAt(GrHelper.getValue(obj, property), node, column);
            
            MainFrame.getController().saveAction.setEnabled(true);
        } catch (Exception e) {
            Main.showException("Error saving the value", e);
        }
    }
    
    /**
     * removeNodeFromParent fires a removal event, which the inner listener uses to drop the node
     * and its whole subtree from nodes.
     */
    public void removeRow(GrTreeTableNode node) {
        // Remove from the database
        context.deleteObject((Persistent) node.getUserObject());
        
        // Remove from def model
        super.removeNodeFromParent(node);
        
        MainFrame.getController().saveAction.setEnabled(true);
    }
    
    /**
     * The order is childOrder first, then the node and its subtree are reloaded, then the user
     * object is stored, then path-changed is fired. The listener turns that last event into a
     * table UPDATE covering the node and its descendants.
     */
    public void valueForPathChanged(TreePath path, Object value) {
        // Set child order if not set yet
        setChildOrder(path, value);
        
        // Refresh property values
        refreshNestedNodes((GrTreeTableNode) path.getLastPathComponent());
        
        super.valueForPathChanged(path, value);
        
        modelSupport.firePathChanged(path);
        
        MainFrame.getController().saveAction.setEnabled(true);
    }
    
    /**
     * Walks upward, refreshing each ancestor that holds an entity object, so values derived from
     * descendants are reloaded; it stops at the root.
     */
    public void refreshPath(GrTreeTableNode node) {
        while (node != null
                && entity.isInstance(node.getUserObject())) {
            valueForPathChanged(new TreePath(getPathToRoot(node)), node.getUserObject());
            node = ((GrTreeTableNode) node.getParent());
        }
    }
    
    /**
     * Acts only when childOrder is null. A first child gets 1; otherwise the node takes its
     * previous sibling's order plus one, for example 6 when that sibling has 5. The node must have
     * a parent path.
     */
    protected void setChildOrder(TreePath path, Object value) {
        DataObject o = (DataObject) value;
        
        Integer order = (Integer) o.readProperty("childOrder");

        // Compute the order if not set and insert in the right place
        if (order == null) {
            order = 1;

            GrTreeTableNode node = (GrTreeTableNode) path.getLastPathComponent();
            GrTreeTableNode parent = (GrTreeTableNode) path.getParentPath().getLastPathComponent();
            Integer orderInParent = parent.getIndex(node);
            
            // Already in a list
            if (orderInParent > 0) {
                GrTreeTableNode previousNode = (GrTreeTableNode) parent.getChildAt(orderInParent - 1);
                Object previous = previousNode.getUserObject();
                
                if (previous instanceof DataObject) {
                    order = (Integer) ((DataObject) previous).readProperty("childOrder") + 1;
                }
            }
            
            o.writeProperty("childOrder", order);
        }
    }
    
    /**
     * False for the root, for any node without an entity object, and on any error such as an
     * out-of-range column.
     */
    public boolean isCellEditable(Object node, int column) {
        try {
            return entity.isInstance(((GrTreeTableNode) node).getUserObject()) && tableEditableColumns[column];
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * The class comes from the first row's object; with no rows, or when GrHelper finds no class,
     * the superclass default is used.
     */
    public Class getColumnClass(int column) {
        try {
            if (getRowCount() == 0 || getUserObject(0) == null) {
                return super.getColumnClass(column);
            }
            
            Class cl = GrHelper.getPropertyClass(getUserObject(0), tablePropertyNames[column]);
            
            if (cl == null) {
                cl = super.getColumnClass(column);
            }
            
            return cl;
        } catch (Exception e) {
            return super.getColumnClass(column);
        }
    }
    
    /**
     * Linear scan that returns the first matching index, or -1 if no column has that name.
     */
    public int findColumn(String columnName) {
        int col = -1;
        
        for (int i = 0; i < tableColumnNames.length; i++) {
            if (columnName.equals(tableColumnNames[i])) {
                col = i;
                break;
            }
        }
        
        return col;
    }
    
    /**
     * Matches by equals(); the root is checked first because the recursive search looks only at
     * children.
     */
    public GrTreeTableNode findNode(Object obj) {
        if (obj == null) {
            return null;
        }
        
        if (root.getUserObject().equals(obj)) {
            return root;
        }
        
        return findNode(root, obj);
    }
    
    /**
     * Depth-first, preorder search that returns the first match; a node's own subtree is searched
     * before its next sibling.
     */
    protected GrTreeTableNode findNode(Object parent, Object obj) {
        GrTreeTableNode node = null;
        
        Enumeration e = ((GrTreeTableNode) parent).children();
        
        while (e.hasMoreElements()) {
            node = (GrTreeTableNode) e.nextElement();
            Object current = node.getUserObject();
            
            if (current != null
                    && current.equals(obj)) {
                return node;
            } else {
                node = findNode(node, obj);
                
                if (node != null) {
                    return node;
                }
            }
        }
        
        return null;
    }
    
    /**
     * The node must hold an entity object and not already be the first child.
     */
    public boolean canMoveUp(GrTreeTableNode node) {
        return node != null
                && entity.isInstance(node.getUserObject())
                && getIndexOfChild(node.getParent(), node) > 0;
    }
    
    public boolean canMoveDown(GrTreeTableNode node) {
        return node != null
                && entity.isInstance(node.getUserObject())
                && getIndexOfChild(node.getParent(), node) < getChildCount(node.getParent()) - 1;
    }
    
    /**
     * Node and tree order change through remove then insert, and the two events keep nodes in
     * step. The objects' childOrder values are then swapped; for example, moving index 2 up puts
     * it at 1, and it exchanges orders with the node that was at 1.
     */
    public void moveUp(GrTreeTableNode node) {
        if (!canMoveUp(node)) {
            return;
        }
        
        GrTreeTableNode parent = (GrTreeTableNode) node.getParent();
        
        // The index and sibling are read before the removal, which shifts the indexes.
        Integer index = getIndexOfChild(parent, node);
        GrTreeTableNode swapped = (GrTreeTableNode) parent.getChildAt(index - 1);
        removeNodeFromParent(node);
        insertNodeInto(node, parent, index - 1);
        
        GrHelper.swapChildOrder(node.getUserObject(), swapped.getUserObject());
    }
    
    public void moveDown(GrTreeTableNode node) {
        if (!canMoveDown(node)) {
            return;
        }
        
        GrTreeTableNode parent = (GrTreeTableNode) node.getParent();
        
        Integer index = getIndexOfChild(parent, node);
        GrTreeTableNode swapped = (GrTreeTableNode) parent.getChildAt(index + 1);
        removeNodeFromParent(node);
        insertNodeInto(node, parent, index + 1);
        
        GrHelper.swapChildOrder(node.getUserObject(), swapped.getUserObject());
    }
    
    /**
     * Reloads every column of the node and of each descendant, recursing through the whole
     * subtree.
     */
    protected void refreshNestedNodes(GrTreeTableNode parent) {
        // Refresh changed property
        loadFields(parent, (DataObject) parent.getUserObject());
        
        // Refresh nested properties (in case some is a concatenated property)
        Enumeration e = parent.children();
        
        while (e.hasMoreElements()) {
            GrTreeTableNode node = (GrTreeTableNode) e.nextElement();
            refreshNestedNodes(node);
        }
    }
    
    /**
     * For an entity class named Category the query matches "categoryParent" being null, which
     * gives the top-level objects.
     */
    protected void loadTree() {
        Expression exp = ExpressionFactory.matchExp(entity.getSimpleName().toLowerCase() + "Parent", null);
        
        SelectQuery query = new SelectQuery(entity, exp);
        List noParentList = context.performQuery(query);
        
        // Sorts in memory by ascending childOrder and then fills in missing orders.
        Ordering.orderList(noParentList, prepareOrderings("childOrder"));
        handleNullOrder(noParentList);

        // nodes is rebuilt from scratch with each load.
        nodes = new Vector(100, 100);
        
        loadTree(noParentList);
    }

    /**
     * Each top-level node is added to nodes before its subtree, which gives the depth-first row
     * order.
     */
    protected void loadTree(List noParentList) {
        for (Object o : noParentList) {
            GrTreeTableNode node = new GrTreeTableNode(this, o);
            root.add(node);
            nodes.add(node);
            loadFields(node, (DataObject) o);
            
            loadNestedNodes(node);
        }
    }
    
    /**
     * Reads the child relationship list and sorts it in place, then recurses so each child's
     * subtree follows it in nodes.
     */
    protected void loadNestedNodes(GrTreeTableNode node) {
        DataObject obj = (DataObject) node.getUserObject();
        
        // List of children
        List l = (List) obj.readProperty(entity.getSimpleName().toLowerCase() + "Child");
        
        // Order children if necessary (not needed if there is only one)
        if (l.size() > 1
                && nestedOrderings != null) {
            Ordering.orderList(l, nestedOrderings);
        }
        handleNullOrder(l);
        
        for (Object o : l) {
            GrTreeTableNode newNode = new GrTreeTableNode(this, o);
            node.add(newNode);
            nodes.add(newNode);
            loadFields(newNode, (DataObject) o);
            
            loadNestedNodes(newNode);
        }
    }
    
    /**
     * A null property name leaves that column empty; list-valued properties are wrapped in a
     * GrListDelegate instead of being copied as values.
     */
    protected void loadFields(GrTreeTableNode node, DataObject obj) {
        for (int i = 0; i < tablePropertyNames.length; i++) {
            if (tablePropertyNames[i] == null) {
                continue;
            }
            
            node.setValueAt(GrHelper.isList(obj, tablePropertyNames[i])
                    ? new GrListDelegate(obj, tablePropertyNames[i])
                    : GrHelper.getValue(obj, tablePropertyNames[i]), i);
        }
    }
    
    protected List prepareOrderings(String orderingProperty) {
        List localOrderings = new ArrayList();
        localOrderings.add(new Ordering(orderingProperty, true));
        
        return localOrderings;
    }
    
    /**
     * Assumes the list is already sorted. For example, orders 3, null, null, 7, null become 3, 4,
     * 5, 7, 8, and leading nulls start at 1.
     */
    protected void handleNullOrder(List<DataObject> l) {
        // Give objects without an order the next order after the previous one
        Integer order = 0;

        for (DataObject o : l) {
            Integer current = (Integer) o.readProperty("childOrder");
            if (current == null) {
                o.writeProperty("childOrder", ++order);
            } else {
                order = current;
            }
        }
    }

    protected GrTreeTableNode insertionNode = null;
    public void setInsertionNode(GrTreeTableNode node) {
        insertionNode = node;
    }
    public Vector getRows() {
        return nodes;
    }
    public GrTreeTableNode getInsertionNode() {
        return insertionNode;
    }
    /**
     * The root has no row, so row 0 is the first top-level object.
     */
    public int getRowCount() {
        return nodes.size();
    }
    
    /**
     * Column 0 shows the node's full path and is never editable through the table interface.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return columnIndex > 0 ? tableEditableColumns[columnIndex] : false;
    }
    
    /**
     * An out-of-range row or any other error returns null instead of throwing.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        try {
            GrTreeTableNode node = (GrTreeTableNode) nodes.get(rowIndex);
            
            if (node == null) {
                return null;
            }
            
            if (columnIndex > 0) {
                return getValueAt(node, columnIndex);
            }
            
            return node.getFullPath();
        } catch (Exception e) {
            return null;
        }
    }
    
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        setValueAt(aValue, nodes.get(rowIndex), columnIndex);
    }
    
    public void addTableModelListener(TableModelListener l) {
        tableListeners.add(TableModelListener.class, l);
    }
    public void removeTableModelListener(TableModelListener l) {
        tableListeners.remove(TableModelListener.class, l);
    }
    public Object getUserObject(int row) {
        return ((GrTreeTableNode) nodes.get(row)).getUserObject();
    }
    
    public String getObjectTitle(int row) {
        return ((GrTreeTableNode) nodes.get(row)).getFullPath();
    }
    
    public String getToolTip(int column) {
        return tableColumnNames[column];
    }
    
    public Date getUpdateDate(int row) {
        return GrModelServices.getUpdateDate(getUserObject(row));
    }
    
    /**
     * A negative row, such as JTable's -1 for no selection, gives null; a row beyond the end
     * throws.
     */
    public GrTreeTableNode getNode(int row) {
        return row < 0 ? null : (GrTreeTableNode) nodes.get(row);
    }
    
    /**
     * Returns -1 when the node has no row.
     */
    public int getRow(GrTreeTableNode node) {
        return nodes.indexOf(node);
    }
    
    protected class GrTreeTableModelListener implements TreeModelListener {
        public void treeNodesChanged(TreeModelEvent e) {
            fireTableEvent(e, TableModelEvent.UPDATE, false);
        }
        public void treeNodesInserted(TreeModelEvent e) {
            fireTableEvent(e, TableModelEvent.INSERT, false);
        }
        public void treeNodesRemoved(TreeModelEvent e) {
            fireTableEvent(e, TableModelEvent.DELETE, false);
        }
        public void treeStructureChanged(TreeModelEvent e) {
            fireTableEvent(e, TableModelEvent.UPDATE, true);
        }
        
        /*
         *  Use the TreeModelEvent to determine the affected rows in
         *  order to generate a TableModelEvent
         *
         *  To do this we need to create a mapping between TreeTableNode's
         *  and the row index for that node.
         */
        protected void fireTableEvent(TreeModelEvent e, int type, boolean structureChange) {
            // Only the first child in each event is used; removal, insertion and moves each act on
            // one node at a time.
            TableModelEvent evt;
            
            if (!structureChange) {
                Object[] node = e.getChildren();
                int row1 = 0;
                int row2 = 0;
                
                switch (type) {
                    case TableModelEvent.DELETE:
                        // The removed node's children still point to it, so findLastRowInRange
                        // finds its whole subtree. For example, a node at row 4 with two
                        // descendants at rows 5 and 6 clears rows 4 to 6.
                        row1 = nodes.indexOf(node[0]);
                        row2 = findLastRowInRange(row1);
                        nodes.subList(row1, row2 + 1).clear();
                        break;
                    case TableModelEvent.UPDATE:
                        row1 = nodes.indexOf(node[0]);
                        row2 = findLastRowInRange(row1);
                        break;
                    case TableModelEvent.INSERT:
                        GrTreeTableNode n = (GrTreeTableNode) node[0];
                        // The row is computed before the node is added to nodes, then the node and
                        // any existing subtree are inserted in preorder.
                        row1 = findRowForInsert(n);
                        nodes.add(row1, n);
                        row2 = insertChildren(row1, n);
                        
                        // Don't fire the event for nodes without user object
                        if (n.getUserObject() == null) {
                            // nodes has already been updated at this point; only the table event
                            // is skipped.
                            return;
                        }
                        break;
                }
                
                // Relies on the event source being this model, which also implements TableModel.
                evt = new TableModelEvent((TableModel) e.getSource(), row1, row2, TableModelEvent.ALL_COLUMNS, type);
            } else {
                evt = new TableModelEvent((TableModel) e.getSource());
            }
            
            // Forward the event to all listeners
            TableModelListener[] l = tableListeners.getListeners(TableModelListener.class);
            
            // Listeners are notified in reverse order of registration, the usual EventListenerList
            // order.
            for (int i = l.length - 1; i >= 0; i--) {
                l[i].tableChanged(evt);
            }
        }
        
        /**
         * Returns the last row it filled; for example, inserting after row 3 a child that has one
         * child fills rows 4 and 5 and returns 5.
         */
        protected int insertChildren(int row, GrTreeTableNode parent) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                GrTreeTableNode child = (GrTreeTableNode) parent.getChildAt(i);
                nodes.add(++row, child);
                row = insertChildren(row, child);
            }
            
            return row;
        }
        
        /**
         * If the node has a next sibling, it takes that sibling's current row and the sibling
         * moves down. Otherwise the scan goes backward from the last row to the last row that
         * shares all of the new node's ancestors, and the node goes just after it. For example, if
         * the parent's last descendant is at row 5, the result is 6; if nothing matches, the
         * result is 0.
         */
        protected int findRowForInsert(GrTreeTableNode node) {
            TreeTableNode[] path = getPathToRoot(node);
            int index = nodes.size() - 1;
            int next = node.getParent().getIndex(node) + 1;
            
            // A node inserted before a sibling takes the row of that sibling
            if (next < node.getParent().getChildCount()) {
                return nodes.indexOf(node.getParent().getChildAt(next));
            }
            
            search:
            while (index >= 0) {
                TreeTableNode[] curr = getPathToRoot((TreeTableNode) nodes.get(index));
                
                for (int i = 0; i < path.length - 1; i++) {
                    if (!path[i].equals(curr[i])) {
                        // Path does not match, get next index to check
                        index--;
                        continue search;
                    }
                }
                break;
            }
            
            // index is path up to, but does not include the node being inserted,
            // so add one to the index when returning the value
            return index + 1;
        }
        
        /**
         * Extends the range while each following row has the first row's node among its ancestors;
         * this covers the node's contiguous block of descendants, and the first row not in that
         * subtree ends the range.
         */
        protected int findLastRowInRange(int firstRow) {
            TreeTableNode node = (TreeTableNode) nodes.get(firstRow);
            int lastRow = firstRow;
            
            while (lastRow + 1 < nodes.size()) {
                
                TreeTableNode parent = ((TreeTableNode) nodes.get(lastRow + 1)).getParent();
                
                while (parent != node && parent != null) {
                    parent = parent.getParent();
                }
                
                if (parent == null) {
                    break;
                }
                
                lastRow++;
            }
            
            return lastRow;
        }
    } 
}
