/*
 * Holds a reminder for one persisted object: a title, a message and an event date. When no title
 * or message is set, the getters build text from the object or from the time left until, or past,
 * the event date.
 */
package fendara;

import java.util.Date;

import org.apache.cayenne.DataObject;

/**
 * A reminder for any persisted object
 */
public class Reminder {

	protected DataObject obj;
	protected String title;
	protected String message;
	protected Date eventDate;

	public Reminder(DataObject obj, String title, String message, Date eventDate) {
		this.obj = obj;
		this.title = title;
		this.message = message;
		this.eventDate = eventDate;
	}

	public DataObject getDataObject() {
		return obj;
	}

	public String getTitle() {
		// With no title, uses the object's simple class name followed by its toString, so obj must
		// be non-null in that case.
		return this.title == null ? obj.getClass().getSimpleName() + ": " + obj.toString() : title;
	}

	public String getMessage() {
		if (this.message == null) {
			Date now = new Date();
			// Whole minutes between the event and now, truncated toward zero, then made positive
			// so that one set of thresholds serves both future and past events.
			Integer diff = Integer.valueOf((int)((eventDate.getTime() - now.getTime())/60000));
			diff = Math.abs(diff);
			String diffTime;
			final int day = 24 * 60;
			final int hour = 60;
			// Worked values: 3000 min is at least 2880, giving "2 days"; 150 min gives "2 hours";
			// 90 min gives "1 hour and 30 min"; 45 min gives "45 min".
			if (diff.intValue() >= day * 2) // More than two days
				diffTime = diff.intValue() / day +" days";
			else if (diff.intValue() >= day) // One day up to two days
				diffTime = "1 day";
			else if (diff.intValue() >= hour * 2) // More than two hours
				diffTime = diff.intValue() / hour +" hours";
			else if (diff.intValue() >= hour) // One hours up to two hours
				diffTime = "1 hour and "+ diff.intValue() % 60 +" min";
			else
				diffTime = diff +" min";
			// An event still in the future reads "Due in ..."; an event at or before now reads
			// "... overdue".
			return now.before(eventDate) ? "Due in "+ diffTime : diffTime +" overdue";
		}else
			return this.message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Date getEventDate() {
		return eventDate;
	}

	public void setEventDate(Date eventDate) {
		this.eventDate = eventDate;
	}
}
