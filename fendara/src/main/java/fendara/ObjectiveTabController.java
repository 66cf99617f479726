/*
 * Drives the objectives table tab: it hands the shared ObjectiveModel to the base table
 * controller, opens ObjectiveDetailsDialog for a chosen row or for a new objective, and narrows
 * the table to the parent's master record each time the parent notifies it. A new objective needs
 * a plan. A Plan master is used directly; with any other master the user chooses a plan from a
 * plans-only tree, and the master is passed to the dialog along with that plan. The kind of filter
 * depends on the parent controller's class name.
 */
package fendara;

import TelvoVel.Plan;

import java.util.Observable;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.cayenne.DataObject;

//------------------------------------------------------------------------

public class ObjectiveTabController extends GrTableTabController {

   //------------------------------------------------------------------------
   // constructor
   //------------------------------------------------------------------------

   public ObjectiveTabController( GrTabController parent ) {
      super( parent, "ObjectiveTab" );
   }

   //------------------------------------------------------------------------
   // initTable - extends base
   //------------------------------------------------------------------------

   protected void initTable() {
      enableCopyPaste();
      // Applies the parent's current master filter at once instead of waiting for its first
      // notification; with no parent no filter is set here.
      if ( parentController != null )
         update( parentController, null );
   }

   //------------------------------------------------------------------------
   // abstract methods
   //------------------------------------------------------------------------

   protected GrCommonTableModel initModel() { return ObjectiveModel.getModel(); }
   /**
    * Edits the objective at the given table row.
    */
   protected void showDetails( int row ) { new ObjectiveDetailsDialog( row ).setVisible( true ); }
   protected void showDetails() {
       if ( masterObject instanceof Plan )
           new ObjectiveDetailsDialog( (Plan) masterObject ).setVisible( true );
       else {
           // an objective always belongs to a plan: let the user choose it
           new GrTreeSelectionDialog( PlanModel.getModel().getTreeModel( true ), "Select Plan", false, false ).setVisible( true );
           // The choice is read through the static getPath after the dialog is shown; a null path
           // means nothing was chosen, and no dialog opens.
           TreePath path = GrTreeSelectionDialog.getPath();
           if ( path != null ) {
               Object obj = ( (DefaultMutableTreeNode) path.getLastPathComponent() ).getUserObject();
               // The root node holds the text "Plans" rather than a plan, so choosing it opens
               // nothing.
               if ( obj instanceof Plan )
                   new ObjectiveDetailsDialog( (Plan) obj, (DataObject) masterObject ).setVisible( true );
           }
       }
   }

   //------------------------------------------------------------------------
   // user overridable abstract interface
   //------------------------------------------------------------------------

   protected void selectionChanged( int row ) {
      if ( descPanel != null )
         descPanel.setRow( row );
   }

   //------------------------------------------------------------------------
   // update
   //------------------------------------------------------------------------

   public void update( Observable o, Object arg ) {

      super.update( o, arg );

      String className = parentController.getClassName();
      // Mission parents filter through the "Values" node, Contact and Plan parents filter by the
      // master object under their own class name, and every other parent filters by node under its
      // class name.
      if ( className.equals( "Mission" ) )
          setNodeFilter( masterObject, "Values" );
      else if ( className.equals( "Contact" ) )
          setObjectFilter( masterObject, className );
      else if ( className.equals( "Plan" ) )
          setObjectFilter( masterObject, className );
      else
          setNodeFilter( masterObject, className );
   }
}

//------------------------------------------------------------------------
