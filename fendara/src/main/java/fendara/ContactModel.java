/*
 * Table model for contacts, held as one instance that getModel creates on its first call. Parallel
 * static arrays indexed by column give each column its name, editability, default visibility,
 * searchability, widths, field type, backing property and filter type, and all of them hold 20
 * entries in the same order. getValueAt reads a column's property through GrTableModel, except for
 * column 0, which has no property and shows the contact's full name. The model also builds
 * category and group choices from the loaded records. It imports contacts from a Google, Yahoo or
 * Outlook CSV export by matching header names to properties, and exports all records in the Google
 * layout, whose column choices the import reads back.
 */
package fendara;

import TelvoVel.Contact;
import TelvoVel.GrException;
import TelvoVel.GrHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import javax.swing.ComboBoxModel;

public class ContactModel extends GrTableModel implements GrModel {
   
  /**
   * Index 0, "Name", has no backing property; an added column needs an entry at the same index in
   * every other per-column array.
   */
  public static String[] columnNames = new String[] {"Name", "Category", "Group", "Role", "Phone 1", 
                                                     "Phone 2", "Fax", "Email", "Email 2", "Website", 
                                                     "Address", "Address 2", "First Name", "Middle Name", "Last Name", 
                                                     "Nickname", "Comments", "Update Date", "References", "Tags"}; 
  /**
   * Read-only columns are Name, Email, Email 2, Website, Comments, Update Date, References and
   * Tags.
   */
  protected static boolean[] editable = new boolean[] {false, true, true, true, true, 
                                                       true, true, false, false, false, 
                                                       true, true, true, true, true, 
                                                       true, false, false, false, false};    
  /**
   * Shown by default: Name, Category, Group, Phone 1 and Email.
   */
  public static boolean[] visibleColumns = new boolean[] {true, true, true, false, true, 
                                                          false, false, true, false, false, 
                                                          false, false, false, false, false, 
                                                          false, false, false, false, false};
  protected static boolean[] searchable = new boolean[] {true, true, true, true, false, 
                                                         false, false, true, true, true, 
                                                         true, true, false, false, false, 
                                                         true, true, false, true, false};
  /**
   * Only the Phone 1, Phone 2 and Fax columns (120) and Update Date (105) get a nonzero value
   * here.
   */
  public static int[] maxWidth = new int[] {0, 0, 0, 0, 120, 120, 120, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 105, 0, 0};    
  public static int[] preferredWidth = new int[] {150, 90, 90, 90, 90, 90, 90, 150, 150, 150, 
                                                  150, 150, 90, 90, 90, 90, 150, 90, 150, 150}; 
  /**
   * Email and Email 2 are EMAIL, Website is HYPERLINK, Update Date is DATE, and the rest are TEXT.
   */
  public static int[] fieldType = new int[] {TEXT, TEXT, TEXT, TEXT, TEXT, TEXT, TEXT, EMAIL, EMAIL, HYPERLINK, TEXT, TEXT, TEXT, TEXT, TEXT, TEXT, TEXT, DATE, TEXT, TEXT};
  /**
   * The null at index 0 makes getValueAt and getColumnClass treat the Name column separately.
   */
  protected static String[] propertyNames = new String[] {null, "category", "contactGroup", "contactRole", "phone1",
                                                          "phone2", "fax", "email", "email2", "website", 
                                                          "address", "address2", "firstName", "middleName", "lastName", 
                                                          "nickname", "comments", "lastUpdateDate", "references", "tags"};
  /**
   * Category, Group, Role and Tags filter by a list of values, Update Date by a date range, and
   * the rest by a pattern.
   */
  public static ColumnFilterType[] columnFilters = new ColumnFilterType[] {ColumnFilterType.PATTERN, ColumnFilterType.LIST, 
                                                                           ColumnFilterType.LIST, ColumnFilterType.LIST,
                                                                           ColumnFilterType.PATTERN, ColumnFilterType.PATTERN, 
                                                                           ColumnFilterType.PATTERN, ColumnFilterType.PATTERN,
                                                                           ColumnFilterType.PATTERN, ColumnFilterType.PATTERN,
                                                                           ColumnFilterType.PATTERN, ColumnFilterType.PATTERN,
                                                                           ColumnFilterType.PATTERN, ColumnFilterType.PATTERN,
                                                                           ColumnFilterType.PATTERN, ColumnFilterType.PATTERN,
                                                                           ColumnFilterType.PATTERN, ColumnFilterType.DATE,
                                                                           ColumnFilterType.PATTERN, ColumnFilterType.LIST};

