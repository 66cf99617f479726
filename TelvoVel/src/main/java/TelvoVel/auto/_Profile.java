/*
 * Stores one named setting, keeping both its name and its value as strings through writeProperty
 * and reading them with readProperty, so callers convert the value to any other type.
 */
package TelvoVel.auto;

import org.apache.cayenne.CayenneDataObject;

public class _Profile extends CayenneDataObject {

	public static final String SETTING_NAME_PROPERTY = "settingName";
	public static final String VALUE_PROPERTY = "value";

	public static final String ID_PK_COLUMN = "ID";

	public void setSettingName(String settingName) {
		writeProperty(SETTING_NAME_PROPERTY, settingName);
	}
	public String getSettingName() {
		return (String)readProperty(SETTING_NAME_PROPERTY);
	}

	public void setValue(String value) {
		writeProperty(VALUE_PROPERTY, value);
	}
	public String getValue() {
		return (String)readProperty(VALUE_PROPERTY);
	}

}
