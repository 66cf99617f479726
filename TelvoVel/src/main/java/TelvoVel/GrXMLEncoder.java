/*
 * Extends the Cayenne XML encoder with switches that each record's encodeAsXML reads to decide
 * which related records to write. Every encodeX getter returns its switch ANDed with the negation
 * of inhibitAll, so turning inhibitAll on silences all relation switches at once without losing
 * their settings. reportMode and inhibitAll are returned unchanged. Listing and Mission read the
 * switches they need first, then set inhibitAll while writing their report section and restore it
 * afterwards, so records nested inside that section see every relation switch as false.
 */
package TelvoVel;

import org.apache.cayenne.xml.XMLEncoder;

public class GrXMLEncoder extends XMLEncoder {
	private Boolean encodeContact = false;
	private Boolean encodeProjects = false;
	private Boolean encodeTasks = false;
	private Boolean encodeActivities = false;
	private Boolean encodeValues = false;
	private Boolean encodeLogs = false;
	private Boolean encodeSlot = false;
	private Boolean encodeObjectives = false;
	private Boolean encodeListings = false;
	private Boolean encodeTags = false;
	private Boolean encodeAppointments = false;
	/**
	 * Records read this to add report-only properties such as full paths, issue times and
	 * reference lists; inhibitAll does not mask it.
	 */
	private Boolean reportMode = false;
	private Boolean inhibitAll = false;

	public Boolean getEncodeContact() {
		// With encodeContact true and inhibitAll true this returns false, and it returns true
		// again once inhibitAll is reset to false. A null stored through a setter is unboxed here
		// and throws NullPointerException.
		return encodeContact && !inhibitAll;
	}

	public void setEncodeContact(Boolean encodeContact) {
		this.encodeContact = encodeContact;
	}

	public Boolean getEncodeProjects() {
		return encodeProjects && !inhibitAll;
	}

	public void setEncodeProjects(Boolean encodeProjects) {
		this.encodeProjects = encodeProjects;
	}

	public Boolean getEncodeTasks() {
		return encodeTasks && !inhibitAll;
	}

	public void setEncodeTasks(Boolean encodeTasks) {
		this.encodeTasks = encodeTasks;
	}

	public Boolean getEncodeTags() {
		return encodeTags && !inhibitAll;
	}

	public void setEncodeTags(Boolean encodeTags) {
		this.encodeTags = encodeTags;
	}

	public Boolean getEncodeActivities() {
		return encodeActivities && !inhibitAll;
	}

	public void setEncodeActivities(Boolean encodeActivities) {
		this.encodeActivities = encodeActivities;
	}

	public Boolean getEncodeValues() {
		return encodeValues && !inhibitAll;
	}

	public void setEncodeValues(Boolean encodeValues) {
		this.encodeValues = encodeValues;
	}
	
	public Boolean getEncodeObjectives() {
		return encodeObjectives && !inhibitAll;
	}

	public void setEncodeObjectives(Boolean encode) {
		this.encodeObjectives = encode;
	}

	public Boolean getEncodeAppointments() {
		return encodeAppointments && !inhibitAll;
	}

	public void setEncodeAppointments(Boolean encode) {
		this.encodeAppointments = encode;
	}

	public Boolean getEncodeLogs() {
		return encodeLogs && !inhibitAll;
	}

	public void setEncodeLogs(Boolean encodeLogs) {
		this.encodeLogs = encodeLogs;
	}

	public Boolean getEncodeSlot() {
		return encodeSlot && !inhibitAll;
	}

	public void setEncodeSlot(Boolean encodeSlot) {
		this.encodeSlot = encodeSlot;
	}

	public Boolean getEncodeListings() {
		return encodeListings && !inhibitAll;
	}

	public void setEncodeListings(Boolean encodeListings) {
		this.encodeListings = encodeListings;
	}

	public Boolean getInhibitAll() {
		return inhibitAll;
	}

	public void setInhibitAll(Boolean inhibitAll) {
		this.inhibitAll = inhibitAll;
	}

	public Boolean getReportMode() {
		return reportMode;
	}

	public void setReportMode(Boolean reportMode) {
		this.reportMode = reportMode;
	}
}
