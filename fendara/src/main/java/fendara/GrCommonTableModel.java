package fendara;

import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

// M - in MVC
public abstract class GrCommonTableModel extends DefaultTableModel {
  protected String[] tableColumnNames = null;
  protected boolean[] tableEditableColumns = null;
  protected Vector rows = null; // the data model
  protected List records = null; // the user objects, one per row

  // add the given user data object as a row of the table, both in the data model
  // and the table model.
  public void addRow(Object userObject) {
    // records is updated before super.addRow fires its event, so listeners such as GrListModel
    // already find the new object. records and the table rows must stay index for index in step.
    records.add(userObject);
    super.addRow(loadFields(userObject));
    MainFrame.getController().saveAction.setEnabled(true);
  }

  // remove a given row from the table's data model, both internal vector and this table's
  // model.
  public void removeRow(int row) {
    // The record goes first for the same reason: when the delete event fires, records and the row
    // count already agree.
    records.remove(row);
    super.removeRow(row);
    MainFrame.getController().saveAction.setEnabled(true);
  }

  // update a specified row in the table, both in the model's internal Vector of data,
  // and for the underlying table
  public void updateRow(int row) {
    // Writes straight into rows, so no table event is raised until the fire call below.
    rows.set(row,loadFields(records.get(row)));
    fireTableRowsUpdated(row,row);
  }

  // update every row of the table
  public void updateRows() {
    for (int row=0; row<getRowCount(); row++)
      updateRow(row);
  }

  public Object getUserObject(int row) {
    return records.get(row);
  }
  
  public String getObjectTitle(int row) {
    return getUserObject(row).toString();
  }
  
  public Date getUpdateDate(int row) {
    return GrModelServices.getUpdateDate(getUserObject(row));
  }
  
  public String getToolTip(int column) {
    return tableColumnNames[column];
  }

  public int getRow(Object obj) {
    // Matches by equals and returns -1 when obj is not among the records.
    return records.indexOf(obj);
  }

  public boolean isCellEditable(int row, int column) {
    // Editability depends only on the column; every row shares tableEditableColumns.
    return tableEditableColumns[column];
  }

  // implemented by each subclass with a list of data elements which go in the row
  // for a given object
  abstract Vector loadFields(Object userObject);

  // return a combo box model backed by the records
  public GrListModel getComboBoxModel() {
    return new GrListModel();
  }
  
  // element 0 is an empty (null) entry, the records follow it
  public class GrListModel extends AbstractListModel implements ComboBoxModel {
    protected Object selected = null;
    
    public GrListModel() {
      addTableModelListener(new TableModelListener() {
        public void tableChanged(TableModelEvent e) {
          fireContentsChanged(this, 0, getRowCount()+1);
        }
      });
    }
    
    public int getSize() {
      // The extra slot is the null entry at index 0, e.g. 3 rows give size 4 with indexes 0 to 3.
      return getRowCount()+1;
    }
    
    public Object getElementAt(int index) {
      // Combo index i maps to record i-1, so index 1 is row 0.
      return (index == 0 ? null : records.get(index-1));
    }
    
    public void setSelectedItem(Object anItem) {
      selected = anItem;
      // notify listeners that the whole list may have changed
      fireContentsChanged(this, 0, getRowCount()+1);
    }
    
    public Object getSelectedItem() {
      return selected;
    }
    
    public int getSelectedRow() {
      if (selected == null)
        return -1;
      else
        // search the selected object - return the position of its row
        for (int i=0; i<records.size(); i++) {
          // The result is a row index into records, one less than the combo index, and the first
          // equal record wins.
          if (records.get(i).equals(selected))
            return i;
        }
      return -1;
    }
  }

}
