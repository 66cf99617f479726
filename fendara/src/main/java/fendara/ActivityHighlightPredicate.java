/*
 * Decides which cells of the activity table's urgency column get colored, one predicate instance
 * per category. addHighlighters registers five ColorHighlighters, each pairing colors with its own
 * instance. Each test reads the row's status and urgency strings, converts them to enums and
 * matches them against the instance's category. Cells in other columns, rows with a null value and
 * any exception give no highlight.
 */
package fendara;

import TelvoVel.Activity.StatusType;
import TelvoVel.Activity.UrgencyType;

import java.awt.Color;
import java.awt.Component;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.ColorHighlighter;
import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.HighlightPredicate;

public class ActivityHighlightPredicate implements HighlightPredicate
{
    // constants
    protected static final int CRITICAL = 1;
    /**
     * Category codes chosen when a predicate is built; a value not listed here matches nothing.
     */
    protected static final int IMMEDIATE = 2;
    protected static final int IN_FOCUS = 3;
    protected static final int INACTIVE = 4;
    protected static final int DONE = 5;
    
	// state data
    protected int category = 0;
    protected boolean firstTimeCol0 = true;
    protected boolean firstTimeOtherCol = true;

    // constructor takes the highlight category
    public ActivityHighlightPredicate(int category)
    {
    	this.category = category;
    }

    // method to comply with the interface
    public boolean isHighlighted(Component renderer, ComponentAdapter adapter)
    {
		// ignore errors
		try
		{
	    	// highlight only urgency column
    		JXTable table = (JXTable)adapter.getComponent();
		    // Columns are matched by model index, so hiding or moving columns does not change
		    // which column is tested.
		    int urgencyCol = table.getColumnExt("Urgency").getModelIndex();
		    int curCol = adapter.viewToModel(adapter.column);
		    
		    if(urgencyCol != curCol)
		    {
		    	return false;
		    }

    		// this is urgency column - get status and urgency values
	    	int row = table.convertRowIndexToModel(adapter.row);
	    	String status = (String)adapter.getValueAt(row, table.getColumnExt("Status").getModelIndex());
	    	String urgency = (String)adapter.getValueAt(row, table.getColumnExt("Urgency").getModelIndex());
	    	
	    	// if either is null highlight nothing
	    	if(status == null || urgency == null)
	    	{
	    		return false;
	    	}
	    	
	    	// Names that fit no enum constant make valueOf throw, and the catch below turns that
	    	// into no highlight.
	    	switch(category)
	    	{
	    	case CRITICAL:
	    		// At or before NEW in status order counts as open work; the three urgency
	    		// categories color only open rows of that exact urgency.
	    		return StatusType.valueOf(status).compareTo(StatusType.NEW) <= 0 && UrgencyType.valueOf(urgency) == UrgencyType.CRITICAL;

	    	case IMMEDIATE:
	    		return StatusType.valueOf(status).compareTo(StatusType.NEW) <= 0 && UrgencyType.valueOf(urgency) == UrgencyType.IMMEDIATE;

	    	case IN_FOCUS:
	    		return StatusType.valueOf(status).compareTo(StatusType.NEW) <= 0 && UrgencyType.valueOf(urgency) == UrgencyType.IN_FOCUS;
	    		
	    	case INACTIVE:
	    		// Only the exact INACTIVE status matches.
	    		return StatusType.valueOf(status) == StatusType.INACTIVE;
	    		
	    	case DONE:
	    		// COMPLETED and every status after it count as done.
	    		return StatusType.valueOf(status).compareTo(StatusType.COMPLETED) >= 0;
	    	}
	    	
	    	return false;
		}
		catch(Exception e)
		{
			return false;
		}
    }
    
    /**
     * Each pair of colors applies to both normal and selected cells: red, yellow and green
     * backgrounds with black text for the urgency categories, white backgrounds with gray text for
     * inactive and done rows.
     */
    public static void addHighlighters(JXTable table)
    {
    	table.addHighlighter(new ColorHighlighter(Color.RED, Color.BLACK, Color.RED, Color.BLACK, new ActivityHighlightPredicate(CRITICAL)));
    	table.addHighlighter(new ColorHighlighter(Color.YELLOW, Color.BLACK, Color.YELLOW, Color.BLACK, new ActivityHighlightPredicate(IMMEDIATE)));
    	table.addHighlighter(new ColorHighlighter(Color.GREEN, Color.BLACK, Color.GREEN, Color.BLACK, new ActivityHighlightPredicate(IN_FOCUS)));
    	table.addHighlighter(new ColorHighlighter(Color.WHITE, Color.GRAY, Color.WHITE, Color.GRAY, new ActivityHighlightPredicate(INACTIVE)));
    	table.addHighlighter(new ColorHighlighter(Color.WHITE, Color.GRAY, Color.WHITE, Color.GRAY, new ActivityHighlightPredicate(DONE)));
    }
}
