/*
 * Table model for search results with five read-only columns: Type, Title, Update Date, Field and
 * Value. The columns are described by parallel static arrays indexed by column number, and the
 * property names mirror SearchResult's getters. One shared instance is created on the first
 * request, and later requests reload its rows. It asks for a descending sort on Update Date and
 * marks no column searchable.
 */
package fendara;

import java.util.Vector;

public class SearchResultModel extends GrVectorTableModel implements GrModel
{
    /**
     * Every per-column array here must keep five entries in this order, because the getters index
     * them directly by column.
     */
    public static String[] columnNames = 
    {
        "Type", 
        "Title", 
        "Update Date",
        "Field", 
        "Value"
    };

    protected static boolean[] editable = 
    {
        false, false, false, false, false
    };
    
    public static boolean[] visibleColumns = 
    {
        true, true, true, true, true
    };

    public static int[] maxWidth = 
    {
        90, 0, 120, 0, 0
    };
    
    public static int[] preferredWidth = 
    {
        90, 120, 90, 120, 120,
    };
    
    protected static int[] fieldType = 
    {
        TEXT, TEXT, DATE, TEXT, TEXT,
    };

    protected static String[] propertyNames =
    {
        "ObjectType",
        "Title",
        "UpdateDate",
        "FieldName",
        "FieldValue",
    };

    public static GrModel.ColumnFilterType[] columnFilters = 
    {
        GrModel.ColumnFilterType.LIST,
        GrModel.ColumnFilterType.PATTERN,
        GrModel.ColumnFilterType.DATE,
        GrModel.ColumnFilterType.PATTERN,
        GrModel.ColumnFilterType.PATTERN,
    };

    protected static SearchResultModel model = null;
    
    private SearchResultModel(Vector rows)
    {
        super(columnNames, editable, propertyNames, rows);
    }

    /**
     * The first call builds the model with the given rows, and later calls reload the same
     * instance, so every caller shares one model holding the newest rows.
     */
    public static SearchResultModel getModel(Vector rows)
    {
        if (model == null)
            model = new SearchResultModel(rows);
        else
            model.loadRows(rows);
        return model;
    }
    
    /**
     * Must match a columnNames entry exactly; together with isAscending returning false, this asks
     * for the newest updates first.
     */
    @Override
    public String getSortColumn()
    {
        return "Update Date";
    }

    @Override
    public boolean isAscending()
    {
        return false;
    }

    @Override
    public GrModel.ColumnFilterType getColumnFilterType(int column)
    {
        return columnFilters[column];
    }

    @Override
    public boolean isVisible(int column)
    {
        return visibleColumns[column];
    }

    @Override
    public boolean isSearchable(int column)
    {
        return false;
    }

    @Override
    public int getMaxWidth(int column)
    {
        return maxWidth[column];
    }

    @Override
    public int getPreferredWidth(int column)
    {
        return preferredWidth[column];
    }

    @Override
    public int getFieldType(int column)
    {
        return fieldType[column];
    }

    @Override
    public String getClassName()
    {
        return "SearchResult";
    }

    @Override
    public Class getEntity()
    {
        return SearchResult.class;
    }

    @Override
    public String getAliasName()
    {
        return "Search Result";
    }
}
