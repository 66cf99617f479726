/*
 * Toolbar that cannot be dragged out, highlights buttons on rollover and keeps a 25-pixel
 * preferred height.
 */
package fendara;

import java.awt.Dimension;

import javax.swing.JToolBar;

public class GrToolBar extends JToolBar
{
	public GrToolBar()
	{
		super();
		setFloatable(false);
		setRollover(true);
		setPreferredSize(new Dimension(getPreferredSize().width, 25));
	}
}
