package fendara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import TelvoVel.Log;

import java.util.Date;
import java.util.List;

import org.apache.cayenne.access.DataContext;
import org.apache.cayenne.exp.ExpressionFactory;
import org.apache.cayenne.query.SelectQuery;
import org.junit.Test;

/** GrTableModel through LogModel: rows loaded from the database, cells edited, rows deleted. */
public class GrTableModelTest {

    @Test
    public void logModelLoadsEditsAndRemovesRows() throws Exception {
        DataContext context = TestDatabase.open().getContext();
        // Create times of 1000 and 2000 ms after the epoch make "Newer log" the later one.
        Log older = newLog(context, "Older log", 1000L);
        context.commitChanges(); // stored first, so only the ordering puts it last
        Log newer = newLog(context, "Newer log", 2000L);
        context.commitChanges();

        LogModel.model = null; // load afresh from the database
        LogModel model = LogModel.getModel();
        int title = model.findColumn("Title");
        int row = model.getRow(newer);
        assertTrue(row >= 0 && row < model.getRow(older)); // ordered by create date, descending
        assertEquals("Newer log", model.getValueAt(row, title));
        // The Tags column yields the list of tags, not text.
        assertTrue(model.getValueAt(row, model.findColumn("Tags")) instanceof List);

        // setValueAt writes through to the record, and the cell then shows the new value.
        model.setValueAt("Renamed log", row, title);
        assertEquals("Renamed log", newer.getTitle());
        assertEquals("Renamed log", model.getValueAt(row, title));

        // removeRow deletes the record as well, so after the commit no stored log keeps the title.
        model.removeRow(row);
        context.commitChanges();
        assertEquals(-1, model.getRow(newer));
        assertTrue(context.performQuery(new SelectQuery(Log.class,
                ExpressionFactory.matchExp("title", "Renamed log"))).isEmpty());
    }

    private static Log newLog(DataContext context, String title, long createTime) {
        Log log = context.newObject(Log.class);
        log.initNewRecord();
        log.setTitle(title);
        log.setCreateDate(new Date(createTime));
        log.setLastUpdateDate(log.getCreateDate()); // keeps it out of other tests' "updated today" searches
        return log;
    }
}
