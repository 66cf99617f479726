/*
 * Details controller for Activity records that links the "activityMission" to-many target from the
 * parent record. It extends saving with a status check against that target and pushes accepted
 * changes down the hierarchy.
 */
package fendara;

import TelvoVel.Activity;
import TelvoVel.GrException;

import java.util.List;

public class ActivityDetailsController extends GrDetailsController {

	public ActivityDetailsController(GrTreeTableNode node, GrDetailsDialog dialog) {
		super(Activity.class,node,dialog);
		if (parentRec != null)
			setToManyTarget("activityMission",(List)parentRec.readProperty("activityMission"));
	}

	public boolean saveRecord() {
		// Status is validated only after the base save succeeds.
		if (!super.saveRecord())
			return false;
		try {
			Activity a = (Activity)localRec;
			String status = a.getStatus();
			Activity.validateStatusWithMission(status,getToManyTarget("activityMission"));
			return true;
		}
		catch(Exception e) {
			// Validation errors get a plain message, while other exceptions get the full error
			// display; either way the save is refused.
			if (GrException.class.isInstance(e))
				Main.showErrorMessage(e.getMessage(),"Record Validation Failed");
			else
				Main.showException("Error applying status change",e);
			return false;
		}
	}

	public boolean okHandler() {
		boolean result = super.okHandler();
		if (result) {
			Activity a = (Activity)rec;
			a.updateChildren(a);	// propagate changes to other statuses in heirarchy
		}
		return result;
	}
	
	protected void createLocalRec() {
		super.createLocalRec();
		Activity a = (Activity)localRec;
		// The working copy starts with the edited record's leading activities.
		a.setLeadingActivities(((Activity)rec).getLeadingActivities());
	}
}
