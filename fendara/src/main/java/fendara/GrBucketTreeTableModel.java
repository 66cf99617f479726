/*
 * Shows top-level objects grouped into fixed status buckets under the root; dropping an object
 * onto a bucket changes its status, and editing its status moves it to the matching bucket.
 * Sections whose third entry is true are split into subsections by how many months ago the status
 * last changed, using the status change date or else the last update date. loadTree builds the
 * section and subsection nodes and fills them from one list of parentless objects. getBucket
 * reuses the same month ranges to find where an edited object belongs. Nodes inside subsections
 * cannot be reordered by hand.
 */
package fendara;

import TelvoVel.GrBucketDataObject;
import TelvoVel.GrException;
import TelvoVel.GrHelper;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.tree.TreePath;

import org.apache.cayenne.DataObject;
import org.apache.cayenne.query.Ordering;
import org.jdesktop.swingx.treetable.TreeTableNode;

/** Adds the following features:
 *
 *  1.  clips the root node into sections - which behave as buckets (moving a child <b>into</b> a new section will modify it's status)
 *  2.  there are 7 sections - each section might include subsections
 *  3.  <b>sections</b> - is a list of section statuses, labels and whether they have subsections
 *  4.  <b>subsections</b> - is a list of subsections for a section - labels and the number of months from current date
 *
 *
 */
public class GrBucketTreeTableModel extends GrTreeTableModel {

    /**
     * True only when the latest valueForPathChanged call actually moved the node to another
     * bucket.
     */
    protected boolean changedBucket = false;

    /**
     * Each row holds a status value, the label shown in the tree, and whether the section is split
     * into subsections.
     */
    protected static Object[][] sections = new Object[][] {
            { "NEW", "New", false},
            { "ACTIVE", "Active", false },
            { "PENDING", "Pending", false },
            { "INACTIVE", "Inactive", false },
            { "COMPLETED", "Completed", true },
            { "EXPIRED", "Expired", true },
            { "CANCELED", "Canceled", true }
    };

    /**
     * Each row holds a label, a lower and an upper bound in months before now; null means no upper
     * bound.
     */
    protected static Object[][] subSections = new Object[][] {
            { "Recently", 0, 1 },
            { "1-3 Months Ago", 1, 3 },
            { "3-6 Months Ago", 3, 6 },
            { "6-12 Months Ago", 6, 12 },
            { "More Than 1 Year Ago", 12, null }
    };

    public GrBucketTreeTableModel(Class entity, String[] columnNames, boolean[] editableColumns, String[] propertyNames){
        super(entity, columnNames, editableColumns, propertyNames);
    }

    @Override
    public Object getValueAt(Object node, int column) {
        try {
            Object value = super.getValueAt(node, column);
            // For a section or subsection label whose first child is a data object, the child
            // count is appended in bold, e.g. Active with 3 objects becomes <html>Active
            // <b>(3)</b>; a split section's first child is a subsection, so only the subsections
            // show counts.
            if (column==0 && !entity.isInstance(((GrTreeTableNode) node).getUserObject())) {
                if (((GrTreeTableNode)node).getChildCount()>0 && entity.isInstance(((GrTreeTableNode)((GrTreeTableNode)node).getChildAt(0)).getUserObject())) {
                    value = "<html>" + (String)value + " <b>(" + String.valueOf(((GrTreeTableNode)node).getChildCount()) + ")</b>";
                }
            }
            return value;
        } catch (Exception e) {
            // Any failure while reading or decorating the cell shows an empty cell instead of an
            // error.
            return null;
        }
    }

    @Override
    public void setValueAt(Object value, Object node, int column) {
        try {
            GrBucketDataObject obj = (GrBucketDataObject)(((GrTreeTableNode)node).getUserObject());
            super.setValueAt(value, node, column);
            // After a Status edit the new status is passed to updateStatus on the object.
            if (getColumnName(column).equals("Status")) {
                obj.updateStatus(obj.getStatus());
            }
            // Re-runs the bucket check so a changed status or date can move the row to another
            // section.
            valueForPathChanged(new TreePath(getPathToRoot((TreeTableNode)node)),obj);
        } catch (Exception e) {
            Main.showException("Error modifying cell value", e);
        }
    }

