package fendara;

import java.text.SimpleDateFormat;

import javax.swing.JFormattedTextField;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;

/**
 * Implements a field for entering times using the given time format
 * (default "HH:mm").
 * 
 */
public class GrTimeField extends JFormattedTextField {
	public GrTimeField() {
		this("HH:mm");
	}

	/**
	 * timeFormat is a SimpleDateFormat pattern. An invalid pattern throws IllegalArgumentException
	 * here.
	 */
	public GrTimeField(String timeFormat) {
		super();
		setFormatterFactory(new DefaultFormatterFactory(new DateFormatter(
				new SimpleDateFormat(timeFormat))));
	}
}
