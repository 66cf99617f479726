/*
 * Saves two contacts, one updated today and one two days ago. It checks MainFrameController.search
 * by text alone, by an update-date range alone, and by text and range together.
 */
package fendara;

import static org.junit.Assert.assertEquals;

import TelvoVel.Contact;
import TelvoVel.GrHelper;

import java.util.Date;
import java.util.Vector;

import org.apache.cayenne.access.DataContext;
import org.junit.Test;

/** Find: MainFrameController.search over all the models. */
public class SearchTest {

    @Test
    public void findsARecordByTitleTextByUpdateDateAndByBoth() throws Exception {
        MainFrameController controller = TestDatabase.open();
        DataContext context = controller.getContext();
        Contact c = context.newObject(Contact.class);
        c.setContactName("Grace Hopper Jr");
        c.setLastUpdateDate(new Date());
        Contact older = context.newObject(Contact.class);
        older.setContactName("Alan Turing");
        older.setLastUpdateDate(GrHelper.addDays(new Date(), -2));
        context.commitChanges();

        // The lower-case "hopper" finds "Grace Hopper Jr".
        Vector<SearchResult> byText = controller.search("hopper");
        assertEquals(1, byText.size());

        Date today = GrHelper.getDayStart(new Date());
        Vector<SearchResult> byDate = controller.search(null, today, today,
                true, true, true, true, true, true, true, true, true, true, true, true);
        // Only the first contact falls on today; the other was dated two days back.
        assertEquals(1, byDate.size());
        assertEquals(c, byDate.get(0).getDataObject());
        // The one-day range of yesterday contains neither today's contact nor the one from two
        // days ago.
        Vector<SearchResult> yesterday = controller.search(null,
                GrHelper.addDays(today, -1), GrHelper.addDays(today, -1),
                true, true, true, true, true, true, true, true, true, true, true, true);
        assertEquals(0, yesterday.size());

        // text AND dates: today's record does not hold the text, the older one is out of range
        assertEquals(0, controller.search("turing", today, today,
                true, true, true, true, true, true, true, true, true, true, true, true).size());
        // Widening the range to start two days back takes in Alan Turing's update date.
        assertEquals(1, controller.search("turing", GrHelper.addDays(today, -2), today,
                true, true, true, true, true, true, true, true, true, true, true, true).size());
    }
}
