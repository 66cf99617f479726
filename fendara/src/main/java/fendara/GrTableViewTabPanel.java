package fendara;

/**
 * Implements a tab panel showing tabular data using a JTable.
 * 
 */
public class GrTableViewTabPanel extends GrTableSplitTabPanel {
	public GrTableViewTabPanel(String name) {
		super(name);
	}

	protected void initPanel(GrTableViewTabController c) {
		initPanel(c, true);
	}

	/**
	 * When canAdd is false only the New toolbar button is left out. The Edit button and the record
	 * count are always added.
	 */
	protected void initPanel(GrTableViewTabController c, Boolean canAdd) {
		super.initPanel(c);
		if (canAdd) {
			toolBar.add(new GrButton(c.newAction));
		}
		toolBar.add(new GrButton(c.editAction));
		toolBar.add(c.getRecordsCount());
	}
}
