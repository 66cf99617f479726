/*
 * Lets the user set an inclusive numeric range filter on one table column and records it in a map
 * shared with the caller, keyed by the column index boxed as a Long. The constructor reads any
 * existing GrNumberFilter from that map to fill the From and To fields. Apply puts or removes the
 * entry, Reset to Default removes it, and Cancel leaves it alone; each then closes the dialog,
 * though a failed Apply keeps it open. The nested GrNumberFilter compares column values with its
 * limits as BigDecimal, so integer, floating point and decimal values compare by numeric value.
 */
package fendara;

import TelvoVel.GrDuration;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.LinkedHashMap;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXTable;

/**
 * Dialog for entering the range of the number values
 * 
 */

public class GrNumberFilterDialog extends JDialog {
	
	/**
	 * Owned by the caller and changed in place. Keys are Long column indices and values are
	 * filters; an entry of another filter type under this column's key is replaced by Apply.
	 */
	protected LinkedHashMap map;
	
	/**
	 * Model column index. It names the column in the title and, widened to long, is the key of
	 * this dialog's map entry.
	 */
	protected int column;
		
	/** Creates new form GrNumberFilterDialog */
	public GrNumberFilterDialog(LinkedHashMap map, int column, JXTable t) {
		// Both fields use the default locale's NumberFormat, so the decimal and grouping
		// separators follow that locale.
		this(map, column, t, "Number Filter for ",
				new GrFormattedTextField(100, NumberFormat.getInstance()),
				new GrFormattedTextField(100, NumberFormat.getInstance()));
	}
	
	/**
	 * Creates the form with the given title and range fields
	 */
	protected GrNumberFilterDialog(LinkedHashMap map, int column, JXTable t, String title,
			JFormattedTextField fromField, JFormattedTextField toField) {
		this.map = map;
		this.column = column;
		// The fields are assigned before initComponents because the layout built there places
		// fromField and toField.
		this.fromField = fromField;
		this.toField = toField;
		setModal(true);
		initComponents();
		titleField.setText(title + t.getModel().getColumnName(column));
		// Both fields start empty and are filled only when the existing entry for this column is a
		// GrNumberFilter. Any other filter type leaves them blank.
		fromField.setValue(null);
		toField.setValue(null);
		// The key must be a Long. An Integer key from autoboxing column would never equal the Long
		// keys stored by applyHandler.
		Object filter = map.get((long)column);
		if (filter instanceof GrNumberFilter) {
			fromField.setValue(((GrNumberFilter) filter).getFrom());
			toField.setValue(((GrNumberFilter) filter).getTo());
		}
		GrUtilities.augmentDialog(this, fromField, applyButton, cancelButton);
		MainFrame.getController().centerComponent(this);
	}
	
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        titleField = new JLabel();
        fromLabel = new JLabel();
        toLabel = new JLabel();
        applyButton = new JButton();
        jButton2 = new JButton();
        cancelButton = new JButton();
        jButton4 = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        titleField.setFont(new Font("Tahoma", 1, 14));
        titleField.setHorizontalAlignment(SwingConstants.CENTER);

        fromLabel.setText("From:");
        toLabel.setText("To:");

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
		// Only empties the fields; the map is untouched until Apply, which then removes the entry
		// because both limits are null.
		fromField.setValue(null);
		toField.setValue(null);
	}

	private void cancelHandler(ActionEvent evt) {
		dispose();
	}

	private void resetHandler(ActionEvent evt) {
		// Removes this column's entry whatever the fields hold.
		map.remove((long)column);
		dispose();
	}

	private void applyHandler(ActionEvent evt) {
		try {
			// Both limits are parsed before the map is touched, so an invalid To value leaves the
			// entry unchanged even when From is valid.
			Number from = getNumber(fromField);
			Number to = getNumber(toField);
			// Two empty fields mean no range, so the entry is dropped instead of storing a filter
			// with two open ends.
			if (from == null && to == null) {
				map.remove((long)column);
			} else {
				map.put((long)column, new GrNumberFilter(from, to, column));
			}
			dispose();
		} catch (Exception e) {
			// A ParseException from commitEdit ends up here. The dialog stays open so the user can
			// correct the text.
			Main.showException("Number Filter - Exception ", e);
		}
	}

	/**
	 * Returns the number of the field, or null when the field is empty
	 */
	private Number getNumber(JFormattedTextField field) throws java.text.ParseException {
		// Blank or whitespace-only text counts as no limit; only non-blank text is parsed.
		if (field.getText().trim().length() == 0)
			return null;
		// commitEdit parses the text through the field's formatter and throws ParseException if it
		// cannot. This makes getValue reflect the typed text instead of an earlier value.
		field.commitEdit();
		return (Number) field.getValue();
	}

	/**
	 * Accepts the rows whose column value is a number within the range;
	 * a null limit leaves the range open
	 */
	static class GrNumberFilter extends GrFilter {
		
		/**
		 * Either limit may be null for an open end; both limits are inclusive.
		 */
		protected Number from;
		protected Number to;

		GrNumberFilter(Number from, Number to, int column) {
			super(column);
			this.from = from;
			this.to = to;
		}

		Number getFrom() {
			return from;
		}

		Number getTo() {
			return to;
		}

		@Override
		public GrFilter cloneFilter(int col) {
			// Keeps the same limits on the new column; the two filters share the same Number
			// objects.
			return new GrNumberFilter(from, to, col);
		}

		@Override
		boolean filterValue(Object value) {
			if (value instanceof GrDuration) // duration columns compare their minutes
				value = ((GrDuration) value).getDuration();
			// Null and non-numeric values never pass, even when both limits are null.
			if (!(value instanceof Number))
				return false;
			BigDecimal v = toDecimal((Number) value);
			// Example: with from 10, to null and a Double value 12.5, comparing BigDecimal 10 with
			// 12.5 gives a negative result, so the row passes, while 9.99 would fail. A value
			// equal to either limit passes.
			return (from == null || toDecimal(from).compareTo(v) <= 0)
					&& (to == null || toDecimal(to).compareTo(v) >= 0);
		}

		protected BigDecimal toDecimal(Number n) {
			// Going through toString avoids the binary expansion that new BigDecimal(double) would
			// give. So a Double 0.1 becomes exactly 0.1 and compares equal to a BigDecimal 0.1
			// limit.
			return (n instanceof BigDecimal) ? (BigDecimal) n : new BigDecimal(n.toString());
		}
	}

    private JButton applyButton;
    private JButton cancelButton;
    private JButton jButton2;
    private JButton jButton4;
    private JLabel fromLabel;
    private JLabel toLabel;
    private JFormattedTextField fromField;
    private JFormattedTextField toField;
    private JLabel titleField;
}
