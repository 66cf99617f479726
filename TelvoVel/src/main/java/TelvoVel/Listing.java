/*
 * A titled list entry that can sit under a parent listing and carry tags, written to XML with its
 * child listings nested inside. When the GrXMLEncoder is in report mode it also writes its full
 * path, the issue time and the path of each tag. Decoding reads the nested children back and
 * points each one at this listing as its parent.
 */
package TelvoVel;

import TelvoVel.auto._Listing;

import java.util.Date;
import java.util.List;

import org.apache.cayenne.xml.XMLDecoder;
import org.apache.cayenne.xml.XMLEncoder;

public class Listing extends _Listing implements GrDataObject {
	public String toString() {
		String title = getTitle();
		return (title != null && title.length() > 0) ? title : "Untitled";
	}

	public void initRecord() {
		setAmount(0L);
		GrHelper.setLastChildOrder(this);
	}

	public void validate() {
	}

	public void setListingParent(Listing newParent) {
		GrHelper.setTarget(this, "Parent", newParent);
	}

	public boolean hasDependants() {
		return false;
	}

	public void encodeAsXML(XMLEncoder encoder) {
		// The cast requires a GrXMLEncoder. Flags are captured before inhibitAll is changed below,
		// so tags still follow the caller's setting.
		GrXMLEncoder grEncoder = (GrXMLEncoder) encoder;
		Boolean inhibitAll = grEncoder.getInhibitAll();
		Boolean reportMode = grEncoder.getReportMode();
		Boolean encodeTags = grEncoder.getEncodeTags();

		super.encodeAsXML(encoder);

		// Listing is recursive
		List children = getListingChild();
		// Children are skipped when an enclosing record has inhibited nested output.
		if (children != null && !inhibitAll)
			encoder.encodeProperty("Listing", children);

		if (reportMode) {
			grEncoder.setInhibitAll(true);

			encoder.encodeProperty("FullPath", GrHelper.getFullPath(this));
			encoder.encodeProperty("IssueDate", new Date());

			List<Tag> tags = getListingTags();
			if (tags != null && encodeTags) {
				for (Tag tag : tags)
					encoder.encodeProperty("TagRef", GrHelper.getFullPath(tag));
			}

			// Restores the caller's value so records encoded later in the same pass are
			// unaffected.
			grEncoder.setInhibitAll(inhibitAll);
		}
	}

	public void decodeFromXML(XMLDecoder decoder) {
		setLastUpdateDate(new Date());

		super.decodeFromXML(decoder);

		// Listing is recursive
		if (GrXMLDecoder.class.isInstance(decoder)) {
			List<Listing> children = ((GrXMLDecoder) decoder).decodeChildren("Listing", this.getClass()); // Listing
			for (Listing l : children) {
				if (l != null)
					l.setListingParent(this);
			}
		}
	}
}
