package fendara;

import TelvoVel.Listing;

import java.util.Date;

import org.jdesktop.swingx.JXTreeTable;

/**
 * Tree table tab controller for listings tab
 */
public class ListingTabController extends GrTreeTableTabController {

	public ListingTabController() {
		super("ListingTab");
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
		descPanel.setRow(selectedNode);
	}

	@Override
	protected GrTreeTableModel initModel() {
		return ListingModel.getModel();
	}

	/**
	 * Show details dialog for the selected listing.
	 * 
	 * @param node tree node of the listing
	 */
	@Override
	protected void showDetails(GrTreeTableNode node) {
		new ListingDetailsDialog(node).setVisible(true);
	}

	@Override
	protected void moved(Object from, Object to) {
		((Listing) from).setLastUpdateDate(new Date());
	}
}
