package fendara;

import java.util.Observable;

/**Concrete implementation of a viewTab. This will be a many-many relationship.*/
public class TagViewTabController extends GrToManyTableViewTabController {
   /** All view tabs need a reference to the parent tab controller.*/
	public TagViewTabController(GrTabController parent) {
		super(parent, "TagViewTab");
	}

	/** Most widgets can be generalized, but there are a few
	  * things that might be subclassed*/      
   protected void initTable() {
      super.initTable();

      // This runs after super.initTable(). Class names are matched exactly, and for any parent
      // other than Activity, Contact or Project, toManyProp keeps its earlier value.
      if (parentController.getClassName().equals("Activity"))
         toManyProp = "tagActivities";
      if (parentController.getClassName().equals("Contact"))
         toManyProp = "contacts";
      if (parentController.getClassName().equals("Project"))
         toManyProp = "projects";
	}
    
   /** To be responsive it is important that selectionChanged be overridden*/
    protected void selectionChanged(int selectedRow) {
        // A negative row means nothing is selected, and the description panel is then given null.
        GrTreeTableNode node =
            selectedRow < 0 ? null : model.getNode(selectedRow);
        descPanel.setRow(node);
    }
    
   /** Need to configure model here*/
    protected GrTreeTableModel initModel() {
       return TagModel.getModel();
    }

   
    protected void showDetails(GrTreeTableNode node) {

		// Each call builds a new dialog for the node.
		TagDetailsDialog dialog =
			new TagDetailsDialog(
				node);
		dialog.setVisible(true);
	}
    
    
   /** Sometimes we need to know if the table has changed*/
    protected void tableChangedCallback() {
    	super.tableChangedCallback();
	}
    


/** This is where the panel is told that another panel (the parent) has changed.*/
    public void update(Observable o, Object arg) {
        super.update(o, arg);

       // Filter the table by the selected master object of the parent.
        String className = (parentController.getClassName());
        // The label is the plural of the parent's class name, and any other class name sets no
        // filter here.
        if (className.equals("Listing"))
           setObjectFilter(masterObject, "Listings");
        else if (className.equals("Activity"))
           setObjectFilter(masterObject, "Activities");
        else if (className.equals("Log"))
           setObjectFilter(masterObject, "Logs");
        else if (className.equals("Contact"))
           setObjectFilter(masterObject, "Contacts");
        else if (className.equals("Project"))
           setObjectFilter(masterObject, "Projects");
    }
}
