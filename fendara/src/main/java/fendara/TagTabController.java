package fendara;

import TelvoVel.Tag;

import java.util.Date;

import org.jdesktop.swingx.JXTreeTable;

/**
 * Tree table tab controller for tags tab
 */
public class TagTabController extends GrTreeTableTabController {

	public TagTabController(GrTabController parent) {
		super(parent == null ? "TagTab" : parent.getTabId() + ".TagTab");
		parentController = parent;
	}

	@Override
	protected void initTable() {
		((JXTreeTable) table).setRootVisible(false);
		enableCopyPaste();
	}

	/**
	 * Selection has been changed
	 */
	@Override
	protected void selectionChanged() {
		// The description panel follows every selection change.
		descPanel.setRow(selectedNode);
	}

	@Override
	protected GrTreeTableModel initModel() {
		return TagModel.getModel();
	}

	/**
	 * Show details dialog for the selected tag.
	 * 
	 * @param node tree node of the tag
	 */
	@Override
	protected void showDetails(GrTreeTableNode node) {
		new TagDetailsDialog(node).setVisible(true);
	}

	/**
	 * Moving a tag only stamps its update date; from is assumed to be a Tag.
	 */
	@Override
	protected void moved(Object from, Object to) {
		((Tag) from).setLastUpdateDate(new Date());
	}
}
