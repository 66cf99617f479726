/*
 * Base dialog that puts a GrGridPanel in the centre and forwards its grid-line and grid-cell calls
 * to that panel.
 */
package fendara;

import java.awt.BorderLayout;

import javax.swing.JComponent;

/**
 * Grid for the dialog
 * 
 */

public abstract class GrGridDialog extends GrDialog {
	
	protected GrGridPanel detailsPanel = new GrGridPanel();
	
	/**
	 * Copied once from the panel, whose row height is the preferred height of a plain text field.
	 */
	protected int height = detailsPanel.getRowHeight();
	
	public GrGridDialog() {
		add(detailsPanel, BorderLayout.CENTER);
	}
	
	protected void addGridLine(String title, JComponent comp) {
		addGridLine(title, comp, 0);
	}
	
	protected void addGridLine(String title, JComponent comp, int width) {
		detailsPanel.addGridLine(title, comp, width);
	}
	
	protected void addGridCell(JComponent comp, int column, int row) {
		detailsPanel.addGridCell(comp, column, row);
	}
}