    @Override
    public void valueForPathChanged(TreePath path, Object value) {
        super.valueForPathChanged(path,value);
        changedBucket = false;
        try {
            GrTreeTableNode node = (GrTreeTableNode)path.getLastPathComponent();
            GrTreeTableNode parent = (GrTreeTableNode)node.getParent();
            // Only objects sitting directly in a section or subsection are re-bucketed; objects
            // nested under another object stay where they are.
            if (!entity.isInstance(parent.getUserObject())) {
                GrBucketDataObject dataObj = (GrBucketDataObject)value;
                Date statusDate = dataObj.getStatusChangeDate();
                if ( statusDate==null) { statusDate = dataObj.getLastUpdateDate(); }
                GrTreeTableNode bucket = getBucket(dataObj.getStatus(),statusDate);
                if (!parent.equals(bucket)) {
                    removeNodeFromParent(node);
                    insertNodeInto(node, bucket, bucket.getChildCount());
                    // The moved node goes to the end of its new bucket, and its stored child order
                    // is updated to match.
                    GrHelper.setLastChildOrder((DataObject)value);
                    // Notifies again with the node's new path, since the first notification was
                    // for the old location.
                    super.valueForPathChanged(new TreePath(getPathToRoot(node)),value);
                    changedBucket = true;
                }
            }
        } catch (Exception e) {
            Main.showException("Error moving the node to appropriate bucket",e);
        }
    }

    /** Overwrite this method when the model should use a different list of sections */
    protected Object[][] getSections() {
        return sections;
    }

    /** Get the section status by the Section label */
    public String getSectionStatus(String section) {
        Object[][] actualSections = getSections();
        for (Object[] o: actualSections) {
            if (o[1].equals(section)) {
                return (String)o[0];
            }
        }
        return null;
    }

    protected GrTreeTableNode getBucket(String status, Date statusDate) {
        int i,j;
        Object[][] actualSections = getSections();
        for (Object[] o: actualSections) {
            if (o[0].equals(status)) {
                // Matches the section by label among the root's children, so it relies on the
                // nodes built by loadTreeSection.
                for (i=0; i<root.getChildCount(); i++) {
                    GrTreeTableNode current = (GrTreeTableNode)root.getChildAt(i);
                    if (current.getUserObject().equals(o[1])) {
                        if ((Boolean)o[2]){
                            // Checks every subsection but the last; if none matches, j ends at the
                            // last index, so older or undated cases land in More Than 1 Year Ago.
                            // E.g. a date two months back fails Recently (after one month ago) and
                            // matches 1-3 Months Ago (after three months ago, on or before one
                            // month ago).
                            for (j=0; j<subSections.length-1; j++) {
                                Date fromDate = subtractMonths((Integer)subSections[j][2]);
                                Date toDate = subtractMonths((Integer)subSections[j][1]);
                                if (fromDate.compareTo(statusDate)<0 && toDate.compareTo(statusDate)>=0) { break; }
                            }
                            return (GrTreeTableNode)current.getChildAt(j);
                        } else { return current;}
                    }
                }
            }
        }
        return null;
    }

    protected void loadTree(List noParentList){
        Object[][] actualSections = getSections();
        boolean firstSectionWithSubsections = true;
        for (int i=0; i<actualSections.length; i++) {
            // The list is sorted once, just before the first split section, so that section and
            // all later ones see objects in status change date order while earlier sections keep
            // the incoming order; this also replaces the model's orderings.
            if ((Boolean)actualSections[i][2] && firstSectionWithSubsections) {
                // re-ordering by the statusChangeDate (it is more appropriate for displaying)
                orderings = prepareOrderings("statusChangeDate");
                Ordering.orderList(noParentList, orderings);
                firstSectionWithSubsections = false;
            }
            // Every section scans the whole list and keeps only its own status, so an object whose
            // status matches no section is left out of the tree.
            loadTreeSection(i,-1,noParentList,null);
        }
    }

