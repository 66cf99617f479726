package fendara;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.text.DateFormatter;

/**
 * Implements a date type which shows only its time of day in the form
 * <i>HH:mm</i>.
 * 
 */
public class GrTime extends Date {
	/**
	 * A single shared formatter. SimpleDateFormat is not thread-safe and uses the default time
	 * zone.
	 */
	protected static DateFormatter f = new DateFormatter(new SimpleDateFormat(
			"HH:mm"));

	public String toString() {
		try {
			return f.valueToString(this);
		} catch (ParseException ex) {
			// Returns null when formatting fails.
			return null;
		}
	}
}
