/*
 * Details controller for projects: on save it also checks the status against the project's
 * missions, and after a successful OK it has the project update its children.
 */
package fendara;

import TelvoVel.GrException;
import TelvoVel.Project;

import java.util.List;

public class ProjectDetailsController extends GrDetailsController {

	public ProjectDetailsController(GrTreeTableNode node, GrDetailsDialog dialog) {
		super(Project.class,node,dialog);
		// The mission list is taken from the parent record only when one exists.
		if (parentRec != null)
			setToManyTarget("projectMission",(List)parentRec.readProperty("projectMission"));
	}

	public boolean saveRecord() {
		if (!super.saveRecord())
			return false;
		try {
			Project p = (Project)localRec;
			String status = p.getStatus();
			// Runs only after the base save succeeded; a GrException is shown as a validation
			// message, while other errors are shown as exceptions, and either way the save reports
			// false.
			Project.validateStatusWithMission(status,getToManyTarget("projectMission"));
			return true;
		}
		catch(Exception e) {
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
			Project p = (Project)rec;
			p.updateChildren(p);	// propagate changes to other statuses in heirarchy
		}
		return result;
	}
	
	protected void createLocalRec() {
		super.createLocalRec();
		Project p = (Project)localRec;
		// The working copy starts with the same leading projects as the record being edited.
		p.setLeadingProjects(((Project)rec).getLeadingProjects());
	}
}
