/*
 * Lets the user filter one table column by a case-insensitive regular expression that must occur
 * somewhere in each value's text. The result is recorded in a map shared with the caller, keyed by
 * the column index as a Long. The constructor fills the text field from an existing
 * GrPatternFilter for that column. Apply compiles the text and stores a filter, or removes the
 * entry when the text is empty; Reset to Default removes the entry and Cancel leaves it. The
 * nested GrPatternFilter keeps the compiled Pattern in the inherited pattern property and tests
 * each value with find.
 */
package fendara;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXTable;

/**
 * Dialog for entering a pattern (regular expression) which the text of the
 * column values must contain, ignoring case
 * 
 */

public class GrPatternFilterDialog extends JDialog {
	
	/**
	 * The caller's map, changed in place. An entry of another filter type under this column's Long
	 * key is replaced by Apply.
	 */
	protected LinkedHashMap map;
	
	/**
	 * Model column index. It names the column in the title and, widened to long, is the key of
	 * this dialog's map entry.
	 */
	protected int column;
		
	/** Creates new form GrPatternFilterDialog */
	public GrPatternFilterDialog(LinkedHashMap map, int column, JXTable t) {
		this.map = map;
		this.column = column;
		setModal(true);
		initComponents();
		// The column name is appended to the label text set in initComponents, so initComponents
		// must run first.
		titleField.setText(titleField.getText() + " " + t.getModel().getColumnName(column));
		// Looked up with a Long key to match the keys stored by applyHandler; an Integer key would
		// never find them.
		Object filter = map.get((long)column);
		// Only a GrPatternFilter fills the field, and it gets the pattern's source text without
		// its flags.
		if (filter instanceof GrPatternFilter)
			patternField.setText(((GrPatternFilter) filter).getPattern().pattern());
		GrUtilities.augmentDialog(this, patternField, applyButton, cancelButton);
		MainFrame.getController().centerComponent(this);
	}
	
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        titleField = new JLabel();
        patternLabel = new JLabel();
        patternField = new JTextField();
        applyButton = new JButton();
        jButton2 = new JButton();
        cancelButton = new JButton();
        jButton4 = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        titleField.setFont(new Font("Tahoma", 1, 14));
        titleField.setHorizontalAlignment(SwingConstants.CENTER);
        titleField.setText("Pattern Filter for ");

        patternLabel.setText("Contains:");
        patternField.setToolTipText("Text or regular expression, ignoring case");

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
                .addContainerGap()
                .addComponent(patternLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(patternField, GroupLayout.DEFAULT_SIZE, 370, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(titleField)
                .addGap(22, 22, 22)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(patternLabel)
                    .addComponent(patternField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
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
		// Only clears the text. Apply then removes the entry, since an empty pattern means no
		// filter.
		patternField.setText("");
	}

	private void cancelHandler(ActionEvent evt) {
		dispose();
	}

	private void resetHandler(ActionEvent evt) {
		// Drops this column's entry regardless of the text typed.
		map.remove((long)column);
		dispose();
	}

	private void applyHandler(ActionEvent evt) {
		try {
			String pattern = patternField.getText();
			// The text is not trimmed, so a single space is a valid pattern that keeps only values
			// containing a space.
			if (pattern.length() == 0) {
				map.remove((long)column);
			} else {
				// CASE_INSENSITIVE folds only US-ASCII letters unless UNICODE_CASE is also given.
				// So "smi" finds "Smith", but non-ASCII letters must match in case.
				map.put((long)column, new GrPatternFilter(Pattern.compile(pattern, Pattern.CASE_INSENSITIVE), column));
			}
			dispose();
		} catch (PatternSyntaxException e) {
			// Invalid syntax, for example an unclosed "(", shows a message naming the pattern. The
			// dialog stays open and the map is unchanged.
			Main.showErrorMessage(e.getDescription() + " in \"" + e.getPattern() + '"', "Invalid Pattern");
		} catch (Exception e) {
			// Any other failure is reported and also keeps the dialog open; the map is changed
			// only if the put before dispose has already run.
			Main.showException("Pattern Filter - Exception ", e);
		}
	}

	/**
	 * Accepts the rows whose column value, as text, contains the pattern
	 */
	static class GrPatternFilter extends GrFilter {

		GrPatternFilter(Pattern pattern, int column) {
			super(column);
			// The compiled Pattern is stored in the inherited pattern property, which filterValue
			// and cloneFilter read back.
			setPattern(pattern);
		}

		@Override
		public GrFilter cloneFilter(int col) {
			// The clone shares the same compiled Pattern object.
			return new GrPatternFilter(pattern, col);
		}

		@Override
		boolean filterValue(Object value) {
			// find looks for a match anywhere in the text, so "ann" accepts "Joanna". A null value
			// is tested as empty text and passes only for patterns that can match nothing, such as
			// "x*".
			return pattern.matcher((value == null) ? "" : value.toString()).find();
		}
	}

    private JButton applyButton;
    private JButton cancelButton;
    private JButton jButton2;
    private JButton jButton4;
    private JLabel patternLabel;
    private JTextField patternField;
    private JLabel titleField;
}
