package fendara;

import TelvoVel.Mission;

/** Controller for the Mission Details Dialog.
 */
public class MissionDetailsController extends GrDetailsController {

    /************************************************************************
     * Constructor
     * @param node
     * @param detailsDlg
     */
    public MissionDetailsController (
            GrTreeTableNode node,
            MissionDetailsDialog detailsDlg) {
        // Mission.class tells the shared details controller which object type this node holds.
        super(Mission.class, node, detailsDlg);
    }
    
}