  /**
   * Contact properties filled by an import, in the order of the CSV column names below
   */
  protected static String[] importProperties = new String[] {"contactName", "firstName", "middleName", "lastName", "nickname",
                                                             "category", "contactGroup", "contactRole", "email", "email2",
                                                             "website", "address", "address2", "comments"};
  /**
   * CSV columns of each import format; names joined by ';' are combined into one value
   */
  protected static String[] googleColumns = new String[] {"Name", "Given Name", "Additional Name", "Family Name", "Nickname",
                                                          "Group Membership", "Organization 1 - Name", "Organization 1 - Title", "E-mail 1 - Value", "E-mail 2 - Value",
                                                          "Website 1 - Value", "Address 1 - Formatted", "Address 2 - Formatted", "Notes"};
  /**
   * The null first entry leaves contactName empty for Yahoo imports, and each address is joined
   * from five parts.
   */
  protected static String[] yahooColumns = new String[] {null, "First", "Middle", "Last", "Nickname",
                                                         "Category", "Company", "Title", "Email", "Alternate Email 1",
                                                         "Personal Website", "Work Address;Work City;Work State;Work ZIP;Work Country",
                                                         "Home Address;Home City;Home State;Home ZIP;Home Country", "Comments"};
  /**
   * As with Yahoo, contactName stays null and each address is built from street, city, state,
   * postal code and country.
   */
  protected static String[] outlookColumns = new String[] {null, "First Name", "Middle Name", "Last Name", "Nickname",
                                                           "Categories", "Company", "Job Title", "E-mail Address", "E-mail 2 Address",
                                                           "Web Page", "Business Street;Business City;Business State;Business Postal Code;Business Country/Region",
                                                           "Home Street;Home City;Home State;Home Postal Code;Home Country/Region", "Notes"};
  /**
   * CSV phone columns of the Yahoo and Outlook formats: phone 1, phone 2, fax
   */
  protected static String[] yahooPhones = new String[] {"Work", "Home", "Fax"};
  protected static String[] outlookPhones = new String[] {"Business Phone", "Home Phone", "Business Fax"};
  
  /**
   * The single instance, created on the first call to getModel.
   */
  protected static ContactModel model = null;
 
  private ContactModel() {
    // Passes the column names, the editability and the property names to GrTableModel.
    super(Contact.class, "lastName", true, columnNames, editable, propertyNames); 
  }                 
  
  public static ContactModel getModel() {  
    if (model == null)
      model = new ContactModel();   
    return model;
  }                               
  
  public Class getColumnClass(int column) {    
    // Column 0 has no property from which the base class could derive a type, so it is fixed to
    // String here.
    if (columnNames[column].equals("Name"))      
      return String.class;
    else
      return super.getColumnClass(column);                          
  }
            
  public Object getValueAt(int row, int column) { 
    try {
      // Column 0 is the only one without a property; its text comes from getFullName.
      if (propertyNames[column] == null)
        return ((Contact)getUserObject(row)).getFullName();
      return super.getValueAt(row, column);
    }  catch (Exception e) {
      return null;
    }
  }

