package fendara;

/**
 * \class ReferenceDetailsController
 * \brief Controller for reference details dialogs 
 */
public class ReferenceDetailsController extends GrVectorDetailsController {
    
    /**
     * Hands model, row and dialog unchanged to the base controller and adds no behaviour of its
     * own.
     */
    public ReferenceDetailsController(GrVectorTableModel model, int row, ReferenceDetailsDialog dialog) {
        super(model, row, dialog);
    }
}
