package fendara;

import org.apache.cayenne.DataObject;

/**
 * Defines the required interface for GrDetailsController.  Each class for which a details record field entry
 *  interface is created implements this interface.  You define two
 *  methods in each of these classes:<ul>
 *  
 *  <li> void saveRecord(DataObject rec)</li>
 *  <li> void displayRecord(DataObject rec, boolean isNewRec)</li>
 *  
 *  </ul>  Note that the rec defined in either of these methods is the local copy of the record initialized
 *  by the controller.
 *  
 * @see GrDetailsController
 *
 */
public interface GrDetailsDialog
{	
	/**
	 * Processes the passed record for display.  Note that the passed record is the local version
	 * of the record for which this display operation is performed.
	 * @param rec Record to display.  This is the local version of the selected record for the parent context.
	 * @param isNewRec Indicates if this record is to be newly created
	 */
	abstract public void displayRecord(DataObject rec, boolean isNewRec);
	
	/**
	 * Called by the controller to save a record.  Values are saved to the edit context
	 * for eventual commiting to the parent context (upon Ok operation).  Note that the passed record
	 * is the local version of the edit record.
	 * @param rec Record to save.  This is the local version of the selected record in the edit context.
	 */
	abstract public void saveRecord(DataObject rec);
}