  /**
   * Returns a combo box model holding the distinct categories of the contacts
   */
  public ComboBoxModel getCategoryModel() {
    GrDistinctValueSelectionModel m = new GrDistinctValueSelectionModel();
    // The TreeSet sorts and removes duplicates; "" sorts first and gives the combo box an empty
    // choice.
    TreeSet categories = new TreeSet();
    categories.add("");
    for (Contact c : (List<Contact>)records) {
      if (!GrHelper.isEmpty(c.getCategory()))
        categories.add(c.getCategory());
    }
    // The model's values field is filled directly; it is built from the records as they stand at
    // this call.
    m.values = categories;
    return m;
  }

  /**
   * Returns the distinct groups of the contacts in a category (of all contacts if the category is empty)
   */
  public TreeSet getGroupsForCategory(String category) {
    TreeSet groups = new TreeSet();
    groups.add("");
    for (Contact c : (List<Contact>)records) {
      // With an empty category every group is taken; otherwise only groups of contacts in that
      // category, so "Work" with contacts Work/Sales and Home/Family yields "" and "Sales".
      if (!GrHelper.isEmpty(c.getContactGroup()) && (GrHelper.isEmpty(category) || GrHelper.compareObjects(c.getCategory(), category)))
        groups.add(c.getContactGroup());
    }
    return groups;
  }

  /**
   * Adds contacts read from a Google, Yahoo or Outlook CSV export.
   * The first line holds the column names, which tell the format.
   */
  public void importContacts(List<String[]> contacts) {
    // The list must hold at least the header line; an empty list fails here with an exception from
    // get(0).
    String[] header = contacts.get(0);
    HashMap<String, Integer> columns = new HashMap<String, Integer>();
    for (int i = 0; i < header.length; i++)
      columns.put(header[i].replace("\uFEFF", "").trim(), i);
    String[] formatColumns;
    String[] phoneColumns = null;
    // Google is detected first by "E-mail 1 - Value", then Outlook, then Yahoo, which needs both
    // First and Last; an unknown header throws before any contact is created.
    if (columns.containsKey("E-mail 1 - Value"))
      formatColumns = googleColumns;
    else
    if (columns.containsKey("E-mail Address")) {
      formatColumns = outlookColumns;
      phoneColumns = outlookPhones;
    }
    else
    if (columns.containsKey("First") && columns.containsKey("Last")) {
      formatColumns = yahooColumns;
      phoneColumns = yahooPhones;
    }
    else
      throw new GrException("Unknown contacts file format. The first line must hold the column names of a Google, Yahoo or Outlook export.");
    
    // Every contact of one import gets the same update time.
    Date date = new Date();
    // The header is skipped, so a file with only a header line adds nothing.
    for (String[] line : contacts.subList(1, contacts.size())) {
      Contact c = (Contact)context.createAndRegisterNewObject(Contact.class);
      for (int i = 0; i < importProperties.length; i++)
        c.writeProperty(importProperties[i], getCSVValue(line, columns, formatColumns[i]));
      if (phoneColumns != null) {
        // Yahoo and Outlook have fixed columns for phone 1, phone 2 and fax.
        c.setPhone1(getCSVValue(line, columns, phoneColumns[0]));
        c.setPhone2(getCSVValue(line, columns, phoneColumns[1]));
        c.setFax(getCSVValue(line, columns, phoneColumns[2]));
      }
      else {
        // Google lists typed phones: "Phone n - Type", "Phone n - Value"
        for (int n = 1; columns.containsKey("Phone " + n + " - Value"); n++) {
          String type = getCSVValue(line, columns, "Phone " + n + " - Type");
          String phone = getCSVValue(line, columns, "Phone " + n + " - Value");
          // An empty phone value is skipped and its type ignored.
          if (phone == null)
            continue;
          // A type containing "Fax" fills the fax (a later one replaces it); other phones fill
          // phone 1, then phone 2, and any further phones are dropped, so Mobile, Work, Home keeps
          // Mobile and Work.
          if (type != null && type.contains("Fax"))
            c.setFax(phone);
          else
          if (c.getPhone1() == null)
            c.setPhone1(phone);
          else
          if (c.getPhone2() == null)
            c.setPhone2(phone);
        }
      }
      c.setLastUpdateDate(date);
      // The contact joins the table's rows; it is not committed here.
      addRow(c);
    }
  }

