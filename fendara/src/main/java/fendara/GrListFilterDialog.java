/*
 * Modal dialog that lists the sorted distinct values of one table column and preselects the values
 * of that column's current list filter. Apply stores a new GrListFilter in the shared map, keyed
 * by the column number as a Long, or removes the entry when nothing is selected. Reset removes the
 * entry, and Cancel closes the dialog with no change.
 */
package fendara;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;

/**
 * Dialog for selecting the list
 * 
 */

public class GrListFilterDialog extends JDialog {
	
	protected Vector list =  null;
	
	/**
	 * Keys are the column number boxed as Long, which is why every access casts with (long); an
	 * Integer key would not match.
	 */
	protected LinkedHashMap map;
	
	protected int column;
		
	/** Creates new form GrListFilterDialog */
	public GrListFilterDialog(LinkedHashMap map, int column, JXTable t) {
		TableModel model = t.getModel();
		this.map = map;
		this.column = column;
		setModal(true);
		initComponents();
		titleField.setText(titleField.getText() + " " + model.getColumnName(column));
		// The TreeSet drops duplicates and sorts the values, with null shown as the empty string;
		// list positions therefore follow its order.
		TreeSet values = new TreeSet();
		for (int i = 0; i < model.getRowCount(); i++) {
			Object obj = model.getValueAt(i, column);
			values.add((obj == null) ? "" : obj.toString());
		}
		listField.setListData(values.toArray());
		listField.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// An entry stored for this column must be a GrListFilter, or the cast throws.
		GrListFilter listFilter = (GrListFilter) map.get((long)column);
		ListSelectionModel selectionModel = listField.getSelectionModel();
		if (listFilter != null) {
			Vector selection = listFilter.getList();
			for (Object o : selection) {
				// Stored values that no longer occur in the table are skipped.
				if (values.contains(o)) {
					// A value's position is the count of smaller values; for example, in the
					// values a, b and c, the value c is at position 2.
					int index = values.headSet(o).size();
					selectionModel.addSelectionInterval(index, index);
				}
			}
		}
		GrUtilities.augmentDialog(this, null, applyButton, cancelButton);
		MainFrame.getController().centerComponent(this);
	}
	
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        titleField = new JLabel();
        jScrollPane1 = new JScrollPane();
        listField = new JList();
        applyButton = new JButton();
        jButton2 = new JButton();
        cancelButton = new JButton();
        jButton4 = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // Style 1 is bold.
        titleField.setFont(new Font("Tahoma", 1, 14));
        titleField.setHorizontalAlignment(SwingConstants.CENTER);
        titleField.setText("List Filter for ");

        jScrollPane1.setViewportView(listField);

        applyButton.setText("Apply");
        applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                applyHandler(evt);
            }
        });

        jButton2.setText("Reset to Default");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                resetHandler(evt);
            }
        });

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelHandler(evt);
            }
        });

        jButton4.setText("Clear");
        jButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                clearHandler(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(57, 57, 57)
                        .addComponent(titleField, GroupLayout.PREFERRED_SIZE, 279, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(96, 96, 96)
                        .addComponent(applyButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton4)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton2)
                        .addGap(6, 6, 6)
                        .addComponent(cancelButton)))
                .addGap(55, 55, 55))
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 441, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(titleField)
                .addGap(22, 22, 22)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 191, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 25, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButton4)
                    .addComponent(jButton2)
                    .addComponent(applyButton)
                    .addComponent(cancelButton))
                .addContainerGap())
        );

        pack();
    }

	/**
	 * Only clears the selection; a later Apply then removes the filter.
	 */
	private void clearHandler(ActionEvent evt) {
		listField.clearSelection();
	}

	private void cancelHandler(ActionEvent evt) {
		dispose();
	}

	/**
	 * Removes the column's filter whatever is selected.
	 */
	private void resetHandler(ActionEvent evt) {
		map.remove((long)column);
		dispose();
	}

	private void applyHandler(ActionEvent evt) {
		try {
			if (listField.isSelectionEmpty()) {
				map.remove((long)column);
			} else {				
				// The selected strings, in list order, become the filter's list.
				map.put((long)column, new GrListFilter(new Vector(Arrays.asList(listField.getSelectedValues())), column));
			}
			dispose();
		} catch (Exception e) {
			// On an error the dialog stays open.
			Main.showException("Number Filter - Exception ", e);
		}
	}

    private JButton applyButton;
    private JButton cancelButton;
    private JButton jButton2;
    private JButton jButton4;
    private JScrollPane jScrollPane1;
    private JList listField;
    private JLabel titleField;
}
