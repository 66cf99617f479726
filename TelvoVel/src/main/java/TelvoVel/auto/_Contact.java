/*
 * Keeps a contact's nineteen text and date attributes and seven to-many relationships in the
 * CayenneDataObject property map, under the string keys declared at the top. Setters call
 * writeProperty, which records the change for the owning object context. Getters call
 * readProperty, which first resolves a hollow object or an unfetched relationship and may
 * therefore query the database. Every relationship in this class is a list, changed through the
 * addTo/removeFrom pairs, which pass the reverse flag so the linked object's back-reference is
 * updated as well.
 */
package TelvoVel.auto;

import TelvoVel.Activity;
import TelvoVel.AppointmentItem;
import TelvoVel.Log;
import TelvoVel.Objective;
import TelvoVel.RecurringAppItem;
import TelvoVel.RecurringTask;
import TelvoVel.Tag;

import java.util.Date;
import java.util.List;

import org.apache.cayenne.CayenneDataObject;

public class _Contact extends CayenneDataObject {

	/**
	 * Attribute keys; each string must equal the attribute name in the Cayenne mapping, because
	 * readProperty and writeProperty look values up by that name and an unknown name is not caught
	 * at compile time.
	 */
	public static final String ADDRESS_PROPERTY = "address";
	public static final String ADDRESS2_PROPERTY = "address2";
	public static final String CATEGORY_PROPERTY = "category";
	public static final String COMMENTS_PROPERTY = "comments";
	public static final String CONTACT_GROUP_PROPERTY = "contactGroup";
	public static final String CONTACT_NAME_PROPERTY = "contactName";
	public static final String CONTACT_ROLE_PROPERTY = "contactRole";
	public static final String EMAIL_PROPERTY = "email";
	public static final String EMAIL2_PROPERTY = "email2";
	public static final String FAX_PROPERTY = "fax";
	public static final String FIRST_NAME_PROPERTY = "firstName";
	public static final String LAST_NAME_PROPERTY = "lastName";
	public static final String LAST_UPDATE_DATE_PROPERTY = "lastUpdateDate";
	public static final String MIDDLE_NAME_PROPERTY = "middleName";
	public static final String NICKNAME_PROPERTY = "nickname";
	public static final String PHONE1_PROPERTY = "phone1";
	public static final String PHONE2_PROPERTY = "phone2";
	public static final String REFERENCES_PROPERTY = "references";
	public static final String WEBSITE_PROPERTY = "website";

	/**
	 * Relationship keys; each one names a to-many relationship, so each has add, remove and list
	 * methods instead of a setter.
	 */
	public static final String APPOINTMENT_ITEMS_PROPERTY = "appointmentItems";
	public static final String CONTACT_ACTIVITY_PROPERTY = "contactActivity";
	public static final String CONTACT_LOG_PROPERTY = "contactLog";
	public static final String CONTACT_OBJECTIVE_PROPERTY = "contactObjective";
	public static final String CONTACT_RECURRING_PROPERTY = "contactRecurring";
	public static final String RECURRING_APP_ITEMS_PROPERTY = "recurringAppItems";
	public static final String TAGS_PROPERTY = "tags";

	/**
	 * Primary key column name in the database table; it is not an object property, and this class
	 * has no accessor for it.
	 */
	public static final String ID_PK_COLUMN = "ID";

	/**
	 * Stores the value unchanged. No trimming or validation happens here, and null is accepted and
	 * clears the attribute.
	 */
	public void setAddress(String address) {
		writeProperty(ADDRESS_PROPERTY, address);
	}
	public String getAddress() {
		return (String)readProperty(ADDRESS_PROPERTY);
	}

	public void setAddress2(String address2) {
		writeProperty(ADDRESS2_PROPERTY, address2);
	}
	public String getAddress2() {
		return (String)readProperty(ADDRESS2_PROPERTY);
	}

	public void setCategory(String category) {
		writeProperty(CATEGORY_PROPERTY, category);
	}
	public String getCategory() {
		return (String)readProperty(CATEGORY_PROPERTY);
	}

	public void setComments(String comments) {
		writeProperty(COMMENTS_PROPERTY, comments);
	}
	public String getComments() {
		return (String)readProperty(COMMENTS_PROPERTY);
	}

