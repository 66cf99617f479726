package fendara;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * Base of all the tab panels: a tool bar on top, the content in the center and the controller behind it.
 */
public class GrTabPanel extends JPanel {

    protected GrToolBar toolBar = new GrToolBar();
    protected GrTabController parent = null;
    protected Component focusComponent = null;

    public GrTabPanel(String name) {
        super(new BorderLayout());
        setName(name);
        // Only the top slot is filled here; subclasses put their content in the center.
        add(toolBar, BorderLayout.PAGE_START);
    }

    /**
     * Attaches the controller and adds its common buttons to the tool bar.
     * 
     * @param c tab controller
     */
    protected void initPanel(GrTabController c) {
        // Until this runs the controller is null, which requestFocusInWindow allows for.
        parent = c;
        // Every tab gets the controller's print and excel buttons.
        toolBar.add(new GrButton(c.printAction));
        toolBar.add(new GrButton(c.excelAction));
    }

    public GrTabController getController() {
        return parent;
    }

    /**
     * Moves the focus to the panel's main component: the focus component if set, otherwise the controller's table.
     */
    public boolean requestFocusInWindow() {
        if (focusComponent != null)
            return focusComponent.requestFocusInWindow();
        if (parent != null && parent.getTable() != null)
            return parent.getTable().requestFocusInWindow();
        return super.requestFocusInWindow();
    }
}
