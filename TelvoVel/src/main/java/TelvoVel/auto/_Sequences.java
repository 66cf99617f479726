/*
 * Cayenne data object with no mapped properties; its primary key column is ID.
 */
package TelvoVel.auto;

import org.apache.cayenne.CayenneDataObject;

public class _Sequences extends CayenneDataObject {

	public static final String ID_PK_COLUMN = "ID";

}
