package fendara;

import TelvoVel.Tag;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Defines a modal dialog for selecting values either from all values or by
 * tag. The left side holds the "All Values" / "By Tag" radio buttons and the
 * tag tree; the right side shows the selection panel matching the chosen
 * mode.
 * 
 */
public class GrTagSelectionDialog extends GrDialog {
	protected TagModel tagModel;
	protected JRadioButton allButton;
	protected JRadioButton byTagButton;
	protected JScrollPane tagScrollPane;
	protected JTree tagTree;
	protected SelectionPanel selectionPanel;
	protected SelectionSlavePanel slavePanel;
	protected JPanel rightPanel;

	protected Boolean multipleSelection;

	/**
	 * The object selected in the single selection case, or <code>null</code>
	 * if nothing was selected.
	 */
	protected static Object selectedObject = null;

	/**
	 * Set to <code>true</code> by the {@link #okHandler()} method when no
	 * object was selected in the single selection case.
	 */
	protected static Boolean emptySelection = false;

	/**
	 * The list with the selected objects for the multiple selection case.
	 */
	protected static List selectedObjects = null;

	/**
	 * Constructs a tag selection dialog supporting single or multiple
	 * selection, depending on the given <code>multipleSelection</code> flag.
	 */
	public GrTagSelectionDialog(Boolean multipleSelection) {
		// selectionPanel and slavePanel stay null here. They must be set before any button, tree
		// or OK handler runs, since all of them use both panels.
		this.tagModel = TagModel.getModel();
		this.allButton = new JRadioButton("All Values");
		this.byTagButton = new JRadioButton("By Tag");
		this.tagScrollPane = new JScrollPane();
		this.tagTree = new JTree();
		this.rightPanel = new JPanel();
		selectionPanel = null;
		slavePanel = null;

		this.multipleSelection = multipleSelection;
		// The results are static so they can be read after the dialog is disposed. Each new dialog
		// resets them, so only the latest dialog's result is available.
		selectedObject = null;
		selectedObjects = new ArrayList<Object>();
		emptySelection = false;

		// Being modal, setVisible blocks until the dialog closes, so callers can read the static
		// results right after it returns.
		setModal(true);
		setResizable(false);
		initDialog();
	}

	/**
	 * Returns the currently selected object.
	 */
	public static Object getSelectedObject() {
		return selectedObject;
	}

	/**
	 * Returns the list of selected objects for the multiple selection case.
	 */
	public static List getSelectedObjects() {
		return selectedObjects;
	}

	/**
	 * Returns <code>true</code> if no object was selected in the single
	 * selection case.
	 */
	public static Boolean isEmptySelection() {
		return emptySelection;
	}

	protected void initDialog() {
		JPanel detailsPanel = new JPanel();

		// Create left panel
		Box leftPanel = new Box(BoxLayout.Y_AXIS);

		// Radio buttons panel
		ButtonGroup group = new ButtonGroup();
		group.add(allButton);
		allButton.setSelected(true);
		allButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The panels are swapped only if the other one is showing, so repeated clicks do
				// nothing. validate re-lays out the panel after the change.
				if (rightPanel.isAncestorOf(slavePanel)) {
					rightPanel.remove(slavePanel);
					rightPanel.add(selectionPanel);
					rightPanel.validate();
					selectionPanel.requestFocusInWindow();
				}
				tagTree.setEnabled(false);
			}
		});
		allButton.setFocusable(false);
		leftPanel.add(allButton);
		group.add(byTagButton);
		byTagButton.setSelected(false);
		// "By Tag" cannot be chosen when the tag model has no rows.
		if (tagModel.getRowCount() < 1) {
			byTagButton.setEnabled(false);
		}
		byTagButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (rightPanel.isAncestorOf(selectionPanel)) {
					rightPanel.remove(selectionPanel);
					rightPanel.add(slavePanel);
					rightPanel.validate();
				}
				tagTree.setEnabled(true);
				// With no tag selected, the slave panel is shown for a null tag.
				if (tagTree.getSelectionCount() == 0)
					slavePanel.update((Tag) null);
				tagTree.requestFocusInWindow();
			}
		});
		byTagButton.setFocusable(false);
		leftPanel.add(byTagButton);

		// Tag tree
		tagTree.setModel(tagModel);
		tagTree.setRootVisible(false);

		// Tree scroller
		tagScrollPane.setViewportView(tagTree);
		tagTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				TreePath path = tagTree.getSelectionPath();
				if (path != null) {
					GrTreeTableNode node = (GrTreeTableNode) path
							.getLastPathComponent();
					slavePanel.update((Tag) node.getUserObject());
				} else
					slavePanel.update((Tag) null);
			}
		});
		// The tree stays disabled until "By Tag" is chosen.
		tagTree.setEnabled(false);
		leftPanel.add(tagScrollPane);
		leftPanel.setPreferredSize(new Dimension(250, 400));
		detailsPanel.add(leftPanel);
		detailsPanel.add(rightPanel);
		add(detailsPanel, BorderLayout.CENTER);

		// Bottom panel
		JButton clearButton = new JButton("Clear");
		clearButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Clears both panels, whichever mode is active.
				selectionPanel.clearSelection();
				slavePanel.clearSelection();
			}
		});
		bottomPanel.add(clearButton);
	}

	// Handles OK button pressed
	protected void okHandler() {
		try {
			// The active radio button decides which panel's selection is read.
			SelectionPanel currentPanel = allButton.isSelected() ? selectionPanel
					: slavePanel;
			if (multipleSelection) {
				// In multiple mode this call is made only for its effect; nothing is assigned
				// here.
				currentPanel.getSelectedObjects();
			} else {
				selectedObject = currentPanel.getSelectedObject();
				// Only an OK with nothing selected sets this flag. A dialog closed without OK also
				// leaves selectedObject null, and this flag tells the two apart.
				if (selectedObject == null)
					emptySelection = true;
			}
			// If an exception is thrown the dialog is not disposed and stays open.
			dispose();
		} catch (Exception e) {
			Main.showException("Error obtaining selected values", e);
		}
	}

	protected abstract class SelectionPanel extends JScrollPane {
		public abstract Object getSelectedObject();

		public abstract void getSelectedObjects();

		public abstract void clearSelection();

	}

	protected abstract class SelectionSlavePanel extends SelectionPanel {
		public abstract void update(Tag t);

	}
}