	public void setContactGroup(String contactGroup) {
		writeProperty(CONTACT_GROUP_PROPERTY, contactGroup);
	}
	public String getContactGroup() {
		return (String)readProperty(CONTACT_GROUP_PROPERTY);
	}

	/**
	 * contactName is stored apart from firstName, middleName and lastName, and nothing in this
	 * class keeps them in step, so a caller that changes one must update the others itself.
	 */
	public void setContactName(String contactName) {
		writeProperty(CONTACT_NAME_PROPERTY, contactName);
	}
	public String getContactName() {
		return (String)readProperty(CONTACT_NAME_PROPERTY);
	}

	public void setContactRole(String contactRole) {
		writeProperty(CONTACT_ROLE_PROPERTY, contactRole);
	}
	public String getContactRole() {
		return (String)readProperty(CONTACT_ROLE_PROPERTY);
	}

	/**
	 * Any string, including null, is written as is; no format check is made on the address.
	 */
	public void setEmail(String email) {
		writeProperty(EMAIL_PROPERTY, email);
	}
	public String getEmail() {
		return (String)readProperty(EMAIL_PROPERTY);
	}

	public void setEmail2(String email2) {
		writeProperty(EMAIL2_PROPERTY, email2);
	}
	public String getEmail2() {
		return (String)readProperty(EMAIL2_PROPERTY);
	}

	public void setFax(String fax) {
		writeProperty(FAX_PROPERTY, fax);
	}
	public String getFax() {
		return (String)readProperty(FAX_PROPERTY);
	}

	public void setFirstName(String firstName) {
		writeProperty(FIRST_NAME_PROPERTY, firstName);
	}
	public String getFirstName() {
		return (String)readProperty(FIRST_NAME_PROPERTY);
	}

	public void setLastName(String lastName) {
		writeProperty(LAST_NAME_PROPERTY, lastName);
	}
	public String getLastName() {
		return (String)readProperty(LAST_NAME_PROPERTY);
	}

	/**
	 * lastUpdateDate is only stored here and is not stamped automatically by this class; the
	 * caller supplies the timestamp.
	 */
	public void setLastUpdateDate(Date lastUpdateDate) {
		writeProperty(LAST_UPDATE_DATE_PROPERTY, lastUpdateDate);
	}
	public Date getLastUpdateDate() {
		return (Date)readProperty(LAST_UPDATE_DATE_PROPERTY);
	}

	public void setMiddleName(String middleName) {
		writeProperty(MIDDLE_NAME_PROPERTY, middleName);
	}
	public String getMiddleName() {
		return (String)readProperty(MIDDLE_NAME_PROPERTY);
	}

	public void setNickname(String nickname) {
		writeProperty(NICKNAME_PROPERTY, nickname);
	}
	public String getNickname() {
		return (String)readProperty(NICKNAME_PROPERTY);
	}

	/**
	 * Phone numbers are kept as strings, so leading zeros, spaces and symbols survive exactly as
	 * entered.
	 */
	public void setPhone1(String phone1) {
		writeProperty(PHONE1_PROPERTY, phone1);
	}
	public String getPhone1() {
		return (String)readProperty(PHONE1_PROPERTY);
	}

	public void setPhone2(String phone2) {
		writeProperty(PHONE2_PROPERTY, phone2);
	}
	public String getPhone2() {
		return (String)readProperty(PHONE2_PROPERTY);
	}

	public void setReferences(String references) {
		writeProperty(REFERENCES_PROPERTY, references);
	}
	public String getReferences() {
		return (String)readProperty(REFERENCES_PROPERTY);
	}

	public void setWebsite(String website) {
		writeProperty(WEBSITE_PROPERTY, website);
	}
	public String getWebsite() {
		return (String)readProperty(WEBSITE_PROPERTY);
	}

