/*
 * Table model that shows a Vector of arbitrary objects, one row per object and one column per
 * property name, reading each cell by calling "get" plus the name and writing by calling "set"
 * plus the name through reflection. records holds the objects and rows holds the value vectors
 * built from them, and the two stay aligned by index. The column count follows propertyNames, not
 * the display names.
 */
package fendara;

import TelvoVel.GrException;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

@SuppressWarnings("serial")
//=========================================================================================================================================
public class GrVectorTableModel extends GrCommonTableModel
{
	protected String[] propertyNames = null;
	protected Vector columnNameVector = null;

	//-----------------------------------------------------------------------------------------------------------------------------------------
	public GrVectorTableModel(String[] columnNames, boolean[] editableColumns, String[] propertyNames, Vector vector)
	{
		tableColumnNames = columnNames;
		tableEditableColumns = editableColumns;
		this.propertyNames = propertyNames;
		columnNameVector = new Vector<String>(Arrays.asList(columnNames));
		// Rows must be loaded before they are handed to the base table data below.
		loadRows(vector);
		setDataVector(rows, columnNameVector);
	}

	//-----------------------------------------------------------------------------------------------------------------------------------------
	public int getColumnCount()
	{
		return propertyNames.length;
	}

	//-----------------------------------------------------------------------------------------------------------------------------------------
	public Class getColumnClass(int column)
	{
		if (getRowCount() == 0)
			return super.getColumnClass(column);

		try
		{
			// The type comes from the first record's getter, e.g. property "Name" with getName
			// returning String makes the whole column String; a missing getter gives null.
			Object obj = records.get(0);
			String method = "get" + propertyNames[column];
			Method m = obj.getClass().getMethod(method);
			return m.getReturnType();
		}
		catch (Exception e)
		{
			return null;
		}
	}

	//-----------------------------------------------------------------------------------------------------------------------------------------
	public void setValueAt(Object value, int row, int column)
	{
		try
		{
			Object obj = records.get(row);
			String method = "set" + propertyNames[column];
			// A null value has no class to look up a parameter type, so the first method with the
			// setter's name is invoked.
			if (value == null)
			{
				for (Method m : obj.getClass().getMethods())
				{
					if (m.getName().equals(method))
					{
						m.invoke(obj, value);
						break;
					}
				}
			}
			else
			{
				// The lookup matches the value's exact runtime class, e.g. an Integer value finds
				// setX(Integer) but not setX(int), and a miss is shown as an error.
				obj.getClass().getMethod(method, value.getClass()).invoke(obj, value);
			}
			// Reached only after the object accepted the value, so on failure the displayed cell
			// keeps its old value.
			super.setValueAt(value, row, column);
			MainFrame.getController().saveAction.setEnabled(true);
		}
		catch (Exception e)
		{
			Main.showException("Error saving the value", e);
		}
	}

	//-----------------------------------------------------------------------------------------------------------------------------------------
	public Vector getVector()
	{
		// Returns a new Vector, so adding or removing elements in it leaves the model's list
		// untouched.
		return records == null ? null : new Vector<Object>(records);
	}

	//-----------------------------------------------------------------------------------------------------------------------------------------
	public void loadRows(Vector vector)
	{
		// A null vector empties the records, while a given vector is kept by reference, not
		// copied.
		if (vector == null)
		{
			if (records == null)
				records = new ArrayList<>();
			else
				records.clear();
		}
		else
		{
			records = vector;
		}

		if (rows == null)
			rows = new Vector<>();
		else
			rows.clear();

		if (vector != null)
		{
			// One value vector per object, in the vector's order, so row i shows records element
			// i.
			for (Object o : vector)
				rows.add(loadFields(o));
		}

		fireTableDataChanged();
	}

	//-----------------------------------------------------------------------------------------------------------------------------------------
	protected Vector loadFields(Object o)
	{
		Vector fields = new Vector();
		Class cl = o.getClass();

		for (String s : propertyNames)
		{
			Object value;
			try
			{
				// Any failing getter aborts the whole load with a message naming the property,
				// e.g. "Error getting value for Name".
				value = cl.getMethod("get" + s).invoke(o);
			}
			catch (Exception e)
			{
				throw new GrException("Error getting value for " + s, e);
			}
			fields.add(value);
		}
		return fields;
	}

};
