/*
 * Adds a leading project to a project through the Dependencies sub-tab and then removes it. Two
 * projects are committed, the project model is reloaded, and the controller is pointed at the
 * master project's node. The add action is queued with invokeLater because it blocks in a modal
 * tree selection dialog. The test thread finds that dialog, selects the leading project and
 * presses OK, then checks the link from both sides before removing it.
 */
package fendara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import TelvoVel.Project;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.apache.cayenne.access.DataContext;
import org.junit.After;
import org.junit.Test;

/** The Dependencies sub-tab of a project: a leading project added through the selection dialog, then removed. */
public class ProjectDependenciesTest {

    @Test(timeout = 60000)
    public void addsAndRemovesALeadingProject() throws Exception {
        DataContext context = TestDatabase.open().getContext();
        final Project master = newProject(context, "Build house");
        final Project lead = newProject(context, "Buy land");
        context.commitChanges();
        // Clearing the cached model makes it load both committed projects.
        ProjectModel.model = null;
        final ProjectModel model = ProjectModel.getModel();

        final ProjectDependenciesTabController[] c = new ProjectDependenciesTabController[1];
        SwingUtilities.invokeAndWait(() -> {
            c[0] = new ProjectDependenciesTabPanel(null).controller;
            // Passing the master's node makes the sub-tab show that project's leading projects.
            c[0].update(null, model.findNode(master));
        });
        SwingUtilities.invokeLater(() -> c[0].addAction.actionPerformed(null)); // opens the modal selection dialog
        GrTreeSelectionDialog dialog = null;
        // Polls up to 100 times, sleeping 100 ms only when nothing is found yet, so it gives up
        // after about 10 s.
        for (int i = 0; i < 100 && dialog == null; i++) {
            for (Window w : Window.getWindows())
                if (w.isVisible() && w instanceof GrTreeSelectionDialog)
                    dialog = (GrTreeSelectionDialog) w;
            if (dialog == null)
                Thread.sleep(100);
        }
        assertNotNull(dialog);
        final GrTreeSelectionDialog d = dialog;
        SwingUtilities.invokeAndWait(() -> {
            // The leading project is selected by its path from the model's root.
            find(d, JTree.class).setSelectionPath(new TreePath(model.getPathToRoot(model.findNode(lead))));
            // Only the direct children of the content pane are searched for the OK button.
            for (Component b : d.getContentPane().getComponents())
                if (b instanceof JButton && "OK".equals(((JButton) b).getText()))
                    ((JButton) b).doClick();
        });
        // The empty task runs after the add action's remaining code, so the link exists before the
        // asserts.
        SwingUtilities.invokeAndWait(() -> { }); // lets the add action finish after its dialog closed

        assertEquals(1, master.getLeadingProjects().size());
        // The link is recorded on both sides: the master lists its leading project, and the
        // leading project lists the master as a dependent.
        assertEquals(master, lead.getDependentProjects().get(0));
        SwingUtilities.invokeAndWait(() -> {
            // A failing assert on the event thread still fails the test, because invokeAndWait
            // rethrows it wrapped in an InvocationTargetException.
            assertEquals(1, c[0].getTable().getRowCount());
            c[0].getTable().setRowSelectionInterval(0, 0);
            c[0].removeAction.actionPerformed(null);
        });
        assertEquals(0, master.getLeadingProjects().size());
    }

    /**
     * Creates an uncommitted project in the given context. The caller commits it.
     */
    private static Project newProject(DataContext context, String title) {
        Project p = context.newObject(Project.class);
        p.initNewRecord();
        p.setTitle(title);
        return p;
    }

    /**
     * Searches depth first through the component tree and returns the first match of the type, or
     * null.
     */
    private static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                return type.cast(child);
            if (child instanceof Container) {
                T found = find((Container) child, type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** Later tests load the models afresh. */
    @After
    public void resetModels() {
        // Clearing the cache stops this test's projects from being kept in a model reused by later
        // tests.
        ProjectModel.model = null;
    }
}
