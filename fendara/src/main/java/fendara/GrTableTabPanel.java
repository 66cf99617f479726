package fendara;

public class GrTableTabPanel extends GrTableSplitTabPanel {
    
    public GrTableTabPanel(String name, boolean split) {
        super(name, split);
    }

    public GrTableTabPanel(String name) {
        super(name);
    }
    
    /** Creates tab panel with the new record button.
     * 
     * @param c tab controller
     */
    protected void initPanel(GrTableTabController c) {
        // This overload always shows the new record button.
        initPanel (c, true);
    }

    /** Creates tab panel according to specified parameters.
     * 
     * @param c tab controller
     * @param canAdd whether to display new record button
     */
    protected void initPanel(GrTableTabController c, boolean canAdd) {
        super.initPanel(c);
        if (canAdd)
            toolBar.add((new GrButton(c.newAction)));                           // Common sets of buttons for all the sub-panels
        toolBar.add((new GrButton(c.editAction)));
        toolBar.add((new GrButton(c.removeAction)));

        toolBar.add((new GrButton(c.copyAction)));
                
        toolBar.add((new GrButton(c.exportToXMLAction)));

        // Import is offered only when the controller has no parent, so nested sub-panels get no
        // import button.
        if (c.getParent() == null)
            toolBar.add((new GrButton(c.importFromXMLAction)));
        
        // Record count is added after all buttons, so it follows them on the toolbar.
        toolBar.add(c.getRecordsCount());
    }
}
