/*
 * Represents a cost entry attached to a project, priced as a cost per unit times a number of
 * units. Report-mode XML adds formatted date, money and project references.
 */
package TelvoVel;

import TelvoVel.auto._Expense;

import java.math.BigDecimal;
import java.util.Date;

import org.apache.cayenne.xml.XMLEncoder;

public class Expense extends _Expense implements GrDataObject {
    
    public enum ExpenseType {ESTIMATED, ACTUAL}    
    
    /**
     * Defaults give today's date, zero unit cost and one unit, so a new expense amounts to 0.
     */
    public void initNewRecord (){
        Date date=new Date();
        setLastUpdateDate(date);
        setExpenseDate(date);
        setCostPerUnit(BigDecimal.valueOf(0));
        setNumberOfUnits(1);
    }
    
    public String toString (){
        return getTitle();
    }    
    
    /**
     * Example: a cost of 12.50 with 3 units gives 37.50. Both values must be set, as initNewRecord
     * does.
     */
    public BigDecimal getAmount (){
        return getCostPerUnit().multiply(new BigDecimal(getNumberOfUnits()));
    }
    
    /**
     * Enum.valueOf needs the stored text to match a constant name exactly, such as "ACTUAL"; any
     * other text throws IllegalArgumentException.
     */
    public ExpenseType getExpenseTypeEnum(){
        return ExpenseType.valueOf(getExpenseType());
    }
    
    public boolean hasDependants() {
        return false;
    }    
    
    public void validate() {
    }    
    
    public void setProject(Project project) {
        GrHelper.setRelationship(this, "project", project);
    }  
    
    public void encodeAsXML(XMLEncoder encoder) {
        GrXMLEncoder grEncoder=(GrXMLEncoder) encoder;
        super.encodeAsXML(encoder);
        if (grEncoder.getReportMode()){
            encoder.encodeProperty("IssueDate", new Date());
            encoder.encodeProperty("ProjectRef",GrHelper.getFullPath(getProject()));
            encoder.encodeProperty("DateRef", GrHelper.getDateStringForSort(getExpenseDate()));  
            encoder.encodeProperty("CostPerUnitRef", GrHelper.getMoneyString(getCostPerUnit()));
            encoder.encodeProperty("AmountRef", GrHelper.getMoneyString(getAmount()));
        }
    }    
}
