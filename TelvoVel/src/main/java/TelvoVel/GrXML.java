package TelvoVel;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Reads or writes a flat list of XML elements with attributes, such as the
 * Ref elements of a reference list:
 * <pre>&lt;References&gt;&lt;Ref id="1" title="..."/&gt;...&lt;/References&gt;</pre>
 *
 * A reader (mode 1) walks the elements of a source text one by one; a writer
 * (mode 2) adds elements and returns the resulting text.
 */
public class GrXML {

    /**
     * Any mode other than 1 creates a new document to write.
     */
    private static final int READ = 1;
    private static final String ROOT = "References";

    protected Document document;
    protected Element element = null;

    /**
     * @param source the XML text to read; ignored when writing
     * @param mode 1 to read the source, 2 to write a new text
     */
    public GrXML(String source, int mode) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            if (mode == READ) {
                // A null or malformed source ends up as a GrException.
                document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(source)));
            } else {
                document = factory.newDocumentBuilder().newDocument();
                // A written text always has the root References; a read text may have any root.
                document.appendChild(document.createElement(ROOT));
            }
        } catch (Exception e) {
            throw new GrException("Cannot read the XML text.", e);
        }
    }

    /**
     * Move to the next element and return it, or null when there is none.
     */
    public Object getElement() {
        // Only direct children of the root are visited, and text between them is skipped. After
        // the last element the position resets to null, so the next call starts again from the
        // first element.
        Node n = (element == null) ? document.getDocumentElement().getFirstChild() : element.getNextSibling();
        while (n != null && !(n instanceof Element)) {
            n = n.getNextSibling();
        }
        element = (Element) n;
        return element;
    }

    /**
     * Return an attribute of the current element, or null if it has none.
     */
    public String getAttrValue(String name) {
        // This needs a current element, so call getElement with a non-null result, or addElement,
        // first.
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

    /**
     * Add an element at the end and make it the current one.
     */
    public void addElement(String name) {
        element = document.createElement(name);
        // Elements are appended, so the output keeps the order in which they were added.
        document.getDocumentElement().appendChild(element);
    }

    /**
     * Set an attribute of the current element.
     */
    public void setAttrValue(String name, String value) {
        element.setAttribute(name, value);
    }

    /**
     * Return the text of the written elements.
     */
    public String getOutputString() {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // Without a declaration, the text starts at the root element.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(document), new StreamResult(writer));
            return writer.toString();
        } catch (Exception e) {
            throw new GrException("Cannot write the XML text.", e);
        }
    }
}