    protected void loadTreeSection(int section, int subSection, List noParentList, GrTreeTableNode sectionParent){
        Object[][] actualSections = getSections();
        Date fromDate = null;
        Date toDate = null;
        // A subsection of -1 means build the section node itself; split sections then recurse once
        // per subsection and return, while plain sections fall through and take all objects of
        // their status with no date bounds.
        if (subSection==-1) {
            sectionParent = new GrTreeTableNode(this,actualSections[section][1]);
            sectionParent.setValueAt(actualSections[section][1], 0);  // setting the section label
            root.add(sectionParent);
            if ((Boolean)actualSections[section][2]) {
                for (int i=0; i<subSections.length; i++) {
                    GrTreeTableNode node = new GrTreeTableNode(this,subSections[i][0]);
                    node.setValueAt(subSections[i][0], 0);  // setting the subsection label
                    sectionParent.add(node);
                    loadTreeSection(section,i,noParentList,node);
                }
                return;
            }
        }
        if (subSection!=-1) {
            // Bounds run from now minus the upper months to now minus the lower months; a null
            // upper bound leaves fromDate null, so the last subsection has no lower date limit.
            fromDate = subtractMonths((Integer)subSections[subSection][2]);
            toDate = subtractMonths((Integer)subSections[subSection][1]);
        }
        for (DataObject o: (List<DataObject>)noParentList) {
            GrBucketDataObject obj = (GrBucketDataObject)o;
            try {
                String status = obj.getStatus();
                Date statusDate = null;
                // The date is needed only when there is a range to test.
                if (fromDate!=null || toDate!=null) {
                    statusDate =  obj.getStatusChangeDate();
                    if ( statusDate==null) { statusDate = obj.getLastUpdateDate(); }
                }
                if ( status.equals(actualSections[section][0]) ) {
                    if ( ( (fromDate==null || fromDate.compareTo(statusDate)<0) && (toDate==null || toDate.compareTo(statusDate)>=0) ) ) {
                        GrTreeTableNode node = new GrTreeTableNode(this,o);
                        sectionParent.add(node);
                        nodes.add(node);
                        loadFields(node,o);
                        loadNestedNodes(node);
                    }
                }
            } catch (Exception e) { throw new RuntimeException("Error loading the tree table for " + entity.getSimpleName(), e); }
        }
    }

    protected Date subtractMonths(Integer months){
        // Null stands for an unbounded range end; other values are measured back from the current
        // time at each call.
        if (months==null) {return null;}
        GregorianCalendar c = new GregorianCalendar();
        c.add(GregorianCalendar.MONTH,-months.intValue());
        return c.getTime();
    }

    protected Boolean canMove(Object from, Object to, boolean drop){
        // Dropping onto another object is allowed only if the moved object validates against the
        // target; errors are shown only when drop is false.
        if (entity.isInstance(to)) {
            try {
                ((GrBucketDataObject) from).validate((GrBucketDataObject) to, false);
                return true;
            } catch (Exception e) {
                if (!drop) {
                    if (e instanceof GrException){
                        Main.showErrorMessage(e.getMessage(), "Cannot move the " + entity.getSimpleName());
                    } else { Main.showException("Cannot move the " + entity.getSimpleName(), e); }
                }
            }
        } else {
            // Otherwise the target must be a section label; subsection labels such as Recently
            // match no section, so moves onto them are refused.
            String status = getSectionStatus((String)to);
            if (status!=null) {
                return true;
            }
        }
        return false;
    }

    protected void moved(Object from, Object to) {
        try{
            GrBucketDataObject fromObj = (GrBucketDataObject)from;
            if (entity.isInstance(to)) {
                GrBucketDataObject toObj = (GrBucketDataObject)to;
                // On a drop onto an object, updateChildren is called on the target; on a drop onto
                // a section, the status is changed only when it differs.
                toObj.updateChildren(toObj);
            } else {
                String currentStatus = fromObj.getStatus();
                String nextStatus = getSectionStatus((String)to);
                if (!currentStatus.equals(nextStatus)) {
                    fromObj.updateStatus(nextStatus);
                }
            }
        } catch (Exception e){
            // Validation errors are shown to the user; any other failure is rethrown unchecked.
            if (e instanceof GrException){
                Main.showErrorMessage(e.getMessage(), "Cannot move the " + entity.getSimpleName());
            } else { throw new RuntimeException(e); }
        }
    }

    @Override
    public boolean canMoveDown(GrTreeTableNode node) {
        return super.canMoveDown(node) && !isSubsectionNode(node);
    }

    @Override
    public boolean canMoveUp(GrTreeTableNode node) {
        return super.canMoveUp(node) && !isSubsectionNode(node);
    }

    protected boolean isSubsectionNode(GrTreeTableNode node){
        GrTreeTableNode parent = (GrTreeTableNode)node.getParent();
        // True when the parent is a label node that is not a direct child of the root, which means
        // a subsection.
        return !entity.isInstance(parent.getUserObject()) && !parent.getParent().equals(root);
    }

}