	/**
	 * Adds the item to this contact's appointmentItems list. With the reverse flag true, Cayenne
	 * also sets the item's own relationship back to this contact where that reverse is mapped.
	 */
	public void addToAppointmentItems(AppointmentItem obj) {
		addToManyTarget(APPOINTMENT_ITEMS_PROPERTY, obj, true);
	}
	public void removeFromAppointmentItems(AppointmentItem obj) {
		removeToManyTarget(APPOINTMENT_ITEMS_PROPERTY, obj, true);
	}
	/**
	 * Raw List of AppointmentItem objects; callers cast each element. Direct edits to this list
	 * bypass the reverse update that addTo/removeFrom perform.
	 */
	@SuppressWarnings("unchecked")
	public List getAppointmentItems() {
		return (List)readProperty(APPOINTMENT_ITEMS_PROPERTY);
	}


	public void addToContactActivity(Activity obj) {
		addToManyTarget(CONTACT_ACTIVITY_PROPERTY, obj, true);
	}
	/**
	 * Removing with the reverse flag clears the back-reference on the removed Activity where one
	 * is mapped; it unlinks the Activity but does not delete it.
	 */
	public void removeFromContactActivity(Activity obj) {
		removeToManyTarget(CONTACT_ACTIVITY_PROPERTY, obj, true);
	}
	@SuppressWarnings("unchecked")
	public List getContactActivity() {
		return (List)readProperty(CONTACT_ACTIVITY_PROPERTY);
	}


	/**
	 * Adds a Log to contactLog; the same Log may also be linked from other entities' log lists,
	 * since each list is a separate relationship.
	 */
	public void addToContactLog(Log obj) {
		addToManyTarget(CONTACT_LOG_PROPERTY, obj, true);
	}
	public void removeFromContactLog(Log obj) {
		removeToManyTarget(CONTACT_LOG_PROPERTY, obj, true);
	}
	@SuppressWarnings("unchecked")
	public List getContactLog() {
		return (List)readProperty(CONTACT_LOG_PROPERTY);
	}


	/**
	 * Adds an Objective to contactObjective, updating the Objective's reverse side where one is
	 * mapped.
	 */
	public void addToContactObjective(Objective obj) {
		addToManyTarget(CONTACT_OBJECTIVE_PROPERTY, obj, true);
	}
	public void removeFromContactObjective(Objective obj) {
		removeToManyTarget(CONTACT_OBJECTIVE_PROPERTY, obj, true);
	}
	@SuppressWarnings("unchecked")
	public List getContactObjective() {
		return (List)readProperty(CONTACT_OBJECTIVE_PROPERTY);
	}


	/**
	 * contactRecurring holds RecurringTask objects. _RecurringTask declares a to-one
	 * recurringContact of type Contact; whether the two are each other's reverse is set in the
	 * Cayenne mapping, not here.
	 */
	public void addToContactRecurring(RecurringTask obj) {
		addToManyTarget(CONTACT_RECURRING_PROPERTY, obj, true);
	}
	public void removeFromContactRecurring(RecurringTask obj) {
		removeToManyTarget(CONTACT_RECURRING_PROPERTY, obj, true);
	}
	@SuppressWarnings("unchecked")
	public List getContactRecurring() {
		return (List)readProperty(CONTACT_RECURRING_PROPERTY);
	}


	/**
	 * RecurringAppItem objects linked to this contact, kept in a list of their own that is
	 * separate from appointmentItems.
	 */
	public void addToRecurringAppItems(RecurringAppItem obj) {
		addToManyTarget(RECURRING_APP_ITEMS_PROPERTY, obj, true);
	}
	public void removeFromRecurringAppItems(RecurringAppItem obj) {
		removeToManyTarget(RECURRING_APP_ITEMS_PROPERTY, obj, true);
	}
	@SuppressWarnings("unchecked")
	public List getRecurringAppItems() {
		return (List)readProperty(RECURRING_APP_ITEMS_PROPERTY);
	}


	/**
	 * Adds a Tag to this contact's tags list, with the reverse flag so Cayenne updates the Tag's
	 * side where one is mapped.
	 */
	public void addToTags(Tag obj) {
		addToManyTarget(TAGS_PROPERTY, obj, true);
	}
	public void removeFromTags(Tag obj) {
		removeToManyTarget(TAGS_PROPERTY, obj, true);
	}
	/**
	 * Raw List of Tag objects; iterate with a cast to Tag.
	 */
	@SuppressWarnings("unchecked")
	public List getTags() {
		return (List)readProperty(TAGS_PROPERTY);
	}


}
