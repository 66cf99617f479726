/*
 * Maps a listing record onto Cayenne's property store in the same way, passing fixed keys to
 * readProperty and writeProperty. The listingParent and listingChild links arrange listings into a
 * tree, and listingTags ties a listing to any number of Tag objects.
 */
package TelvoVel.auto;

import TelvoVel.Listing;
import TelvoVel.Tag;

import java.util.List;

import org.apache.cayenne.CayenneDataObject;

public class _Listing extends CayenneDataObject {

    public static final String AMOUNT_PROPERTY = "amount";
    public static final String CHILD_ORDER_PROPERTY = "childOrder";
    public static final String COMMENTS_PROPERTY = "comments";
    public static final String DESCRIPTION_PROPERTY = "description";
    public static final String LAST_UPDATE_DATE_PROPERTY = "lastUpdateDate";
    public static final String LINK_PROPERTY = "link";
    public static final String TITLE_PROPERTY = "title";

    public static final String LISTING_CHILD_PROPERTY = "listingChild";
    public static final String LISTING_PARENT_PROPERTY = "listingParent";
    public static final String LISTING_TAGS_PROPERTY = "listingTags";

    public static final String ID_PK_COLUMN = "ID";

    /**
     * amount is a boxed Long, so an unset amount reads as null and must be checked before
     * unboxing.
     */
    public void setAmount(Long amount) {
        writeProperty("amount", amount);
    }
    public Long getAmount() {
        return (Long)readProperty("amount");
    }

    public void setChildOrder(Integer childOrder) {
        writeProperty("childOrder", childOrder);
    }
    public Integer getChildOrder() {
        return (Integer)readProperty("childOrder");
    }

    public void setComments(String comments) {
        writeProperty("comments", comments);
    }
    public String getComments() {
        return (String)readProperty("comments");
    }

    public void setDescription(String description) {
        writeProperty("description", description);
    }
    public String getDescription() {
        return (String)readProperty("description");
    }

    /**
     * Nothing in this class sets lastUpdateDate automatically, so callers must write it.
     */
    public void setLastUpdateDate(java.util.Date lastUpdateDate) {
        writeProperty("lastUpdateDate", lastUpdateDate);
    }
    public java.util.Date getLastUpdateDate() {
        return (java.util.Date)readProperty("lastUpdateDate");
    }

    public void setLink(String link) {
        writeProperty("link", link);
    }
    public String getLink() {
        return (String)readProperty("link");
    }

    public void setTitle(String title) {
        writeProperty("title", title);
    }
    public String getTitle() {
        return (String)readProperty("title");
    }

    /**
     * With the reverse flag true, Cayenne sets the child's side of the link when the mapping pairs
     * the two relationships, so no separate setListingParent call is needed.
     */
    public void addToListingChild(Listing obj) {
        addToManyTarget("listingChild", obj, true);
    }
    public void removeFromListingChild(Listing obj) {
        removeToManyTarget("listingChild", obj, true);
    }
    public List getListingChild() {
        return (List)readProperty("listingChild");
    }

    /**
     * Replaces the current parent; null detaches the listing from its tree.
     */
    public void setListingParent(Listing listingParent) {
        setToOneTarget("listingParent", listingParent, true);
    }

    public Listing getListingParent() {
        return (Listing)readProperty("listingParent");
    }


    public void addToListingTags(Tag obj) {
        addToManyTarget("listingTags", obj, true);
    }
    public void removeFromListingTags(Tag obj) {
        removeToManyTarget("listingTags", obj, true);
    }
    public List getListingTags() {
        return (List)readProperty("listingTags");
    }


}
