/*
 * Formatted field for money amounts. It starts at BigDecimal zero and uses the GrHelper money
 * format for display, editing and null values. getAmount casts the current value to BigDecimal.
 */
package fendara;

import TelvoVel.GrHelper;

import java.math.BigDecimal;

import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * Extends the GrFormattedTextField to be able to set the type to money
 * 
 */


public class GrMoneyField extends GrFormattedTextField {

	public GrMoneyField(int width) {
		this(width, true);
	}
	
	public GrMoneyField(int width, boolean editable) {
		super(width);
		setEditable(editable);
		// Must come before the formatter is built, because getValue().getClass() there supplies
		// the value class, BigDecimal, for parsed edits.
		setValue(BigDecimal.valueOf(0));
		DefaultFormatter fmt = new NumberFormatter(GrHelper .getMoneyFormat());
		fmt.setValueClass(getValue().getClass());
		DefaultFormatterFactory fmtFactory = new DefaultFormatterFactory(fmt, fmt, fmt);
        setFormatterFactory(fmtFactory);
	}

	public BigDecimal getAmount() {
		return (BigDecimal) getValue();
	}
	
}
