package fendara;

import TelvoVel.GrDataObject;

import java.lang.reflect.Method;
import java.util.Date;

/**
 *  
 * Generic model static functions
 * 
 */

@SuppressWarnings("unchecked")
public class GrModelServices {
	
	static String myPackage = null;
		
	public static Object getModel(Class entity) {
		try {
			if ( myPackage == null ) {
				myPackage = GrModelServices.class.getPackage().getName();
			}
			// Naming convention: entity Foo maps to fendara.FooModel, which must have a public
			// static no-argument getModel.
			Class model = Class.forName(myPackage + "." + entity.getSimpleName() + "Model");
			Method method = model.getMethod("getModel");
			return method.invoke(null);
		} catch ( Exception e ) {
			// Any lookup or invocation failure is wrapped as unchecked.
			throw new RuntimeException("Error obtaining model", e);
		}
	}

	/**
	 * Returns the last updated date 
	 * @param obj the corresponding pojo
	 * @return last update date
	 */
	public static Date getUpdateDate(Object obj) {
		if ( obj != null && obj instanceof GrDataObject) {
			return ((GrDataObject)obj).getLastUpdateDate();
		} else {
			// Objects that are not GrDataObject have no update date.
			return null;
		}
	}

}
