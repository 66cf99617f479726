package TelvoVel;

import TelvoVel.auto._Tag;

import java.util.Date;
import java.util.List;

import org.apache.cayenne.xml.XMLDecoder;
import org.apache.cayenne.xml.XMLEncoder;

/**
 * Cayenne data object for a tag in a parent/child tree. Its XML encoding and decoding also carry
 * the child tags.
 */
public class Tag extends _Tag implements GrDataObject {
    
   /**
    * Return a user friendly String representation of the object.
    *
    * @return String
    */
   @Override
   public String toString() {
       String title = this.getTitle();
       // A null or empty title both display as "Untitled", so callers never get a blank label.
       return ((title != null)&&(title.length() > 0)) ? title : "Untitled";
   }

   /**
    * Initialize new record.
    *
    */
    public void initRecord() {
        // Set Child Order
        GrHelper.setLastChildOrder(this);
        // A new record starts stamped with the current time and is neither a category nor private.
        this.setLastUpdateDate(new Date());
        this.setIsCategory(false);
        this.setIsPrivate(false);
    }

    /**
    * Validate record prior to persistence.
    */
    public void validate() {
        // nothing for now
    }


    /**
     * Override the default method for setting the parent to always obtain a
     * parent within the same context.
     */
    @Override
    public void setTagParent(Tag newParent) {
        // Goes through GrHelper with the relationship name "Parent" rather than the generated
        // setter, so every parent change takes the same path.
        GrHelper.setTarget(this,"Parent",newParent);
    }

   /**
    * Convenience method - checks for dependants recursively.
    */
   public boolean hasDependants() {
        // recursively go through dependants
        return hasDependants(this);
   }

   /**
    * True as soon as any logs, listings, activities, contacts or projects are found on this tag or
    * any descendant. A null list counts as empty. The search depth follows the depth of the tree.
    */
   public boolean hasDependants(Tag t) {
       List logs = t.getTagLogs();
       if (logs != null && logs.size() > 0) return true;
       List listings = t.getTagListings();
       if (listings != null && listings.size() > 0) return true;
       List activities = t.getTagActivities();
       if (activities != null && activities.size() > 0) return true;
       List contacts = t.getContacts();
       if (contacts != null && contacts.size() > 0) return true;
       List projects = t.getProjects();
       if (projects != null && projects.size() > 0) return true;
       // recursively check children
       for (Tag child : (List<Tag>)t.getTagChild()) {
           // Stops at the first child subtree with a dependant, so the rest of the tree is not
           // visited.
           if (hasDependants(child)) return true;
       }
       // if we got here, we found no dependants
       return false;
   }

    /**
     * Serialize to XML honoring Report Mode, and switches on and off
     * particular encoding properties.
     */
    @Override
    public void encodeAsXML(XMLEncoder encoder) {
        // Get all encoding properties and store current property
        GrXMLEncoder grEncoder = (GrXMLEncoder)encoder;
        // These flags are read before encoding begins because inhibitAll is switched on below and
        // must be restored to this saved value.
        Boolean inhibitAll = grEncoder.getInhibitAll();
        Boolean reportMode = grEncoder.getReportMode();
        Boolean encodeActivities = grEncoder.getEncodeActivities();
        Boolean encodeListings = grEncoder.getEncodeListings();
        Boolean encodeLogs = grEncoder.getEncodeLogs();
        // encode non inherited properties
        super.encodeAsXML(encoder);
        // encode any children at this time
        List children = this.getTagChild();
        // Children are skipped while inhibitAll is set, so records pulled in by a report on an
        // ancestor do not encode their own child tags again.
        if (children != null && !inhibitAll) encoder.encodeProperty("Tag",children);
        // if in report mode encode dependants - all levels, children of children included
        if (reportMode) {
            /* on a report mode we inhibit all active encodings while
            the dependants are brought in on this all inclusive report. */
            grEncoder.setInhibitAll(true);
            // FullPath and IssueDate appear only in report mode. IssueDate is the time of
            // encoding, not a stored value.
            encoder.encodeProperty("FullPath",GrHelper.getFullPath(this));
            encoder.encodeProperty("IssueDate", new Date());
            List logs = this.getTagLogs();
            if (logs != null && encodeLogs) encoder.encodeProperty("Log",logs);
            List listings = this.getTagListings();
            if (listings != null && encodeListings) encoder.encodeProperty("Listing",listings);
            List activities = this.getTagActivities();
            if (activities != null && encodeActivities) encoder.encodeProperty("Activity",activities);
            // reset encoding properties
            grEncoder.setInhibitAll(inhibitAll);
        }
    }

    /**
     * Extends Cayenne's decode method to automatically link up incoming children.
     */
    @Override
    public void decodeFromXML(XMLDecoder decoder) {
        // Stamped before the superclass decodes, so any lastUpdateDate it writes replaces this
        // one.
        this.setLastUpdateDate(new Date());
        super.decodeFromXML(decoder);
        // Only a GrXMLDecoder can decode children. With any other decoder, incoming child tags are
        // not linked to this tag.
        if (GrXMLDecoder.class.isInstance(decoder)) {
            List<Tag> children = ((GrXMLDecoder)decoder).decodeChildren("Tag",this.getClass());
            for (Tag t : children) {
                // Null entries are skipped. Each decoded child is attached through setTagParent,
                // so linking uses the same path as a normal parent change.
                if (t != null) t.setTagParent(this);
            }
        }
    }

}
