package TelvoVel;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import org.apache.cayenne.DataObject;
import org.apache.cayenne.ObjectContext;
import org.apache.cayenne.Persistent;
import org.apache.cayenne.access.DataContext;
import org.apache.cayenne.exp.ExpressionFactory;
import org.apache.cayenne.map.ObjEntity;
import org.apache.cayenne.map.Relationship;
import org.apache.cayenne.query.SelectQuery;
import org.apache.cayenne.reflect.PropertyUtils;

/**
 * Static helpers shared by the data model and the user interface: the main
 * data context, relationship and tree handling, dependency validation,
 * generic property access, formats and date arithmetic.
 *
 * Tree entities (Activity, Project, Mission, Slot, Tag, Listing) follow one
 * naming rule: the parent is <code>&lt;name&gt;Parent</code>, the children are
 * <code>&lt;name&gt;Child</code> and the sibling order is <code>childOrder</code>,
 * where the name is the class name with a lower case first letter.
 */
public class GrHelper {

    /**
     * The context is shared by all callers and is null until setContext is called.
     */
    private static DataContext context = null;
    /**
     * This is one shared instance, and SimpleDateFormat is not thread-safe, so use it from one
     * thread at a time.
     */
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * DAY_OF_WEEK constants run from 1 to 7, so 0 means the first day has not been set.
     */
    private static int weekStart = 0;

    // **** Context and preferences ****

    /**
     * Set the main (root) data context of the application.
     */
    public static void setContext(DataContext dataContext) {
        context = dataContext;
    }

    /**
     * Return the main (root) data context of the application.
     */
    public static DataContext getContext() {
        return context;
    }

    /**
     * Set the SimpleDateFormat pattern used to show times of day (the user's
     * clock preference).
     */
    public static void setTimeFormat(String pattern) {
        timeFormat = new SimpleDateFormat(pattern);
    }

    /**
     * Return the format used to show times of day; "HH:mm" until set.
     */
    public static SimpleDateFormat getTimeFormat() {
        return timeFormat;
    }

    /**
     * Set the first day of the week as a Calendar.DAY_OF_WEEK constant.
     */
    public static void setWeekStart(int day) {
        weekStart = day;
    }

    /**
     * Return the first day of the week as a Calendar.DAY_OF_WEEK constant,
     * or 0 when it has not been set.
     */
    public static int getWeekStart() {
        return weekStart;
    }

    // **** Relationships ****

    /**
     * Set the to-one relationship named after the object's class and the
     * given suffix, e.g. "Parent" on an Activity sets "activityParent".
     */
    public static void setTarget(DataObject obj, String suffix, DataObject target) {
        setRelationship(obj, getTreeName(obj) + suffix, target);
    }

    /**
     * Set a to-one relationship, taking the target from the object's own
     * context, so that objects of the root and of the edit context can be mixed.
     */
    public static void setRelationship(DataObject obj, String relationship, DataObject target) {
        // The true argument also sets the reverse relationship on the target.
        obj.setToOneTarget(relationship, localObject(obj.getObjectContext(), target), true);
    }

    /**
     * Make a to-many relationship hold exactly the given targets (none if the
     * list is null). The targets are taken from the object's own context.
     */
    public static void replaceToManyTarget(DataObject obj, String relationship, List targets) {
        ObjectContext objectContext = obj.getObjectContext();
        // The current targets are copied, so removing targets below does not change the list being
        // walked.
        List current = new ArrayList((List) obj.readProperty(relationship));
        List wanted = new ArrayList();
        if (targets != null) {
            for (Object o : targets) {
                if (o != null) {
                    DataObject target = localObject(objectContext, (DataObject) o);
                    // Null and duplicate targets are dropped.
                    if (!wanted.contains(target)) {
                        wanted.add(target);
                    }
                }
            }
        }
        // Targets already present are left untouched, so only real differences are recorded as
        // changes. New targets are appended in the given order.
        for (Object o : current) {
            if (!wanted.contains(o)) {
                obj.removeToManyTarget(relationship, (DataObject) o, true);
            }
        }
        for (Object o : wanted) {
            if (!current.contains(o)) {
                obj.addToManyTarget(relationship, (DataObject) o, true);
            }
        }
    }

