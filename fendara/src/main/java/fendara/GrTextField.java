package fendara;

import java.awt.Dimension;

import javax.swing.JTextField;

/**
 * Implements a text field whose preferred and maximum width can be set.
 * 
 */
public class GrTextField extends JTextField {
	public GrTextField(int preferredSize) {
		super();
		// The height comes from the default preferred size, so only the width is fixed. Capping
		// the maximum keeps layouts from stretching the field wider.
		setMaximumSize(new Dimension(preferredSize, getPreferredSize().height));
		setPreferredSize(new Dimension(preferredSize, getPreferredSize().height));
	}
}
