package fendara;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import org.apache.cayenne.access.DataContext;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.FilterPipeline;

/**
 * Control for the table dynamic filtering feature.
 * 
 * SwingX tables have a facility which allows data to be "filtered"; ie removed from
 * the view but NOT the actual model.  This feature is used
 * to implement dynamic filtering on the data table data.  The following filters
 * are supported:
 * 
 * LIST - the text must be in a list of possible values
 * OBJECT - current object only (hierarchy)
 * TOMANY - descendants of the current object (hierarchy)
 * NODE - node and descendants (tree)
 * CUSTOM - any condition in addition
 * DATE - date range
 */
public class GrFilterFactory 
{
    /**
     * The table being filtered
     */
    protected JXTable table = null;
    
    /**
     * GrModel tells us the column types
     */
    protected GrModel model = null;
    
    /**
     * specialized filters, one per column keyed on the column
     */
    protected LinkedHashMap map = null;
    
    /**
     * DB context handle
     */
    protected DataContext context = null;
    
    /**
     * the last column that had a specialized filter applied
     */
    protected int filteredColumn = -1;
    
    /**
     * the controller to tell when the table changes
     */
    protected GrTabController controller = null;
    
    /**
     * the default table cell renderer for headers
     */
    protected TableCellRenderer defaultHeaderRenderer = null;
    
    /**
     * Filter factory constructor.
     * 
     * @param table the data table
     * @param model used to get column filter types
     * @param controller to notify of table updates
     */
    public GrFilterFactory(JXTable table, GrModel model, GrTabController controller)
    {
        this.table = table;
        this.model = model;
        this.controller = controller;
        this.map = new LinkedHashMap();
        this.context = MainFrame.getContext();
        
        // listen to the table header
        this.table.getTableHeader().addMouseListener(new MouseHandler());
        
        // alter the default header renderer
        this.defaultHeaderRenderer = this.table.getTableHeader().getDefaultRenderer();
        // The old renderer is saved first so the replacement can delegate to it; saving it after
        // this line would make the new renderer call itself.
        this.table.getTableHeader().setDefaultRenderer(new GrFilteredCellRenderer());
    }
    
    /**
     * handles the popup trigger on column header to open the specialized filter
     */
    class MouseHandler extends MouseAdapter
    {
        /**
         * Platforms differ on whether the popup trigger comes with the press or the release, so
         * all three mouse events run the same check.
         */
        @Override
        public void mouseClicked(MouseEvent e)
        {
            handlePopupFilter(e);
        }
        
        @Override
        public void mousePressed(MouseEvent e)
        {
            handlePopupFilter(e);
        }
        
        @Override
        public void mouseReleased(MouseEvent e)
        {
            handlePopupFilter(e);
        }
        
        /**
         * columnAtPoint returns -1 outside any column. The view index is converted because the
         * filter map is keyed by model column, and columns can be reordered in the view.
         */
        protected void handlePopupFilter (MouseEvent e)
        {
            try
            {
                // hit the popup trigger
                if (e.isPopupTrigger())
                {
                    // get the header
                    int viewColumn = GrFilterFactory.this.table.getTableHeader().columnAtPoint(e.getPoint());

                    // set the filter
                    if (viewColumn >= 0)
                        GrFilterFactory.this.setFilter(GrFilterFactory.this.table.convertColumnIndexToModel(viewColumn));
                }
            }

            catch(Exception ex)
            {
                // The error is shown to the user instead of being thrown on the event thread.
                Main.showException("Error invoking filter dialog", ex);
            }
        }
    }
    
    /**
     * Invoke list filter (one of many)
     * @param l list of list values
     * @param column column to apply the filter
     */
    public void setListFilter(Vector l, int column)
    {
        // Keys are always Long, so every lookup must also use Long.valueOf(column); an Integer key
        // would never match. Putting a filter replaces any earlier filter for that column.
        this.map.put(Long.valueOf(column), new GrListFilter(l, column));
        this.setTableFilters();
    }

    /**
     * Invoke object filter (one of many)
     * @param obj parent object
     * @param column column to apply the filter
     */
    public void setObjectFilter(Object obj, int column)
    {
        this.map.put(Long.valueOf(column), new GrObjectFilter(obj, column));
        this.filteredColumn = column;
        this.setTableFilters();
    }

    /**
     * Invoke to-many filter (one of many)
     * @param obj parent object
     * @param column column to apply the filter
     */
    public void setToManyFilter(Object obj, int column)
    {
        this.map.put(Long.valueOf(column), new GrToManyFilter(obj, column));
        this.filteredColumn = column;
        this.setTableFilters();
    }
    
