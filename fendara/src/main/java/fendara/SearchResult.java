/*
 * Value object for one search hit: the matched object, its title and update date, and the name and
 * value of the field that matched, all set once in the constructor. A static helper cuts a long
 * field value down to a snippet around the search text.
 */
package fendara;

import java.util.Date;

public class SearchResult
{
    private Object dataObject = null;
    
    private String title = null;
    
    private String fieldName = null;
    
    private String fieldValue = null;
    
    private Date updateDate = null;
    
    public SearchResult(Object _dataObject, String _title, Date _updateDate, String _fieldName, String _fieldValue)
    {
        dataObject = _dataObject;
        title = _title;
        fieldName = _fieldName;
        fieldValue = _fieldValue;
        updateDate = _updateDate;
    }
    
    public Object getDataObject()
    {
        return dataObject;
    }

    /**
     * Uses the object's simple class name but relabels three classes: RecurringTask becomes Task,
     * Mission becomes Value and AppointmentItem becomes Agenda Entry. A null data object makes
     * getClass throw.
     */
    public String getObjectType()
    {
        String className = dataObject.getClass().getSimpleName();

        if (className.equals("RecurringTask"))
            className = "Task";
        else if (className.equals("Mission"))
            className = "Value";
        else if (className.equals("AppointmentItem"))
            className = "Agenda Entry";

        return className;
    }
    
    public String getTitle()
    {
        return title;
    }
    
    public String getFieldName()
    {
        return fieldName;
    }
    
    public String getFieldValue()
    {
        return fieldValue;
    }
    
    public Date getUpdateDate()
    {
        return updateDate;
    }
    
    /**
     * Returns null for blank text or when value does not contain text (the match is
     * case-sensitive). Returns the whole value if it fits in maxSize, and only the text if the
     * text alone fills maxSize.
     */
    public static String clipValueAroundText(String value, String text, int maxSize)
    {
      if (text == null || text.trim().length() == 0)
          return null;
       
      int index = value.indexOf(text);
      if (index < 0)
          return null;
      
      if (value.length() <= maxSize)
          return value;
      
      if (text.length() >= maxSize)
          return text;

      // Centres a maxSize window on the match, clamps it inside the string, then widens it to
      // whole words. Example: value "the quick brown fox jumps", text "brown", maxSize 11 gives
      // index 10 and start min(max(10-3,0),14)=7, end 18. Start backs up to the space at 3 and
      // steps forward to 4, and end grows to 19, giving "quick brown fox", which is longer than
      // maxSize.
      int start = Math.min(Math.max(index - (maxSize - text.length()) / 2, 0), value.length() - maxSize);
      int end = start + maxSize;

      while (start > 0 && Character.isLetterOrDigit(value.charAt(start)))
          start--;
      while (start < index && !Character.isLetterOrDigit(value.charAt(start)))
          start++;
      while (end < value.length() && Character.isLetterOrDigit(value.charAt(end)))
          end++;

      return value.substring(start, end);
    }    
}
