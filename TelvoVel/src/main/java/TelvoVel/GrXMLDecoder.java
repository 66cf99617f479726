package TelvoVel;

import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.cayenne.xml.XMLDecoder;
import org.apache.cayenne.xml.XMLSerializable;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Decodes what GrXMLEncoder writes (outside report mode) into new objects of
 * the main context, GrHelper.getContext(), ready to be committed.
 *
 * Each object is registered in the context before its decodeFromXML runs, so
 * that it can link the children it decodes through decodeChildren. The
 * properties it reads are those of the element being decoded.
 */
public class GrXMLDecoder extends XMLDecoder {

    /** The elements being decoded, innermost first. */
    protected LinkedList<Element> elements = new LinkedList<Element>();

    public GrXMLDecoder() {
        super();
    }

    /**
     * Decode an encoded object or list of objects of the given entity.
     *
     * @return the new object, or a list of the new objects
     */
    public Object decodeStream(Reader xml, Class entity) {
        Element root;
        try {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(xml)).getDocumentElement();
        } catch (Exception e) {
            throw new GrException("Cannot read the XML text.", e);
        }
        // A root named after the entity holds one object, which is returned alone; any other root
        // is a wrapper, and its direct children with the entity's name are decoded into a list.
        if (root.getNodeName().equals(entity.getSimpleName())) {
            return decodeNewObject(root, entity);
        }
        // The wrapper goes on the stack so decodeChildren reads its children; the pop in finally
        // keeps the stack balanced when decoding throws.
        elements.push(root);
        try {
            return decodeChildren(entity.getSimpleName(), entity);
        } finally {
            elements.pop();
        }
    }

    /**
     * Decode the child elements with the given tag of the element being
     * decoded, as new objects of the given class.
     *
     * @return the new objects; an empty list if there is none
     */
    public List decodeChildren(String tag, Class cls) {
        List children = new ArrayList();
        for (Node n = elements.peek().getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals(tag)) {
                children.add(decodeNewObject((Element) n, cls));
            }
        }
        return children;
    }

    /**
     * Create a new object in the main context and decode the element into it.
     */
    protected Object decodeNewObject(Element element, Class cls) {
        Object obj = GrHelper.getContext().newObject(cls);
        // The element stays current while decodeFromXML runs, so every getChild and decodeChildren
        // call made from it reads this element; nested objects push their own element on top.
        elements.push(element);
        try {
            ((XMLSerializable) obj).decodeFromXML(this);
        } finally {
            elements.pop();
        }
        return obj;
    }

    /**
     * Return the child element with the given tag of the element being decoded.
     */
    protected Element getChild(String tag) {
        // Only direct children are searched and the first match wins, so a repeated tag yields its
        // first occurrence and a missing one yields null.
        for (Node n = elements.peek().getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals(tag)) {
                return (Element) n;
            }
        }
        return null;
    }

    @Override
    public Object decodeObject(String tag) {
        Element child = getChild(tag);
        if (child != null && !child.hasChildNodes() && String.class.getName().equals(child.getAttribute("type"))) {
            return ""; // an empty string has no text to decode
        }
        return (child == null) ? null : decodeObject(child);
    }

    @Override
    public String decodeString(String tag) {
        Element child = getChild(tag);
        // A missing tag gives null, while a present but empty tag gives an empty string, as DOM
        // getTextContent returns "" for an element without text.
        return (child == null) ? null : child.getTextContent();
    }
}
