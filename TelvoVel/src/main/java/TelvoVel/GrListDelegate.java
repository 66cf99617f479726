package TelvoVel;

import java.util.AbstractList;
import java.util.List;

import org.apache.cayenne.DataObject;

/**
 * A live, read-only list view of a to-many property, used as the value of
 * to-many columns in tree tables. Its text is the full paths of the related
 * objects, separated by ", ".
 */
public class GrListDelegate extends AbstractList {

    protected DataObject obj;
    protected String property;

    /**
     * The list is not copied. Every call reads the property again, so the view follows later
     * changes to the relationship.
     */
    public GrListDelegate(DataObject obj, String property) {
        this.obj = obj;
        this.property = property;
    }

    /**
     * Return the current list of related objects.
     */
    protected List getList() {
        return (List) obj.readProperty(property);
    }

    @Override
    public Object get(int index) {
        return getList().get(index);
    }

    @Override
    public int size() {
        return getList().size();
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        for (Object o : getList()) {
            if (s.length() > 0) {
                s.append(", ");
            }
            // Each element must be a DataObject; its whole path from the root is shown.
            s.append(GrHelper.getFullPath((DataObject) o));
        }
        return s.toString();
    }
}
