package fendara;

import java.util.Observable;

/**
 * Tab listing the projects reached through a to-many link from the parent record. Only a parent
 * whose class name is "Tag" gets a link property and filter here.
 */
public class ProjectToManyTabController extends GrToManyTableViewTabController {


    
    /**
     * Constructor sets name.  
     */
    public ProjectToManyTabController(GrTabController parent) {
        super(parent, "ProjectToManyTab");
    }
    
    @Override
    protected void initTable() {
        // Let parent handle setup of list structure
        super.initTable();
        
        // Determine which type of controller is this tab's parent
        if (parentController.getClassName().equals("Tag"))
            toManyProp = "tags";
    }
    
    @Override
    protected void selectionChanged(int selectedRow) {
        // A negative row means nothing is selected, so the description panel is given null.
        GrTreeTableNode node = selectedRow < 0 ? null : model.getNode(selectedRow);
        descPanel.setRow(node);
    }
    
    @Override
    protected GrTreeTableModel initModel() {
        return ProjectModel.getModel();
    }
    
    @Override
    protected void showDetails(GrTreeTableNode node) {
        new ProjectDetailsDialog(node).setVisible(true);
    }

    @Override
    protected void tableChangedCallback() {
        super.tableChangedCallback();
    }
    

    
    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);
        
        // Determine the class that this panel belongs to.
        String className = parentController.getClassName();
        
        // The tag filter is applied after the base update. Parents of any other class get no node
        // filter from this method.
        if (className.equals("Tag"))
            setNodeFilter(masterObject, "Tags");
    }
    
}// end class
