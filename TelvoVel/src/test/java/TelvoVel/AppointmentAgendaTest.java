/*
 * Checks how an appointment orders its agenda items and derives their start times when one item
 * has no order.
 */
package TelvoVel;

import static org.junit.Assert.assertEquals;

import java.util.GregorianCalendar;

import org.apache.cayenne.access.DataContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Order and start times of an appointment's agenda items. */
public class AppointmentAgendaTest {

    private DataContext context;

    @Before
    public void open() throws Exception {
        context = TestDatabase.open();
    }

    @After
    public void discard() {
        context.rollbackChanges();
    }

    /**
     * Builds an item linked to the appointment; with a null order the title becomes "Item null".
     */
    private AppointmentItem item(Appointment app, Integer order, int duration) {
        AppointmentItem item = context.newObject(AppointmentItem.class);
        item.setTitle("Item " + order);
        item.setItemOrder(order);
        item.setDuration(duration);
        item.setAppointment(app);
        return item;
    }

    @Test
    public void itemWithoutOrderIsPassedOver() {
        Appointment app = context.newObject(Appointment.class);
        app.initNewRecord();
        app.setAppointmentDate(new GregorianCalendar(2024, 0, 31).getTime());
        // Only the time of day is meant here, so the date part is 1 January 1970.
        app.setAppointmentTime(new GregorianCalendar(1970, 0, 1, 9, 0).getTime());
        app.setDuration(120);
        item(app, 1, 30);
        // This 15-minute item has no order, so it must be left out of both the order range and the
        // start times.
        item(app, null, 15);
        AppointmentItem last = item(app, 2, 15);

        assertEquals(1, (int) app.getMinItemOrder());
        assertEquals(2, (int) app.getMaxItemOrder());
        // Item 1 starts at 9:00 and lasts 30 minutes, so item 2 starts at 9:30; counting the
        // unordered item would have given 9:45.
        assertEquals(new GregorianCalendar(2024, 0, 31, 9, 30).getTime(), last.getStartTime());
    }
}
