/*
 * Checks the font-minus action of GrEditorController on a paragraph styled at 10pt.
 */
package fendara;

import static org.junit.Assert.assertEquals;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.text.html.HTMLDocument;

import org.junit.Test;

/** GrEditorController: the rich-text editor's actions on a real text pane. */
public class GrEditorControllerTest {

    @Test
    public void smallerFontOnAnUnlistedSizeTakesTheNextSmallerListedSize() throws Exception {
        TestDatabase.open();
        SwingUtilities.invokeAndWait(() -> {
            JEditorPane pane = new JEditorPane();
            GrEditorController controller = new GrEditorController();
            controller.start(pane, "<div><p style=\"font-size: 10pt\">small print</p></div>");
            HTMLDocument document = (HTMLDocument) pane.getDocument();
            // The selection from offset 2 to 7 lies inside the paragraph text, and the size is
            // read back at offset 4, inside that selection.
            pane.select(2, 7);
            controller.fontMinusAction.actionPerformed(null);
            // 10pt is not a listed size, so the expected 8 is the next smaller listed size.
            assertEquals(8, document.getFont(document.getCharacterElement(4).getAttributes()).getSize());
        });
    }
}
