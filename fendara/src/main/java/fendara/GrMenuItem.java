/*
 * Menu item built from an Action that uses the action's long description as its tooltip.
 */
package fendara;

import javax.swing.Action;
import javax.swing.JMenuItem;

/**
 * Customized menu item 
 * 
 */

public class GrMenuItem extends JMenuItem {
	
	public GrMenuItem(Action action) {
		super(action);
		setToolTipText((String)action.getValue(Action.LONG_DESCRIPTION));
	}
	
}
