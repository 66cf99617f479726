/*
 * Shows the Log records of the shared LogModel, filtered by the object selected in the parent tab,
 * with totals of effort hours and cost. update picks a filter column from the parent's class name
 * and then recalculates the totals; any change to the table also recalculates them. Detail dialogs
 * open either for an existing row or as a new log prelinked to the master object.
 */
package fendara;

import TelvoVel.GrHelper;
import TelvoVel.Log;
import TelvoVel.Project;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Observable;

import org.apache.cayenne.DataObject;

//------------------------------------------------------------------------

public class LogTabController extends GrTableTabController {

   //------------------------------------------------------------------------
   // members
   //------------------------------------------------------------------------

   protected GrMoneyField totalHoursText = new GrMoneyField( 90, false );
   /**
    * These fields show the results of setTotals and are exposed through the accessors below.
    */
   protected GrMoneyField totalCostText = new GrMoneyField( 90, false );

   //------------------------------------------------------------------------
   // constructor
   //------------------------------------------------------------------------

   public LogTabController( GrTabController parent ) {
      // Passes the tab's name, "LogTab", to the base controller.
      super( parent, "LogTab" );
   }

   //------------------------------------------------------------------------
   // abstract methods accessors
   //------------------------------------------------------------------------

   public GrMoneyField getTotalCostField() { return totalCostText; }
   public GrMoneyField getTotalHoursField() { return totalHoursText; }

   //------------------------------------------------------------------------
   // initTable - extends base
   //------------------------------------------------------------------------

   protected void initTable() {
      enableCopyPaste();
      // Applies the parent's current selection at once, so the table starts filtered.
      if ( parentController != null )
         update( parentController, null );
   }

   //------------------------------------------------------------------------
   // abstract methods
   //------------------------------------------------------------------------

   protected GrCommonTableModel initModel() { return LogModel.getModel(); }
   protected void showDetails( int row ) { new LogDetailsDialog( row ).setVisible( true ); }
   protected void showDetails() {
       // If a master object is selected, the new log is prelinked to it through the related-object
       // constructor.
       if ( masterObject != null )
           new LogDetailsDialog( (DataObject) masterObject ).setVisible( true );
       else
           new LogDetailsDialog().setVisible( true );
   }

   //------------------------------------------------------------------------
   // user overridable abstract interface
   //------------------------------------------------------------------------

   protected void tableChangedCallback() {
       super.tableChangedCallback();
       // Totals are recalculated after every table change, so they follow edits and filtering.
       setTotals();
   }

   protected void selectionChanged( int row ) {
      if ( descPanel != null )
         descPanel.setRow( row );
   }

   //------------------------------------------------------------------------
   // update
   //------------------------------------------------------------------------

   public void update( Observable o, Object arg ) {

      super.update( o, arg );

      // Maps the parent's class to a LogModel column name: Mission uses "Values", Tag uses "Tags",
      // RecurringTask uses "Task", and AppointmentItem uses "Appointment Item". Any other class
      // uses its own name, for example "Project". These strings must match the column names in
      // LogModel.
      String className = parentController.getClassName();
      if ( className.equals( "Mission" ) )
          setNodeFilter( masterObject, "Values" );
      else if ( className.equals( "Tag" ) )
          setNodeFilter( masterObject, "Tags" );
      else if ( className.equals( "RecurringTask" ) )
          setObjectFilter( masterObject, "Task" );
      else if ( className.equals( "Contact" ) )
          setObjectFilter( masterObject, className );
      else if ( className.equals( "Objective" ) )
          setObjectFilter( masterObject, className );
      else if ( className.equals( "Plan" ) )
          setObjectFilter( masterObject, className );
      else if ( className.equals( "AppointmentItem" ) )
          setObjectFilter( masterObject, "Appointment Item" );
      else if ( className.equals( "Appointment" ) )
          setObjectFilter( masterObject, className );
      else
          setNodeFilter( masterObject, className );

      setTotals();
   }

   //------------------------------------------------------------------------
   // calculate total effort and cost of all visible log entries using the
   // current project rates
   //------------------------------------------------------------------------

   protected void setTotals() {

       // cycle through the logs and set up a list of projects referenced by them

       LinkedHashMap m = new LinkedHashMap();
       // Loops over the rows in the view and converts each index to the model, so the totals cover
       // only the rows left after filtering.
       Integer totalEffort = new Integer( 0 );
       for ( int i = 0; i < table.getRowCount(); i++ ) {
          Log l = (Log) model.getUserObject( table.convertRowIndexToModel( i ) );
          Project p = l.getLogProject();
          Integer effort = l.getEffort();
          if ( effort != null )
             totalEffort += effort;
          // Adds up effort per project for entries with a positive effort. A project enters the
          // map only if its rate is not zero, so zero-rate projects never add cost. For example,
          // two logs of 90 and 30 minutes on one project give 120.
          if ( p != null && effort != null && effort > 0 ) {
             Integer projectEffort = (Integer) m.get( p );
             if ( projectEffort != null )
                m.put( p, projectEffort + effort );
             else if ( p.getRate().compareTo( BigDecimal.ZERO ) != 0 )
                m.put( p, new Integer( effort ) );
          }
       }

       // process the data

       BigDecimal total = BigDecimal.ZERO;
       for ( Iterator i = m.entrySet().iterator(); i.hasNext(); ) {
          Map.Entry e = (Map.Entry) i.next();
          Project p = (Project) e.getKey();
          BigDecimal rate = p.getRate();
          // Each project's minutes become rounded hours, which are multiplied by that project's
          // current rate and added to the cost total.
          BigDecimal hours = GrHelper.getRoundedHours( (Integer) e.getValue() );
          total = total.add( rate.multiply( hours ) );
        }
        // The hours total also counts logs with no project or with a zero rate, so it can cover
        // more hours than the cost does.
        totalHoursText.setValue( GrHelper.getRoundedHours( totalEffort ) );
        totalCostText.setValue( total );
   }
}

//------------------------------------------------------------------------
