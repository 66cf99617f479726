package fendara;

import TelvoVel.GrHelper;

import java.util.List;

import org.apache.cayenne.DataObject;

/**
 * Holds a log of status change events on data objects.
 */
public class GrEventLogger
{
    /**
     * log of events
     */
    private static List<GrEvent> events = null;

    /**
     * class to hold individual events
     */
    private class GrEvent
    {
        /**
         * type of object
         */
        protected String objectType = null;

        /**
         * object path
         */
        protected String title = null;

        /**
         * type of operation on the object
         */
        protected String action = null;

        /**
         * Status values before and after the change, stored as given; either may be null.
         */
        protected String oldStatus = null;
        protected String newStatus = null;

        /**
         * obj must not be null, since its class and full path are read here.
         */
        GrEvent(DataObject obj, String action, String oldStatus, String newStatus)
        {
            this.objectType = obj.getClass().getSimpleName();
            // The title holds the object's full path rather than a display name.
            this.title = GrHelper.getFullPath(obj);
            this.action = action;
            this.oldStatus = oldStatus;
            this.newStatus = newStatus;
        }
    }
}
