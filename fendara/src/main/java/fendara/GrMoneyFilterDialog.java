package fendara;

import java.util.LinkedHashMap;

import org.jdesktop.swingx.JXTable;

/**
 * Dialog for entering the range of the money values
 * 
 */

public class GrMoneyFilterDialog extends GrNumberFilterDialog {
	
	/** Creates new form GrMoneyFilterDialog */
	public GrMoneyFilterDialog(LinkedHashMap map, int column, JXTable t) {
		// Same dialog and GrNumberFilter as for numbers, with money fields for both limits.
		super(map, column, t, "Money Filter for ", new GrMoneyField(100), new GrMoneyField(100));
	}
	
}
