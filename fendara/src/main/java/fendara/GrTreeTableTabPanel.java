/*
 * Split tab panel whose top area shows a GrTreeTable inside a scroll pane, with a toolbar that
 * gets one button per tree-editing action of a GrTreeTableTabController.
 */
package fendara;

import javax.swing.JScrollPane;

@SuppressWarnings("serial")
//=========================================================================================================================
public class GrTreeTableTabPanel extends GrSplitTabPanel
{
	protected GrTreeTable table = new GrTreeTable();
	protected JScrollPane scrollPane = new JScrollPane();

	//-----------------------------------------------------------------------------------------------------------------
	public GrTreeTableTabPanel(String name)
	{
		super(name);
		scrollPane.setViewportView(table);
		splitPane.setTopComponent(scrollPane);
	}

	//-----------------------------------------------------------------------------------------------------------------
	protected void initPanel(GrTreeTableTabController c)
	{
		// The base setup runs first, so these buttons follow whatever the base panel puts on the
		// toolbar, in the order new, edit, remove, move up, move down, move.
		super.initPanel(c);
		toolBar.add(new GrButton(c.newAction));
		toolBar.add(new GrButton(c.editAction));
		toolBar.add(new GrButton(c.removeAction));
		toolBar.add(new GrButton(c.moveUpAction));
		toolBar.add(new GrButton(c.moveDownAction));
		toolBar.add(new GrButton(c.moveAction));
	}

}
