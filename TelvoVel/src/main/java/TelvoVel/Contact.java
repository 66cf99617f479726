/*
 * Represents a person record whose display name is assembled from name parts when no explicit
 * contact name is stored, plus a one-line summary with phone numbers. Dependants span logs,
 * objectives, appointment items, activities and recurring entries. Report-mode XML writes those
 * same collections, each gated by its own encoder flag. The display name is built in a static
 * buffer shared by all contacts and cleared at the start of each build.
 */
package TelvoVel;

import TelvoVel.auto._Contact;

import java.util.Date;
import java.util.List;

import org.apache.cayenne.xml.XMLDecoder;
import org.apache.cayenne.xml.XMLEncoder;

public class Contact extends _Contact implements GrDataObject {
    
    /**
     * Shared by every Contact and emptied at each getFullName call; the result is taken with
     * toString before the next call reuses it.
     */
    protected static StringBuffer buf=new StringBuffer(256);
    
    /**
     * Gives "name", "name - phone1" or "name - phone1, phone2"; the second phone appears only when
     * the first is non-empty.
     */
    public String toString (){
        String name=getFullName();
        String phone1=getPhone1();
        String phone2=getPhone2();
        return name==null?null:(phone1==null || phone1.length()==0?name:
            (phone2==null||phone2.length()==0?name+" - "+phone1:
                name+" - "+phone1+", "+phone2));
    }
    
    public void validate() {
    }      
    
    /**
     * A non-empty contact name wins. Otherwise the parts are joined as "Last, First (Nick)
     * Middle", with separators only between present parts, so a nickname alone appears bare. All
     * parts empty yields an empty string.
     */
    public String getFullName (){
        String fullName=getContactName();
        if (fullName==null || fullName.length()==0){
            buf.delete(0, buf.length());
            String lastName=getLastName();
            String firstName=getFirstName();
            String middleName=getMiddleName();
            String nickname=getNickname();
            if (lastName!=null && lastName.length()>0){
                buf.append(lastName);
            }
            if (firstName!=null && firstName.length()>0){
                if (buf.length()!=0){
                    buf.append(", ");
                }
                buf.append(firstName);
            }
            if (nickname!=null && nickname.length()>0){
                if (buf.length()!=0){
                    buf.append(" (");
                    buf.append(nickname);
                    buf.append(")");
                } else {
                    buf.append(nickname);
                }
            }
            if (middleName!=null && middleName.length()>0){
                if (buf.length()>0){
                    buf.append(" ");
                }
                buf.append(middleName);
            }        
            return buf.toString();
        } else {
            return fullName;
        }
    } 
    
    /**
     * Any non-empty related collection counts; the collections are checked in a fixed order and
     * the method returns on the first hit.
     */
    public boolean hasDependants (){
        List logs=getContactLog();
        if (logs!=null && logs.size()>0){
            return true;
        } 
        List objectives=getContactObjective();
        if (objectives!=null && objectives.size()>0){
            return true;
        } 
        List apps=getAppointmentItems();
        if (apps!=null && apps.size()>0){
            return true;
        }
        List activities=getContactActivity();
        if (activities!=null && activities.size()>0){
            return true;
        }  
        List tasks=getContactRecurring();
        if (tasks!=null && tasks.size()>0){
            return true;
        }         
        return false;
    }      
    
    /**
     * Captures every encoder flag before base encoding. In report mode it sets inhibitAll while
     * writing the extra properties and nested lists, then restores the value captured at entry.
     */
    public void encodeAsXML(XMLEncoder encoder) {
        GrXMLEncoder grEncoder=(GrXMLEncoder) encoder;
        Boolean 
                inhibitAll=grEncoder.getInhibitAll(),
                reportMode=grEncoder.getReportMode(),
                encodeTasks=grEncoder.getEncodeTasks(),
                encodeActivities=grEncoder.getEncodeActivities(),
                encodeObjectives=grEncoder.getEncodeObjectives(),
                encodeLogs=grEncoder.getEncodeLogs(),
                encodeApps=grEncoder.getEncodeAppointments(),
                encodeTags=grEncoder.getEncodeTags();
        super.encodeAsXML(encoder);
        if (reportMode){
            grEncoder.setInhibitAll(true);
            encoder.encodeProperty("IssueDate", new Date());
            encoder.encodeProperty("FullName", getFullName());
            String refs=getReferences();
            if (refs!=null){
                encoder.encodeProperty("reference", Reference.getReferences(refs));
            }
            List tasks=getContactRecurring();
            if (tasks!=null && encodeTasks){
                encoder.encodeProperty("Task", tasks);
            }             
            List activities=getContactActivity();
            if (activities!=null && encodeActivities){
                encoder.encodeProperty("Activity", activities);
            }     
            List objectives=getContactObjective();
            if (objectives!=null && encodeObjectives){
                encoder.encodeProperty("Objective", objectives);
            }    
            List apps=getAppointmentItems();
            if (apps!=null && encodeApps){
                encoder.encodeProperty("AppointmentItem", apps);
            }            
            List logs=getContactLog();
            if (logs!=null && encodeLogs){
                encoder.encodeProperty("Log", logs);
            }
            // Tags are written as one TagRef per tag using its GrHelper path, not as nested
            // objects.
            List<Tag> tags=getTags();
            if (tags!=null && encodeTags){
                for(Tag tag:tags){
                    encoder.encodeProperty("TagRef", GrHelper.getFullPath(tag));
                }
            }    
            grEncoder.setInhibitAll(inhibitAll);
        }
    }       
    
    /**
     * Stamps the last update date before the base decoding runs.
     */
    public void decodeFromXML(XMLDecoder decoder) {
        setLastUpdateDate(new Date());
        super.decodeFromXML(decoder);
    }    
    
}
