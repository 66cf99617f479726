/*
 * Holds one expense's values on Apache Cayenne's CayenneDataObject and links the expense to at
 * most one project. Attributes are read and written by name through readProperty and
 * writeProperty. The single project relationship goes through setToOneTarget with the reverse
 * flag, so the project's side is updated as well.
 */
package TelvoVel.auto;

import TelvoVel.Project;

import java.math.BigDecimal;
import java.util.Date;

import org.apache.cayenne.CayenneDataObject;

public class _Expense extends CayenneDataObject {

	public static final String CATEGORY_PROPERTY = "category";
	public static final String CODE_PROPERTY = "code";
	/**
	 * costPerUnit is a BigDecimal and numberOfUnits an Integer, and no total is computed here. A
	 * caller that multiplies them, for example 12.50 times 3 giving 37.50, must first handle a
	 * null in either.
	 */
	public static final String COST_PER_UNIT_PROPERTY = "costPerUnit";
	public static final String DESCRIPTION_PROPERTY = "description";
	public static final String EXPENSE_DATE_PROPERTY = "expenseDate";
	public static final String EXPENSE_TYPE_PROPERTY = "expenseType";
	public static final String LAST_UPDATE_DATE_PROPERTY = "lastUpdateDate";
	public static final String NUMBER_OF_UNITS_PROPERTY = "numberOfUnits";
	public static final String TITLE_PROPERTY = "title";

	public static final String PROJECT_PROPERTY = "project";

	/**
	 * Primary key column name, not a mapped property; this class has no getter or setter for the
	 * key.
	 */
	public static final String ID_PK_COLUMN = "ID";

	public void setCategory(String category) {
		writeProperty(CATEGORY_PROPERTY, category);
	}
	public String getCategory() {
		return (String)readProperty(CATEGORY_PROPERTY);
	}

	public void setCode(String code) {
		writeProperty(CODE_PROPERTY, code);
	}
	public String getCode() {
		return (String)readProperty(CODE_PROPERTY);
	}

	/**
	 * BigDecimal keeps the exact decimal amount; the value is stored as given, with no rounding or
	 * change of scale in this class.
	 */
	public void setCostPerUnit(BigDecimal costPerUnit) {
		writeProperty(COST_PER_UNIT_PROPERTY, costPerUnit);
	}
	public BigDecimal getCostPerUnit() {
		return (BigDecimal)readProperty(COST_PER_UNIT_PROPERTY);
	}

	public void setDescription(String description) {
		writeProperty(DESCRIPTION_PROPERTY, description);
	}
	public String getDescription() {
		return (String)readProperty(DESCRIPTION_PROPERTY);
	}

	/**
	 * expenseDate is kept separately from lastUpdateDate, and neither is filled in automatically
	 * by this class.
	 */
	public void setExpenseDate(Date expenseDate) {
		writeProperty(EXPENSE_DATE_PROPERTY, expenseDate);
	}
	public Date getExpenseDate() {
		return (Date)readProperty(EXPENSE_DATE_PROPERTY);
	}

	public void setExpenseType(String expenseType) {
		writeProperty(EXPENSE_TYPE_PROPERTY, expenseType);
	}
	public String getExpenseType() {
		return (String)readProperty(EXPENSE_TYPE_PROPERTY);
	}

	public void setLastUpdateDate(Date lastUpdateDate) {
		writeProperty(LAST_UPDATE_DATE_PROPERTY, lastUpdateDate);
	}
	public Date getLastUpdateDate() {
		return (Date)readProperty(LAST_UPDATE_DATE_PROPERTY);
	}

	/**
	 * Nullable Integer; zero or negative counts are accepted, since no range check is made here.
	 */
	public void setNumberOfUnits(Integer numberOfUnits) {
		writeProperty(NUMBER_OF_UNITS_PROPERTY, numberOfUnits);
	}
	public Integer getNumberOfUnits() {
		return (Integer)readProperty(NUMBER_OF_UNITS_PROPERTY);
	}

	public void setTitle(String title) {
		writeProperty(TITLE_PROPERTY, title);
	}
	public String getTitle() {
		return (String)readProperty(TITLE_PROPERTY);
	}

	/**
	 * Null removes the expense from its project; with the reverse flag, Cayenne also updates the
	 * project's side if a reverse relationship is mapped.
	 */
	public void setProject(Project project) {
		setToOneTarget(PROJECT_PROPERTY, project, true);
	}

	/**
	 * Resolves the related Project on first access, which may hit the database; null when no
	 * project is linked.
	 */
	public Project getProject() {
		return (Project)readProperty(PROJECT_PROPERTY);
	}


}