    /**
     * Invoke node filter (one of many)
     * @param obj selected node object
     * @param column column to apply the filter
     */
    public void setNodeFilter(Object obj, int column)
    {
        // A null object, or a type with no model, gives a null node to the filter. The cast fails
        // if the registered model is not a tree table model.
        GrTreeTableModel m = (obj == null ? null : (GrTreeTableModel)GrModelServices.getModel(obj.getClass()));
        this.map.put(Long.valueOf(column), new GrNodeFilter(m == null ? null : m.findNode(obj), column));
        this.filteredColumn = column;
        this.setTableFilters();
    }
    
    /**
     * Invoke custom filter (one of many)
     * @param filter the custom filter
     * @param column column to apply the filter
     */
    public void setCustomFilter(GrFilter filter, int column)
    {
        this.map.put(Long.valueOf(column), filter);
        this.filteredColumn = column;
        this.setTableFilters();
    }
    
    /**
     * Invoke date filter (one of many)
     * @param date1 first date of the range
     * @param date2 second date of the range
     * @param column column to apply the filter
     */
    public void setDateFilter(Date date1, Date date2, int column)
    {
        this.map.put(Long.valueOf(column), new GrDateFilter(date1, date2, column));
        this.filteredColumn = column;
        this.setTableFilters();
    }
    
    /**
     * open the specialized filter for a column
     * @param column model column requested
     */
    protected void setFilter(int column)
    {
        // already open?
        if (column == this.filteredColumn)
            return;
        
        // get the old filter
        Object oldFilter = this.map.get(Long.valueOf(column));
        
        // open the appropriate filter
        switch(this.model.getColumnFilterType(column))
        {
            // The dialogs are handed the shared map. Filter types with no case here, such as
            // OBJECT or TOMANY, open no dialog and leave the map as it was.
            case LIST:
                (new GrListFilterDialog(map, column, table)).setVisible(true);
                break;
                
            case DATE:
                (new GrDateFilterDialog(map, column, table)).setVisible(true);
                break;

            case NUMBER:
                (new GrNumberFilterDialog(map, column, table)).setVisible(true);
                break;

            case MONEY:
                (new GrMoneyFilterDialog(map, column, table)).setVisible(true);
                break;

            case PATTERN:
                (new GrPatternFilterDialog(map, column, table)).setVisible(true);
                break;
        }
        
        // filter changed
        Object newFilter = this.map.get(Long.valueOf(column));
        // The pipeline is rebuilt only when the column's entry differs from the one read before
        // the dialog; equal or both-null entries count as unchanged.
        if (!compareObjects(oldFilter, newFilter))
            this.setTableFilters();
    }
    
    /**
     * Sets the table filters when the set changes.
     */
    protected void setTableFilters()
    {        
        // move caller arguments to the filters
        Iterator i = map.entrySet().iterator();
        // Every filter is replaced by a clone bound to its column, because a new pipeline is built
        // each time and a SwingX filter instance can belong to only one pipeline. Setting the
        // value through the entry keeps the iteration valid and the order unchanged.
        while (i.hasNext())
        {
            Map.Entry e = (Map.Entry)i.next();
            GrFilter filter = (GrFilter)e.getValue();
            e.setValue(filter.cloneFilter(((Long)e.getKey()).intValue()));
        }
        
        // get the array for the filter pipeline
        GrFilter [] filters = ((GrFilter [])map.values().toArray(new GrFilter[] {}));
        
        // set the filter pipeline
        FilterPipeline p = new FilterPipeline(filters);
        // Pipeline order follows map insertion order, so a column keeps its place when its filter
        // is replaced. An empty map gives a pipeline with no filters.
        table.setFilters(p);
        
        // indicate that the table has changed
        this.controller.tableChangedCallback();
    }
    
    /**
     * The header renderer that marks columns with specialized filters
     */
    protected class GrFilteredCellRenderer implements TableCellRenderer
    {
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            try
            {
                Component c = GrFilterFactory.this.defaultHeaderRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                // The renderer receives a view column, which is converted to a model column to
                // match the map keys.
                if (GrFilterFactory.this.map.get(Long.valueOf(table.convertColumnIndexToModel(column))) != null)
                    c.setBackground(Color.LIGHT_GRAY);
                
                return c;
            }
            
            catch(Exception e)
            {
                return null;
            }
        }
    }
    
    /**
     * Null-safe equality: true when both are null or equal, false when only one is null.
     */
    protected boolean compareObjects(Object obj1, Object obj2)
    {
        if (obj1 != null && obj2 != null)
            return obj1.equals(obj2);
        else
            return obj1 == null && obj2 == null;
    }
}
