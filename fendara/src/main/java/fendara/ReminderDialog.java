/*
 * Shows the reminders list in a single shared frame, with go to, remove and remove all buttons
 * wired to a ReminderTabController. Closing the window minimises it instead of disposing it, so
 * the frame and its controller stay alive. Each move or resize stores the position and size in
 * GrPreferences, and the constructor reads them back to place the frame, falling back to a default
 * size centred on the main frame.
 */
package fendara;

import java.awt.BorderLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

/**
 * A dialog for the reminders list
 */
public class ReminderDialog extends JFrame {

	/**
	 * The single instance, created lazily by getDialog.
	 */
	protected static ReminderDialog dialog = null;

	protected ReminderTabController controller = new ReminderTabController();
	protected GrToolBar toolBar = new GrToolBar();
	protected GrTable table = new GrTable();
	protected JScrollPane scrollPane = new JScrollPane();

	private ReminderDialog() {
		this.setTitle("Reminders");
		this.toolBar.add(new GrButton(this.controller.goToAction));
		this.toolBar.add(new GrButton(this.controller.removeAction));
		this.toolBar.add(new GrButton(this.controller.removeAllAction));
		this.add(toolBar,BorderLayout.PAGE_START);
		this.scrollPane.setViewportView(table);
		this.add(scrollPane,BorderLayout.CENTER);
		this.controller.registerTable(this.table);
		// The default close action is disabled so that the listener below can minimise the window
		// instead.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				setExtendedState(JFrame.ICONIFIED);
			}
		});
		addComponentListener(new ComponentListener() {
			public void componentResized(ComponentEvent e) {
				saveLocation();
			}
			public void componentMoved(ComponentEvent e) {
				saveLocation();
			}
			public void componentShown(ComponentEvent e) {}
			public void componentHidden(ComponentEvent e) {}
			protected void saveLocation() {
				// getLocationOnScreen throws when the component is not showing, so nothing is
				// saved while the window is hidden.
				if (ReminderDialog.this.isShowing()) {
					GrPreferences.setValue("ReminderDialog.Location.X", Integer.toString(ReminderDialog.this.getLocationOnScreen().x));
					GrPreferences.setValue("ReminderDialog.Location.Y", Integer.toString(ReminderDialog.this.getLocationOnScreen().y));
					GrPreferences.setValue("ReminderDialog.Width", Integer.toString(ReminderDialog.this.getWidth()));
					GrPreferences.setValue("ReminderDialog.Height", Integer.toString(ReminderDialog.this.getHeight()));
				}
			}
		});
		// pack runs first, but the size set just below overrides the packed size in both branches.
		pack();
		// Initialise location
		String locationX = GrPreferences.getValue("ReminderDialog.Location.X");
		// A missing or negative saved X means no usable position, so the frame gets a default 450
		// by 150 size centred on the main frame.
		if (locationX == null || Integer.parseInt(locationX) < 0) {
			setSize(450,150);
			MainFrame.getController().centerComponent(this);
		}else {
			setLocation(Integer.parseInt(locationX), Integer.parseInt(GrPreferences.getValue("ReminderDialog.Location.Y")));
			String width = GrPreferences.getValue("ReminderDialog.Width");
			String height = GrPreferences.getValue("ReminderDialog.Height");
			// Width and height are assumed present whenever X is, since saveLocation always writes
			// all four values together.
			setSize(Integer.valueOf(width).intValue(),Integer.valueOf(height).intValue());
		}
	}

	/**
	 * Creates the frame on the first call and returns the same instance on every later call.
	 */
	public static ReminderDialog getDialog() {
		if (dialog == null)
			dialog = new ReminderDialog();
		return dialog;
	}
}
