/*
 * Details controller tied to the Listing record class, which passes its tree-table node and dialog
 * straight on to GrDetailsController.
 */
package fendara;

import TelvoVel.Listing;

//=========================================================================================================================
public class ListingDetailsController extends GrDetailsController
{
	//-----------------------------------------------------------------------------------------------------------------
	public ListingDetailsController(GrTreeTableNode node, ListingDetailsDialog dialog)
	{
		super(Listing.class, node, dialog);
	}

};
