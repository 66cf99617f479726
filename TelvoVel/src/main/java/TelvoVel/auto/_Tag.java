/*
 * Persistent state of a tag as a Cayenne data object: six plain attributes (order among siblings,
 * description, two Boolean flags, last update date, title) and seven relationships, six to-many
 * and one to-one. Every accessor hands a property-name constant to readProperty, writeProperty or
 * the inherited relationship calls, so changes are tracked by the owning context and written on
 * its commit. Tags refer to themselves through tagParent, a single tag, and tagChild, a list; the
 * remaining lists link contacts, projects, activities, listings and logs, and each add or remove
 * also updates the reverse side.
 */
package TelvoVel.auto;

import TelvoVel.Activity;
import TelvoVel.Contact;
import TelvoVel.Listing;
import TelvoVel.Log;
import TelvoVel.Project;
import TelvoVel.Tag;

import java.util.Date;
import java.util.List;

import org.apache.cayenne.CayenneDataObject;

public class _Tag extends CayenneDataObject {

	/**
	 * Attribute names as mapped in the Cayenne model; each must match the model exactly, since
	 * values are stored and looked up under these strings.
	 */
	public static final String CHILD_ORDER_PROPERTY = "childOrder";
	public static final String DESCRIPTION_PROPERTY = "description";
	public static final String IS_CATEGORY_PROPERTY = "isCategory";
	public static final String IS_PRIVATE_PROPERTY = "isPrivate";
	public static final String LAST_UPDATE_DATE_PROPERTY = "lastUpdateDate";
	public static final String TITLE_PROPERTY = "title";

	/**
	 * Relationship names; contacts, projects, tagActivities, tagChild, tagListings and tagLogs are
	 * to-many, tagParent is to-one.
	 */
	public static final String CONTACTS_PROPERTY = "contacts";
	public static final String PROJECTS_PROPERTY = "projects";
	public static final String TAG_ACTIVITIES_PROPERTY = "tagActivities";
	public static final String TAG_CHILD_PROPERTY = "tagChild";
	public static final String TAG_LISTINGS_PROPERTY = "tagListings";
	public static final String TAG_LOGS_PROPERTY = "tagLogs";
	public static final String TAG_PARENT_PROPERTY = "tagParent";

	public static final String ID_PK_COLUMN = "ID";

	public void setChildOrder(Integer childOrder) {
		writeProperty(CHILD_ORDER_PROPERTY, childOrder);
	}
	public Integer getChildOrder() {
		return (Integer)readProperty(CHILD_ORDER_PROPERTY);
	}

	public void setDescription(String description) {
		writeProperty(DESCRIPTION_PROPERTY, description);
	}
	public String getDescription() {
		return (String)readProperty(DESCRIPTION_PROPERTY);
	}

	/**
	 * Boolean objects rather than primitives: a flag that was never set reads back as null, so
	 * callers must not unbox it blindly.
	 */
	public void setIsCategory(Boolean isCategory) {
		writeProperty(IS_CATEGORY_PROPERTY, isCategory);
	}
	public Boolean getIsCategory() {
		return (Boolean)readProperty(IS_CATEGORY_PROPERTY);
	}

	public void setIsPrivate(Boolean isPrivate) {
		writeProperty(IS_PRIVATE_PROPERTY, isPrivate);
	}
	public Boolean getIsPrivate() {
		return (Boolean)readProperty(IS_PRIVATE_PROPERTY);
	}

	public void setLastUpdateDate(Date lastUpdateDate) {
		writeProperty(LAST_UPDATE_DATE_PROPERTY, lastUpdateDate);
	}
	public Date getLastUpdateDate() {
		return (Date)readProperty(LAST_UPDATE_DATE_PROPERTY);
	}

	public void setTitle(String title) {
		writeProperty(TITLE_PROPERTY, title);
	}
	public String getTitle() {
		return (String)readProperty(TITLE_PROPERTY);
	}

	/**
	 * The true flag keeps the reverse side in step, so after this call the contact's own tag list
	 * also holds this tag when the model maps that reverse relationship.
	 */
	public void addToContacts(Contact obj) {
		addToManyTarget(CONTACTS_PROPERTY, obj, true);
	}
	public void removeFromContacts(Contact obj) {
		removeToManyTarget(CONTACTS_PROPERTY, obj, true);
	}
	@SuppressWarnings("unchecked")
	public List getContacts() {
		return (List)readProperty(CONTACTS_PROPERTY);
	}


	public void addToProjects(Project obj) {
		addToManyTarget(PROJECTS_PROPERTY, obj, true);
	}
	public void removeFromProjects(Project obj) {
		removeToManyTarget(PROJECTS_PROPERTY, obj, true);
	}
	@SuppressWarnings("unchecked")
	public List getProjects() {
		return (List)readProperty(PROJECTS_PROPERTY);
	}


	public void addToTagActivities(Activity obj) {
		addToManyTarget(TAG_ACTIVITIES_PROPERTY, obj, true);
	}
	public void removeFromTagActivities(Activity obj) {
		removeToManyTarget(TAG_ACTIVITIES_PROPERTY, obj, true);
	}
	@SuppressWarnings("unchecked")
	public List getTagActivities() {
		return (List)readProperty(TAG_ACTIVITIES_PROPERTY);
	}


	/**
	 * The child is another Tag; adding it here with the reverse flag also sets the child's reverse
	 * relationship.
	 */
	public void addToTagChild(Tag obj) {
		addToManyTarget(TAG_CHILD_PROPERTY, obj, true);
	}
	public void removeFromTagChild(Tag obj) {
		removeToManyTarget(TAG_CHILD_PROPERTY, obj, true);
	}
	@SuppressWarnings("unchecked")
	public List getTagChild() {
		return (List)readProperty(TAG_CHILD_PROPERTY);
	}


	public void addToTagListings(Listing obj) {
		addToManyTarget(TAG_LISTINGS_PROPERTY, obj, true);
	}
	public void removeFromTagListings(Listing obj) {
		removeToManyTarget(TAG_LISTINGS_PROPERTY, obj, true);
	}
	@SuppressWarnings("unchecked")
	public List getTagListings() {
		return (List)readProperty(TAG_LISTINGS_PROPERTY);
	}


	public void addToTagLogs(Log obj) {
		addToManyTarget(TAG_LOGS_PROPERTY, obj, true);
	}
	public void removeFromTagLogs(Log obj) {
		removeToManyTarget(TAG_LOGS_PROPERTY, obj, true);
	}
	@SuppressWarnings("unchecked")
	public List getTagLogs() {
		return (List)readProperty(TAG_LOGS_PROPERTY);
	}


	/**
	 * setToOneTarget with true moves this tag out of the old parent's reverse list into the new
	 * one's; null leaves the tag without a parent.
	 */
	public void setTagParent(Tag tagParent) {
		setToOneTarget(TAG_PARENT_PROPERTY, tagParent, true);
	}

	public Tag getTagParent() {
		return (Tag)readProperty(TAG_PARENT_PROPERTY);
	}


}
