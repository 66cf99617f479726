/*
 * Lays out components on a GridBagLayout with one shared constraints object. Each addGridLine puts
 * a label in column 0 and a component in column 1, then moves to the next row. addGridCell places
 * a component at an explicit cell.
 */
package fendara;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 
 * Panel for displaying the details
 * It uses GridBagLayout
 * 
 */

public class GrGridPanel extends JPanel {
	
	protected GridBagConstraints c = new GridBagConstraints();
	
	protected int height;
	
	public GrGridPanel() {
		setLayout(new GridBagLayout());
		JTextField f = new JTextField();
		// Row height taken from an empty text field; it is applied only when a nonzero width is
		// given.
		height = f.getPreferredSize().height;
		c.gridy = 0;
		c.anchor = GridBagConstraints.LINE_START;		
		c.insets.left = 5;
		c.insets.right = 5;
		c.insets.top = 5;
	}
	
	public void addGridLine(String title, JComponent comp) {
		addGridLine(title, comp, 0);
	}
	
	public void addGridLine(String title, JComponent comp, int width) {
		c.gridx = 0;
		add(new JLabel(title), c);
		c.gridx = 1;
		addComponent(comp, width);
		c.gridy++;
	}
	
	public void addGridCell(JComponent comp, int column, int row) {
		c.gridx = column;
		// Also moves the shared row, so later addGridLine calls continue from this row.
		c.gridy = row;
		addComponent(comp, 0);
	}
	
	public void addComponent(JComponent comp, int width) {
		if (width != 0) {
			comp.setPreferredSize(new Dimension(width, height));
		}
		// A JPanel passed in must use FlowLayout, or the cast throws; its gaps are set to zero.
		if (comp instanceof JPanel) {
			JPanel p = (JPanel)comp;
			((FlowLayout)p.getLayout()).setHgap(0);
			((FlowLayout)p.getLayout()).setVgap(0);
		}
		add(comp, c);
	}

	/**
	 * Returns the live constraints object, so any change to it affects every later add.
	 */
	public GridBagConstraints getConstraints() {
		return c;
	}

	public int getRowHeight() {
		return height;
	}
	
}
