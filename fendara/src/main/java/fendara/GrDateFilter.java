/*
 * Accepts a Date cell value when it lies in an inclusive range between two bounds, where a null
 * bound leaves that side of the range open; null and non-Date values are always rejected.
 */
package fendara;

import java.util.Date;

public class GrDateFilter extends GrFilter {
  
  Date date1 = null;
  Date date2 = null;
  
  GrDateFilter(Date _date1, Date _date2, int columnIndex) {
    super(columnIndex);
    date1 = _date1;
    date2 = _date2;
  }
  
  Date getDate1() {
    return date1;
  }
  
  Date getDate2() {
    return date2;
  }
  
  public GrFilter cloneFilter(int columnIndex) {
    return new GrDateFilter(date1,date2,columnIndex);
  }

  /**
   * Example: with date1 null and date2 set, compareDates gives 0 on the first test, so any date up
   * to and including date2 passes.
   */
  boolean filterValue(Object value) {
    if (value == null || !(value instanceof Date))
      return false;
    else
      return (compareDates(date1,(Date)value) <= 0 && compareDates(date2,(Date)value) >= 0);
  }
  
  // null value always returns 0.
  protected int compareDates(Date date1, Date date2) {
    if (date1 == null || date2 == null)
      return 0;
    else
      return date1.compareTo(date2);
  }

}
