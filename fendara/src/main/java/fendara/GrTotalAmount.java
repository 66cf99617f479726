/*
 * Read-only, unfocusable text field showing a total that starts at "0"; addTo places a separator,
 * a "title: " label and the field itself onto a toolbar.
 */
package fendara;

import java.awt.Dimension;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JToolBar;

public class GrTotalAmount extends JFormattedTextField {
	String title;

	public GrTotalAmount(String title)
	{
		this.title = title;
		setEditable(false);
		setFocusable(false);
		setText("0");
		setPreferredSize(new Dimension(68, getPreferredSize().height));
    	setMaximumSize(new Dimension(86, getMaximumSize().height));
    	// Appends " Total" unless the title already contains "Total", so "Net" gives "Net Total"
    	// and "Grand Total" stays as it is.
    	setToolTipText(title + (title.contains("Total")? "" : " Total"));
	}
	public void addTo(JToolBar toolBar)
	{
	    toolBar.addSeparator();
	    toolBar.add(new JLabel(title + ": "));
	    toolBar.add(this);
	}
}
