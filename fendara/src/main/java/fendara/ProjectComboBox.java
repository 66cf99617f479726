/*
 * A compact project picker: a read-only text field shows the chosen project's full path, a "<<"
 * button chooses one from the project tree, and a ">>" button opens its details. setProject is the
 * one place the project changes, and it also updates the details button and calls the single
 * registered listener.
 */
package fendara;

import TelvoVel.Project;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.tree.TreePath;

public class ProjectComboBox extends JPanel {
	protected Project project = null;
	protected ProjectModel projectModel = ProjectModel.getModel();
	protected JFormattedTextField projectText = new JFormattedTextField();
	protected JButton projectSelectButton = new JButton("<<");
	protected JButton projectDetailsButton = new JButton(">>");
	protected ActionListener listener = null;

	public ProjectComboBox(int width) {
		// The text field's preferred height is shared by both buttons so the row lines up.
		int height = projectText.getPreferredSize().height;
		((FlowLayout)getLayout()).setHgap(0);
		((FlowLayout)getLayout()).setVgap(0);
		projectText.setEditable(false);
		projectText.setPreferredSize(new Dimension(width,height));
		add(projectText);
		projectSelectButton.setToolTipText("Select Project");
		projectSelectButton.setPreferredSize(new Dimension(20,height));
		projectSelectButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				projectSelectHandler();
			}
		});
		add(projectSelectButton);
		add(new JPanel());
		projectDetailsButton.setToolTipText("View Project Details");
		projectDetailsButton.setPreferredSize(new Dimension(projectDetailsButton.getPreferredSize().width,height));
		projectDetailsButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				projectDetailsHandler();
			}
		});
		// Stays off until setProject receives a project.
		projectDetailsButton.setEnabled(false);
		add(projectDetailsButton);
	}

	public void setProject(Project p) {
		project = p;
		// The path comes from the project's node in ProjectModel, so a non-null project must be
		// found there.
		projectText.setValue((p == null)?null:projectModel.findNode(project).getFullPath());
		projectDetailsButton.setEnabled(p != null);
		// The listener gets a null event, so it must not read its argument.
		if (listener != null) // if it exists, activate it
			listener.actionPerformed(null);
	}

	public Project getProject() {
		return project;
	}
	
	public void addActionListener(ActionListener l) {
		// Only one listener is kept; a second call replaces the first.
		listener = l;
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		projectSelectButton.setEnabled(enabled); // the panel does not pass it on to its buttons
	}

	protected void projectSelectHandler() {
		try {
			new GrTreeSelectionDialog(projectModel,"Select Project").setVisible(true);
			TreePath path = GrTreeSelectionDialog.getPath();
			if (path != null) {
				Object o = ((GrTreeTableNode)path.getLastPathComponent()).getUserObject();
				// A chosen node that does not hold a Project clears the selection.
				setProject((o instanceof Project)?(Project)o:null);
			}
		}
		catch(Exception e) {
			Main.showException("Error selecting project",e);
		}
	}

	protected void projectDetailsHandler() {
		try {
			new ProjectDetailsDialog(projectModel.findNode(project)).setVisible(true);
		}
		catch(Exception e) {
			Main.showException("Error viewing project details",e);
		}
	}
}
