/*
 * A compact activity picker: a read-only text field shows the chosen activity's full path, a "<<"
 * button opens a tree selection dialog to choose one, and a ">>" button opens the details dialog
 * for the current activity. Both handlers and external callers go through setActivity, which
 * updates the text, the details button's enabled state and the registered listener together.
 */
package fendara;

import TelvoVel.Activity;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.tree.TreePath;

public class ActivityComboBox extends JPanel {
	protected Activity activity = null;
	protected ActivityModel activityModel = ActivityModel.getModel();
	protected JFormattedTextField activityText = new JFormattedTextField();
	protected JButton activitySelectButton = new JButton("<<");
	protected JButton activityDetailsButton = new JButton(">>");
	/**
	 * Only one listener is kept; a later addActionListener call replaces the earlier one.
	 */
	protected ActionListener listener = null;

	public ActivityComboBox(int width) {
		// The field's natural height is reused for both buttons so the row lines up.
		int height = activityText.getPreferredSize().height;
		((FlowLayout)getLayout()).setHgap(0);
		((FlowLayout)getLayout()).setVgap(0);
		activityText.setEditable(false);
		activityText.setPreferredSize(new Dimension(width,height));
		add(activityText);
		activitySelectButton.setToolTipText("Select Activity");
		activitySelectButton.setPreferredSize(new Dimension(20,height));
		activitySelectButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				activitySelectHandler();
			}
		});
		add(activitySelectButton);
		// An empty panel acts as a spacer between the select and details buttons.
		add(new JPanel());
		activityDetailsButton.setToolTipText("View Activity Details");
		activityDetailsButton.setPreferredSize(new Dimension(activityDetailsButton.getPreferredSize().width,height));
		activityDetailsButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				activityDetailsHandler();
			}
		});
		// Starts disabled because there is no activity yet whose details could be shown.
		activityDetailsButton.setEnabled(false);
		add(activityDetailsButton);
	}

	public void setActivity(Activity a) {
		activity = a;
		// A null activity clears the field; otherwise the model's node for the activity supplies
		// the displayed path.
		activityText.setValue((a == null)?null:activityModel.findNode(activity).getFullPath());
		activityDetailsButton.setEnabled(a != null);
		if (listener != null) // if it exists, activate it
			listener.actionPerformed(null);
	}

	public Activity getActivity() {
		return activity;
	}
	
	public void addActionListener(ActionListener l) {
		listener = l;
	}

	protected void activitySelectHandler() {
		try {
			new GrTreeSelectionDialog(activityModel,"Select Activity").setVisible(true);
			// The chosen path is read from the dialog class after setVisible returns; a null path
			// leaves the current activity untouched.
			TreePath path = GrTreeSelectionDialog.getPath();
			if (path != null) {
				Object o = ((GrTreeTableNode)path.getLastPathComponent()).getUserObject();
				// Choosing a node that is not an Activity clears the selection instead of keeping
				// the old one.
				setActivity((o instanceof Activity)?(Activity)o:null);
			}
		}
		catch(Exception e) {
			// Failures are shown to the user rather than thrown out of the button handler.
			Main.showException("Error selecting activity",e);
		}
	}

	protected void activityDetailsHandler() {
		try {
			new ActivityDetailsDialog(activityModel.findNode(activity)).setVisible(true);
		}
		catch(Exception e) {
			Main.showException("Error viewing activity details",e);
		}
	}
}
