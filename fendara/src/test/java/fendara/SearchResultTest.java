package fendara;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** SearchResult: the value shown in the [Found] tab, clipped around the text found. */
public class SearchResultTest {

    @Test
    public void clipsAroundPunctuationWithNoLettersNearby() {
        String value = "Note" + ".".repeat(100) + "!!!" + ".".repeat(100);
        assertEquals("!!!" + ".".repeat(39), SearchResult.clipValueAroundText(value, "!!!", 80));
    }
}