    /**
     * Return the object as registered in the given context.
     */
    private static DataObject localObject(ObjectContext objectContext, DataObject obj) {
        // A null target, or one already in this context, is returned as it is.
        if (obj == null || objectContext == null || obj.getObjectContext() == objectContext) {
            return obj;
        }
        return (DataObject) objectContext.localObject(obj.getObjectId(), null);
    }

    // **** Trees ****

    /**
     * Return the prefix of the object's tree relationships, e.g. "activity".
     */
    private static String getTreeName(Object obj) {
        String name = obj.getClass().getSimpleName();
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    private static DataObject getParent(DataObject obj) {
        return (DataObject) obj.readProperty(getTreeName(obj) + "Parent");
    }

    /**
     * Return the object and its ancestors, from the root down to the object.
     * Objects that are not part of a tree give a list of themselves only.
     */
    public static List getFullPathList(DataObject obj) {
        LinkedList path = new LinkedList();
        // addFirst builds the list root first. Example: A, parent of B, parent of C, gives [A, B,
        // C] for C.
        for (DataObject o = obj; o != null; o = getParent(o)) {
            path.addFirst(o);
        }
        return path;
    }

    /**
     * Return the titles of the object and its ancestors from the root down,
     * separated by ": ", or null for no object.
     */
    public static String getFullPath(DataObject obj) {
        if (obj == null) {
            return null;
        }
        StringBuilder s = new StringBuilder();
        for (Object o : getFullPathList(obj)) {
            if (s.length() > 0) {
                s.append(": ");
            }
            s.append(o.toString());
        }
        return s.toString();
    }

    /**
     * Return all the descendants of a tree object.
     */
    private static List getDescendants(DataObject obj) {
        List descendants = new ArrayList();
        // The walk is depth-first: each child is followed by all of its own descendants.
        for (Object child : (List) obj.readProperty(getTreeName(obj) + "Child")) {
            descendants.add(child);
            descendants.addAll(getDescendants((DataObject) child));
        }
        return descendants;
    }

    /**
     * Put the object after the last of its siblings: the children of its
     * parent or, without a parent, the other root objects of its entity
     * (stored or new).
     */
    public static void setLastChildOrder(DataObject obj) {
        String parentProperty = getTreeName(obj) + "Parent";
        DataObject parent = (DataObject) obj.readProperty(parentProperty);
        List siblings;
        if (parent != null) {
            siblings = (List) parent.readProperty(getTreeName(obj) + "Child");
        } else {
            ObjectContext objectContext = obj.getObjectContext();
            // With no parent, the siblings are the stored roots plus the new objects. Uncommitted
            // roots are not returned by the query, and the loop below filters out new objects of
            // other classes or other parents.
            siblings = new ArrayList(objectContext.performQuery(
                    new SelectQuery(obj.getClass(), ExpressionFactory.matchExp(parentProperty, null))));
            siblings.addAll(objectContext.newObjects());
        }
        int maxOrder = 0;
        for (Object o : siblings) {
            DataObject sibling = (DataObject) o;
            // The object's own order is ignored. Parents are compared by identity, so siblings
            // must come from the same context.
            if (sibling != obj && sibling.getClass() == obj.getClass()
                    && sibling.readProperty(parentProperty) == parent) {
                Integer order = (Integer) sibling.readProperty("childOrder");
                if (order != null && order > maxOrder) {
                    maxOrder = order;
                }
            }
        }
        // Example: siblings with orders 1 and 3 give 4. No siblings, or only null orders, give 1.
        obj.writeProperty("childOrder", maxOrder + 1);
    }

    /**
     * Swap the child order of two tree objects.
     */
    public static void swapChildOrder(Object obj1, Object obj2) {
        DataObject o1 = (DataObject) obj1;
        DataObject o2 = (DataObject) obj2;
        Object order = o1.readProperty("childOrder");
        o1.writeProperty("childOrder", o2.readProperty("childOrder"));
        o2.writeProperty("childOrder", order);
    }

    // **** Dependencies ****

    /**
     * Validate the dependencies of a tree object and of its descendants
     * against the object's position in the tree (its parent as currently set):
     * no dependency may link an item with an enclosing or enclosed item, and
     * none may close a cycle through the hierarchy.
     *
     * @throws GrException when a dependency conflicts with the position
     */
    public static void validateNodeDependencies(DataObject node, String leadingRel, String dependentRel) {
        // The subtree is the node first, then all its descendants. Moving the node changes the
        // lineage of every item below it, so both directions of each dependency are checked.
        List subtree = getDescendants(node);
        subtree.add(0, node);
        for (Object o : subtree) {
            DataObject item = (DataObject) o;
            for (Object lead : getList(item, leadingRel)) {
                // isNew is false, so dependencies that already exist are not rejected as
                // duplicates.
                validateNewDependency(item, (DataObject) lead, leadingRel, dependentRel, false);
            }
            for (Object dependant : getList(item, dependentRel)) {
                validateNewDependency((DataObject) dependant, item, leadingRel, dependentRel, false);
            }
        }
    }

    /**
     * Validate that the node may depend on the lead (the lead being one of the
     * node's leadingRel). An item depends, through the hierarchy, on what its
     * enclosing items depend on (it starts after them) and on what its
     * enclosed items depend on (it completes after them).
     *
     * @param isNew true when the dependency is about to be added, so that an
     *        existing one is rejected too; false to check an existing one
     * @throws GrException when the dependency is not allowed
     */
    public static void validateNewDependency(DataObject node, DataObject lead, String leadingRel,
            String dependentRel, boolean isNew) {
        // The lead is taken into the node's context so that the identity tests below work when the
        // two come from different contexts.
        lead = localObject(node.getObjectContext(), lead);
        if (lead == node) {
            throw new GrException("An item cannot depend on itself.");
        }
        if (isNew && getList(node, leadingRel).contains(lead)) {
            throw new GrException("This dependency already exists.");
        }
        // The lineage excludes the node itself, which the self test above already covers.
        if (getLineage(node).contains(lead)) {
            throw new GrException("An item cannot depend on an enclosing or an enclosed item.");
        }
        // A cycle would close if the lead already waits, by any path, for the node.
        if (dependsOn(lead, node, leadingRel)) {
            throw new GrException("This dependency would make a circular dependency.");
        }
    }

    /**
     * Return true if the item waits, directly or through other items and
     * their hierarchy, for the target.
     */
    private static boolean dependsOn(DataObject item, DataObject target, String leadingRel) {
        // This is a breadth-first walk. The done list stops it from looping on a dependency cycle.
        List done = new ArrayList();
        LinkedList queue = new LinkedList();
        queue.add(item);
        while (!queue.isEmpty()) {
            DataObject o = (DataObject) queue.removeFirst();
            if (done.contains(o)) {
                continue;
            }
            done.add(o);
            List lineage = getLineage(o);
            // An item waits for whatever its ancestors and descendants wait for, so these are
            // expanded together with it.
            lineage.add(o);
            for (Object related : lineage) {
                // The target is checked before its leads are queued, so it is found at any depth.
                if (related == target) {
                    return true;
                }
                queue.addAll(getList((DataObject) related, leadingRel));
            }
        }
        return false;
    }

    /**
     * Return the ancestors and the descendants of a tree object.
     */
    private static List getLineage(DataObject obj) {
        List lineage = getFullPathList(obj);
        // The last entry of the path is the object itself; it is removed so that only ancestors
        // and descendants remain.
        lineage.remove(lineage.size() - 1);
        lineage.addAll(getDescendants(obj));
        return lineage;
    }

    /**
     * Return a to-many property, or an empty list if the entity has no such
     * property.
     */
    private static List getList(DataObject obj, String property) {
        List l = (List) obj.readProperty(property);
        return l == null ? new ArrayList() : l;
    }

    // **** Comparisons ****

    /**
     * Compare two values for equality, null-safe. Persistent objects are equal
     * when they have the same id, in whichever context; lists are equal when
     * they hold the same elements.
     */
    public static boolean compareObjects(Object obj1, Object obj2) {
        // Null equals only null.
        if (obj1 == null || obj2 == null) {
            return obj1 == obj2;
        }
        if (obj1 instanceof Persistent && obj2 instanceof Persistent) {
            // Object ids are compared, so the same record in the root and the edit context counts
            // as equal.
            return ((Persistent) obj1).getObjectId().equals(((Persistent) obj2).getObjectId());
        }
        if (obj1 instanceof Collection && obj2 instanceof Collection) {
            // Checking in both directions ignores order and repeats: [a, a, b] equals [b, a].
            return containsAll((Collection) obj1, (Collection) obj2)
                    && containsAll((Collection) obj2, (Collection) obj1);
        }
        return obj1.equals(obj2);
    }

    private static boolean containsAll(Collection c1, Collection c2) {
        for (Object o2 : c2) {
            boolean found = false;
            for (Object o1 : c1) {
                if (compareObjects(o1, o2)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compare the days of two dates; a missing date compares equal to anything.
     *
     * @return a negative number, zero or a positive number as the first day is
     *         before, the same as or after the second
     */
    public static int compareDates(Date date1, Date date2) {
        // Returning 0 makes a missing date match any day.
        if (date1 == null || date2 == null) {
            return 0;
        }
        return getDayStart(date1).compareTo(getDayStart(date2));
    }

    // **** Generic property access ****

    /**
     * Return a property through its JavaBean getter (computed values, related
     * objects themselves).
     */
    public static Object getValue(Object obj, String property) {
        return getValue(obj, property, true);
    }

    /**
     * Return a property.
     *
     * @param useGetter true to read through the JavaBean getter, false to read
     *        the value as stored
     */
    public static Object getValue(Object obj, String property, boolean useGetter) {
        if (useGetter) {
            return PropertyUtils.getProperty(obj, property);
        }
        // Without the getter, obj must be a DataObject.
        return ((DataObject) obj).readProperty(property);
    }

    /**
     * Set a property through its JavaBean setter, converting the value to the
     * property type.
     */
    public static void setValue(Object obj, String property, Object value) {
        PropertyUtils.setProperty(obj, property, value);
    }

    /**
     * Return the class of a property (the type of its getter), or null if the
     * object has no such property.
     */
    public static Class getPropertyClass(Object obj, String property) {
        try {
            for (PropertyDescriptor p : Introspector.getBeanInfo(obj.getClass()).getPropertyDescriptors()) {
                if (p.getName().equals(property)) {
                    return p.getPropertyType();
                }
            }
        } catch (IntrospectionException e) {
            throw new GrException("Cannot read the properties of " + obj.getClass().getName(), e);
        }
        return null;
    }

    /**
     * Return true if the property is a to-many relationship.
     */
    public static boolean isList(DataObject obj, String property) {
        // Attributes and unknown names have no relationship, so they give false.
        ObjEntity entity = obj.getObjectContext().getEntityResolver().lookupObjEntity(obj);
        Relationship relationship = entity.getRelationship(property);
        return relationship != null && relationship.isToMany();
    }

    // **** Strings, numbers and formats ****

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isListEmpty(List l) {
        return l == null || l.size() == 0;
    }

    /**
     * Convert minutes to hours with two decimals, e.g. 90 to 1.50.
     */
    public static BigDecimal getRoundedHours(Integer minutes) {
        // Minutes must not be null. Examples: 90 gives 1.50, 20 gives 0.33 and 10 gives 0.17,
        // since halves round up.
        return BigDecimal.valueOf(minutes).divide(BigDecimal.valueOf(60), 2, RoundingMode.HALF_UP);
    }

    /**
     * Return a new format for amounts of money: two decimals, parsed as BigDecimal.
     */
    public static NumberFormat getMoneyFormat() {
        // A new instance is made on each call because formats are not thread-safe and callers may
        // change them. Separators follow the default locale.
        DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance();
        format.setMinimumFractionDigits(2);
        format.setMaximumFractionDigits(2);
        format.setParseBigDecimal(true);
        return format;
    }

    public static String getMoneyString(BigDecimal amount) {
        return amount == null ? null : getMoneyFormat().format(amount);
    }

    /**
     * Return the date as "yyyyMMdd", which sorts as text.
     */
    public static String getDateStringForSort(Date date) {
        // The format is made on each call for the same reason as the money format.
        return date == null ? null : new SimpleDateFormat("yyyyMMdd").format(date);
    }

    // **** Dates and times ****

    private static Calendar getCalendar(Date date) {
        // The calendar uses the default time zone and locale.
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        return calendar;
    }

    private static Date add(Date date, int field, int amount) {
        if (date == null) {
            return null;
        }
        Calendar calendar = getCalendar(date);
        // Calendar.add carries into larger fields and clamps the day. Example: adding one month to
        // January 31 gives the last day of February. Adding days keeps the time of day across a
        // daylight-saving change.
        calendar.add(field, amount);
        return calendar.getTime();
    }

    public static Date addMinutes(Date date, int minutes) {
        return add(date, Calendar.MINUTE, minutes);
    }

    public static Date addDays(Date date, int days) {
        return add(date, Calendar.DATE, days);
    }

    public static Date addMonths(Date date, int months) {
        return add(date, Calendar.MONTH, months);
    }

    public static Date addYears(Date date, int years) {
        return add(date, Calendar.YEAR, years);
    }

    /**
     * Return the end of a period of the given minutes, or the start itself
     * without minutes.
     */
    public static Date getEndTime(Date start, Integer minutes) {
        // A null start gives null.
        return minutes == null ? start : addMinutes(start, minutes);
    }

    /**
     * Return the whole minutes from one time to another.
     */
    public static Integer getDiffMinutes(Date from, Date to) {
        if (from == null || to == null) {
            return null;
        }
        // Integer division truncates toward zero, so 90 seconds gives 1 and -90 seconds gives -1.
        return (int) ((to.getTime() - from.getTime()) / 60000);
    }

    /**
     * Return the day of the date at the given time of day (hours and minutes),
     * or the date itself without a time.
     */
    public static Date getDateTime(Date date, Date time) {
        return getDateTime(date, time, null);
    }

    /**
     * Return the day of the date at the given time of day (hours and minutes)
     * as a clock shows them in the given time zone (the default one if null).
     */
    public static Date getDateTime(Date date, Date time, String timeZoneId) {
        // If either value is missing, the date comes back unchanged, including null.
        if (date == null || time == null) {
            return date;
        }
        Calendar day = getCalendar(date);
        Calendar clock = getCalendar(time);
        // The day and clock fields are read in the default zone, then set in the target zone. The
        // result is the instant at which a clock in that zone shows the same reading. An unknown
        // zone id falls back to GMT.
        Calendar calendar = new GregorianCalendar(
                timeZoneId == null ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZoneId));
        // clear() zeroes the seconds and milliseconds, so the result is a whole minute.
        calendar.clear();
        calendar.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE),
                clock.get(Calendar.HOUR_OF_DAY), clock.get(Calendar.MINUTE));
        return calendar.getTime();
    }

    /**
     * Return the time of day of the date on today's date, as the items of the
     * time selection lists are.
     */
    public static Date getTime(Date time) {
        // Putting the time on today's date lets it compare equal to the list items.
        return getDateTime(getDayStart(new Date()), time);
    }

    /**
     * Round a time to a multiple of the given minutes in its day.
     *
     * @param up true to round up, false to round down
     */
    public static Date roundTime(Date time, int minutes, boolean up) {
        if (time == null) {
            return null;
        }
        // Rounding is measured from local midnight, and minutes must be positive. Example: with
        // 15, the time 10:07 rounds down to 10:00 and up to 10:15, while 10:15 stays as it is.
        long dayStart = getDayStart(time).getTime();
        // The long literal keeps the multiplication from overflowing int.
        long unit = minutes * 60000L;
        long units = (time.getTime() - dayStart) / unit;
        if (up && (time.getTime() - dayStart) % unit != 0) {
            units++;
        }
        return new Date(dayStart + units * unit);
    }

    public static Date getDayStart(Date date) {
        if (date == null) {
            return null;
        }
        Calendar calendar = getCalendar(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static Date getNextDayStart(Date date) {
        return addDays(getDayStart(date), 1);
    }

    public static Date getMonthStart(Date date) {
        if (date == null) {
            return null;
        }
        Calendar calendar = getCalendar(getDayStart(date));
        calendar.set(Calendar.DATE, 1);
        return calendar.getTime();
    }

    public static Date getYearStart(Date date) {
        if (date == null) {
            return null;
        }
        Calendar calendar = getCalendar(getDayStart(date));
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        return calendar.getTime();
    }

    /**
     * Return the day of the week as a Calendar.DAY_OF_WEEK constant.
     */
    public static int getWeekDay(Date date) {
        // The result is 1 for Sunday up to 7 for Saturday. The date must not be null.
        return getCalendar(date).get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Return the hour of the day, 0 to 23.
     */
    public static int getHours(Date date) {
        return getCalendar(date).get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinutes(Date date) {
        return getCalendar(date).get(Calendar.MINUTE);
    }
}
