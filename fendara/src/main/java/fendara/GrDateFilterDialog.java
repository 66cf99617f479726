/*
 * Modal dialog that edits the date-range filter of one table column, stored in a map shared with
 * the caller under the column index as a Long key. The constructor fills the two date pickers from
 * any GrDateFilter already stored for the column. Apply widens the chosen dates to whole days and
 * stores a new GrDateFilter, or removes the entry when both pickers are empty. Reset to Default
 * removes the entry, Clear only empties the pickers, and Cancel or closing the window leaves the
 * map unchanged. Every action except Clear disposes the dialog.
 */
package fendara;

import TelvoVel.GrHelper;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.LinkedHashMap;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.JXTable;

/**
 * Dialog for entering the range of the dates; the range includes the whole
 * day of both limits
 * 
 */

public class GrDateFilterDialog extends JDialog {
	
	/**
	 * Filters of the table's columns, keyed by the column index boxed as Long; values of other
	 * types are left alone when the dialog opens.
	 */
	protected LinkedHashMap map;
	
	/**
	 * Model column index, used both for the title and as the map key.
	 */
	protected int column;
		
	/** Creates new form GrDateFilterDialog */
	public GrDateFilterDialog(LinkedHashMap map, int column, JXTable t) {
		this.map = map;
		this.column = column;
		setModal(true);
		initComponents();
		// Appends the column's name to the "Date Filter for " text that initComponents sets, so
		// initComponents must run first.
		titleField.setText(titleField.getText() + " " + t.getModel().getColumnName(column));
		// The cast to long boxes the key as a Long, so an entry stored under an Integer key would
		// not be found.
		Object filter = map.get((long)column);
		// With no entry, or an entry of another filter type, both pickers start empty.
		if (filter instanceof GrDateFilter) {
			fromField.setDate(((GrDateFilter) filter).getDate1());
			toField.setDate(((GrDateFilter) filter).getDate2());
		}
		// Apply becomes the default button and Cancel the cancel button; no focus root is given.
		GrUtilities.augmentDialog(this, null, applyButton, cancelButton);
		MainFrame.getController().centerComponent(this);
	}
	
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        titleField = new JLabel();
        fromLabel = new JLabel();
        fromField = new JXDatePicker();
        toLabel = new JLabel();
        toField = new JXDatePicker();
        applyButton = new JButton();
        jButton2 = new JButton();
        cancelButton = new JButton();
        jButton4 = new JButton();

        // Closing the window only disposes it, which leaves the map unchanged, as Cancel does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        titleField.setFont(new Font("Tahoma", 1, 14));
        titleField.setHorizontalAlignment(SwingConstants.CENTER);
        titleField.setText("Date Filter for ");

        fromLabel.setText("From:");
        toLabel.setText("To:");

        applyButton.setText("Apply");
        applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                applyHandler(evt);
            }
        });

        // jButton2 is Reset to Default, and jButton4 below is Clear.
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
            .addGroup(layout.createSequentialGroup()
                .addGap(96, 96, 96)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(fromLabel)
                    .addComponent(toLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(fromField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(toField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(titleField)
                .addGap(22, 22, 22)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(fromLabel)
                    .addComponent(fromField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(toLabel)
                    .addComponent(toField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(25, 25, 25)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButton4)
                    .addComponent(jButton2)
                    .addComponent(applyButton)
                    .addComponent(cancelButton))
                .addContainerGap())
        );

        pack();
    }

	private void clearHandler(ActionEvent evt) {
		// Only the pickers change; the map is updated when Apply is pressed, which with both
		// pickers empty removes the filter.
		fromField.setDate(null);
		toField.setDate(null);
	}

	private void cancelHandler(ActionEvent evt) {
		dispose();
	}

	private void resetHandler(ActionEvent evt) {
		// Removes the column's filter at once, under the same Long key, whatever the pickers hold.
		map.remove((long)column);
		dispose();
	}

	private void applyHandler(ActionEvent evt) {
		try {
			Date from = fromField.getDate();
			Date to = toField.getDate();
			// Both limits empty means no filter, so the entry is removed rather than stored with
			// two nulls.
			if (from == null && to == null) {
				map.remove((long)column);
			} else {
				// the column values carry times: take the whole days
				if (from != null)
					from = GrHelper.getDayStart(from);
				if (to != null)
					to = new Date(GrHelper.getNextDayStart(to).getTime() - 1);
				// Replaces any earlier filter for the column.
				map.put((long)column, new GrDateFilter(from, to, column));
			}
			dispose();
		} catch (Exception e) {
			Main.showException("Date Filter - Exception ", e);
		}
	}

    private JButton applyButton;
    private JButton cancelButton;
    private JButton jButton2;
    private JButton jButton4;
    private JLabel fromLabel;
    private JLabel toLabel;
    private JXDatePicker fromField;
    private JXDatePicker toField;
    private JLabel titleField;
}
