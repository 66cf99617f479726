/*
 * A combo box given a fixed width and the height of a default text field, so it lines up with text
 * fields.
 */
package fendara;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JTextField;

public class GrComboBox extends JComboBox {

    public GrComboBox(int preferredWidth) {
        JTextField t = new JTextField();
        setMaximumSize(new Dimension(preferredWidth, (int)t.getPreferredSize().getHeight()));
        setPreferredSize(new Dimension(preferredWidth, (int)t.getPreferredSize().getHeight()));
    }

}