  /**
   * Returns the value of a CSV line for the given column names (joined by ';'), or null if empty
   */
  protected String getCSVValue(String[] line, HashMap<String, Integer> columns, String names) {
    // A null name (Yahoo and Outlook contactName) yields null.
    if (names == null)
      return null;
    String value = null;
    // Non-empty parts are joined with ", ": street "1 Main St", empty state and city "Springfield"
    // give "1 Main St, Springfield"; if every part is empty the result is null.
    for (String name : names.split(";")) {
      Integer i = columns.get(name);
      // Missing headers and lines shorter than the column index are skipped rather than failing.
      if (i != null && i < line.length && !GrHelper.isEmpty(line[i].trim()))
        value = (value == null ? "" : value + ", ") + line[i].trim();
    }
    return value;
  }

  /**
   * Writes all contacts to a file in Google CSV format
   */
  public void exportContacts(File f) {
    List<String[]> lines = new ArrayList<String[]>();
    // Category goes under "Group Membership", group under "Organization 1 - Name" and role under
    // its title, matching googleColumns so that a re-import restores them.
    lines.add(new String[] {"Name", "Given Name", "Additional Name", "Family Name", "Nickname", "Notes", "Group Membership",
                            "E-mail 1 - Type", "E-mail 1 - Value", "E-mail 2 - Type", "E-mail 2 - Value",
                            "Phone 1 - Type", "Phone 1 - Value", "Phone 2 - Type", "Phone 2 - Value", "Phone 3 - Type", "Phone 3 - Value",
                            "Address 1 - Type", "Address 1 - Formatted", "Address 2 - Type", "Address 2 - Formatted",
                            "Organization 1 - Name", "Organization 1 - Title", "Website 1 - Type", "Website 1 - Value"});
    for (Contact c : (List<Contact>)records) {
      // The fax is typed "Work Fax", which the import's "Fax" check sends back to the fax field.
      lines.add(new String[] {c.getFullName(), c.getFirstName(), c.getMiddleName(), c.getLastName(), c.getNickname(), 
                              c.getComments(), c.getCategory(),
                              "Other", c.getEmail(), "Other", c.getEmail2(),
                              "Work", c.getPhone1(), "Home", c.getPhone2(), "Work Fax", c.getFax(),
                              "Work", c.getAddress(), "Home", c.getAddress2(),
                              c.getContactGroup(), c.getContactRole(), "Home Page", c.getWebsite()});
    }
    // Writes the header followed by one line per loaded record.
    GrCSV.writeAll(f, lines, true);
  }
  
  /**
   * These per-column lookups index the static arrays directly, so a column outside 0 to 19 throws
   * ArrayIndexOutOfBoundsException.
   */
  public ColumnFilterType getColumnFilterType(int column) {
    return columnFilters[column];
  }
  
  public boolean isVisible(int column) {
    return visibleColumns[column];
  }
  
  public boolean isSearchable(int column) {
    return searchable[column];
  }
  
  public int getMaxWidth(int column) {
    return maxWidth[column];
  }
  
  public int getPreferredWidth(int column) {
    return preferredWidth[column];
  } 
  
  public int getFieldType(int column) {
    return fieldType[column];
  }    
  
  public String getClassName() {
    return entity.getSimpleName();
  }
        
  public Class getEntity() {
    return entity;
  } 
          
  /**
   * The default sort is the Name column, ascending.
   */
  public String getSortColumn() {
    return "Name";
  }

  public boolean isAscending() {
    return true;
  }
  
  public String getAliasName() {
    return "Contact";
  }              
}
