/*
 * Holds one reference line and converts lists of them to and from a compact XML string through
 * GrXML. getXML writes one Ref element per reference, and getReferences reads the same attributes
 * back. Both try the UK medium date format first, so written dates parse again. encodeAsXML gives
 * a separate Cayenne encoding, while decoding from it is unsupported.
 */
package TelvoVel;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import org.apache.cayenne.xml.XMLDecoder;
import org.apache.cayenne.xml.XMLEncoder;
import org.apache.cayenne.xml.XMLSerializable;

public class Reference implements GrDataObject, XMLSerializable {

    protected Integer id = null;
    protected String title = null;
    protected String value = null;
    protected String link = null;
    protected Integer amount = null;
    protected java.util.Date date = null;
    /**
     * Backs the indicator property. It starts false, so a parsed element with no indicator
     * attribute reads as false.
     */
    protected Boolean yesNo = false;
    protected String listingPath = null;

    /**
     * Returns null for null input; otherwise it builds one Reference per element until the reader
     * returns null. The id is required: a missing or non-numeric id makes Integer.valueOf throw
     * NumberFormatException.
     */
    public static Vector<Reference> getReferences(String source) {

        if (source == null) {
            return null;
        }
        GrXML reader = new GrXML(source, 1);
        Vector<Reference> references = new Vector<Reference>();
        DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.UK);

        while (reader.getElement() != null) {
            Reference r = new Reference();
            r.setId(Integer.valueOf(reader.getAttrValue("id")));
            r.setTitle(reader.getAttrValue("title"));
            r.setValue(reader.getAttrValue("value"));
            r.setLink(reader.getAttrValue("link"));
            String tmp = reader.getAttrValue("amount");
            if (tmp != null) {
                r.setAmount(Integer.valueOf(tmp));
            }
            tmp = reader.getAttrValue("date");
            if (tmp != null) {
                // A date that fails in the UK format is retried in the default locale's medium
                // format, and becomes null if that fails too.
                try {
                    r.setDate(format.parse(tmp));
                } catch (Exception e) { // tries again, different locale.

                    try {
                        r.setDate(DateFormat.getDateInstance(DateFormat.MEDIUM).parse(tmp));
                    } catch (Exception ex) {
                        r.setDate(null);
                    }
                }
            }
            tmp = reader.getAttrValue("indicator");
            if (tmp != null) {
                // Boolean.valueOf gives true only for "true" in any letter case; any other text
                // gives false.
                r.setIndicator(Boolean.valueOf(tmp));
            }

            r.setListingPath(reader.getAttrValue("listingPath"));
            references.add(r);
        }
        return references;
    }

    public void validate() {
    }

    /**
     * Returns null for a null or empty list. Empty strings and a zero amount are left out, so a
     * zero amount reads back as null. The id must be non-null.
     */
    public static String getXML(Vector<Reference> references) {
        if (references == null || references.size() == 0) {
            return null;
        }
        DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.UK);
        GrXML writer = new GrXML(null, 2);

        for (Reference r : references) {
            writer.addElement("Ref");
            writer.setAttrValue("id", r.getId().toString());
            if (r.getTitle() != null && r.getTitle().length() > 0) {
                writer.setAttrValue("title", r.getTitle());
            }
            if (r.getValue() != null && r.getValue().length() > 0) {
                writer.setAttrValue("value", r.getValue());
            }
            if (r.getLink() != null && r.getLink().length() > 0) {
                writer.setAttrValue("link", r.getLink());
            }
            if (r.getAmount() != null && r.getAmount() != 0) {
                writer.setAttrValue("amount", r.getAmount().toString());
            }
            if (r.getIndicator() != null) {
                writer.setAttrValue("indicator", r.getIndicator().toString());
            }
            if (r.getDate() != null) {
                writer.setAttrValue("date", format.format(r.getDate()));
            }
            if (r.getListingPath() != null && r.getListingPath().length() > 0) {
                writer.setAttrValue("listingPath", r.getListingPath());
            }

        }
        return writer.getOutputString();
    }

    /**
     * Returns one more than the largest id, or 1 for a null or empty list; ids 3 and 7 give 8.
     * Every id must be non-null.
     */
    public static Integer getNextId(Vector<Reference> references) {

        Integer maxId = 0;
        if (references != null) {
            for (Reference r : references) {
                Integer id = r.getId();
                if (id > maxId) {
                    maxId = id;
                }
            }
        }
        return maxId + 1;
    }

    /**
     * Sums in a long, so adding many Integer amounts cannot overflow; null amounts are skipped and
     * an empty list gives 0.
     */
    public static Long getTotalAmount(Vector<Reference> references) {

        Long total = 0L;

        if (references != null) {
            for (Reference r : references) {
                if (r.getAmount() != null) {
                    total += r.getAmount();
                }
            }
        }
        return total;
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public String getLink() {
        return link;
    }

    public Integer getAmount() {
        return amount;
    }

    public Boolean getIndicator() {
        return yesNo;
    }

    public java.util.Date getDate() {
        return date;
    }

    public String getListingPath() {
        return listingPath;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setIndicator(Boolean indicator) {
        this.yesNo = indicator;
    }

    public void setDate(java.util.Date date) {
        this.date = date;
    }

    public void setListingPath(String path) {
        this.listingPath = path;
    }

    public boolean hasDependants() {
        return false;
    }

    /**
     * Null fields are written as empty strings; listingPath is not part of this encoding.
     */
    public void encodeAsXML(XMLEncoder encoder) {
        encoder.setRoot("referenceLine", this.getClass().toString());
        encoder.encodeProperty("id", id);
        encoder.encodeProperty("title", (title == null) ? "" : title);
        encoder.encodeProperty("value", (value == null) ? "" : value);
        encoder.encodeProperty("link", (link == null) ? "" : link);
        encoder.encodeProperty("amount", (amount == null) ? "" : amount);
        encoder.encodeProperty("indicator", (yesNo == null) ? "" : yesNo);
        encoder.encodeProperty("date", (date == null) ? "" : date);
    }

    public void decodeFromXML(XMLDecoder decoder) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * No update time is tracked: the getter returns null and the setter ignores its argument.
     */
    @Override
    public java.util.Date getLastUpdateDate() {
        return null;
    }

    @Override
    public void setLastUpdateDate(java.util.Date date) {
    }
}
