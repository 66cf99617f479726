/*
 * Models one agenda entry of an appointment; its timing is derived from its position among the
 * appointment's items rather than stored. An item starts once all items with a lower order have
 * run, so changing any sibling's order or duration moves this item's start and end. New items are
 * appended after their appointment's current last order. Report-mode XML adds the parent
 * appointment's time stamps alongside the item's own links to project, activity, objective,
 * contact and missions.
 */
package TelvoVel;

import TelvoVel.auto._AppointmentItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.cayenne.xml.XMLEncoder;

public class AppointmentItem extends _AppointmentItem implements GrDataObject {
    
     /**
      * Needs the owning appointment: the order becomes its last order plus one (1 for an empty
      * agenda). The duration starts at 0, so the new item adds nothing to the appointment's agenda
      * total.
      */
     public void initNewRecord (Appointment app){
        setLastUpdateDate(new Date());
        setItemOrder(app.getLastItemOrder()+1);
        setDuration(0);
        setAppointment(app);
    }
    
    public String toString (){
        return getTitle();
    }
    
    public String getFullTitle (){
        Appointment app=getAppointment();
        return app.getFullTitle()+": "+getTitle();
    }    
    
    /**
     * The offset is the sum of durations of items with a strictly lower order, skipping nulls in
     * either order or duration. With items at order 1 (30 min) and 2 (15 min), the item at order 3
     * starts 45 minutes after the appointment. Items sharing an order start together, and an item
     * without an order starts with the appointment.
     */
    public Date getStartTime (){
        Appointment app=getAppointment();
        Date appTime=app.getStartTime();
        Integer offset=0;
        Integer order=getItemOrder();
        List<AppointmentItem> items=app.getAppointmentItems();
        for (AppointmentItem item:items){
            if (order!=null && item.getItemOrder()!=null && item.getItemOrder()<order){
                Integer duration=item.getDuration();
                if (duration==null){
                    continue;
                }
                offset+=duration;
            }
        }
        return GrHelper.addMinutes(appTime, offset);
    }
    
    public Date getEndTime (){
        Date start=getStartTime();
        Integer duration=getDuration();
        return GrHelper.getEndTime(start, duration);
    }    
    
    public boolean hasDependants (){
        List l=getLogs();
        if (l!=null && l.size()>0){
            return true;
        } else {
            return false;
        }
    }       
    
    /**
     * Only negative durations are rejected; null and 0 pass.
     */
    public void validate (){
        Integer duration=getDuration();
        if (duration!=null && duration<0){
            throw new GrException("Duration should be greater than zero.");
        }
    }     
    
    public void setProject(Project project) {
        GrHelper.setRelationship(this, "project", project);
    }      
    
    public void setActivity(Activity activity) {
        GrHelper.setRelationship(this, "activity", activity);
    }

    public void setContact(Contact contact) {
        GrHelper.setRelationship(this, "contact", contact);
    }

    public void setAppointment(Appointment app) {
        GrHelper.setRelationship(this, "appointment", app);
    } 
    
    public void setObjective(Objective objective) {
        GrHelper.setRelationship(this, "objective", objective);
    }    
    
    /**
     * Replaces the whole to-many mission list through GrHelper.
     */
    public void setMission(List values) {
        GrHelper.replaceToManyTarget(this, "mission", values);
    }        
    
    /**
     * Report mode adds the parent appointment's yyyyMMdd and HHmm start stamps, shared by all
     * items of that appointment. It also adds this item's own start date, formatted start and end
     * times, titles, and references to linked records. Project, activity and each mission are
     * written as status, a colon and the GrHelper path.
     */
    public void encodeAsXML(XMLEncoder encoder) {
        GrXMLEncoder grEncoder=(GrXMLEncoder) encoder;
        Boolean encodeLogs=grEncoder.getEncodeLogs();
        super.encodeAsXML(encoder);
        if (grEncoder.getReportMode()){
            Appointment app=getAppointment();
            SimpleDateFormat 
                    fdate=new SimpleDateFormat("yyyyMMdd"),
                    ftime=new SimpleDateFormat("HHmm");
            encoder.encodeProperty("DateRef", fdate.format(app.getStartTime()));
            encoder.encodeProperty("TimeRef",ftime.format(app.getStartTime()));  
            encoder.encodeProperty("Date",getStartTime());
            SimpleDateFormat timeFormat=GrHelper.getTimeFormat();           
            if (timeFormat!=null){
                encoder.encodeProperty("StartTimeRef", timeFormat.format(getStartTime()));
                encoder.encodeProperty("EndTimeRef", timeFormat.format(getEndTime()));
            }            
            encoder.encodeProperty("AppointmentRef", app.toString());
            encoder.encodeProperty("FullTitle", getFullTitle());
            Integer duration=getDuration();
            // Zero or missing durations produce no DurationRef. A 135-minute duration becomes "2
            // hr 15 min" because this GrDuration has no daily hours set.
            if (duration!=null && duration>0){
                encoder.encodeProperty("DurationRef", (new GrDuration(duration)).toString());
            }            
            String refs=getReferences();
            if (refs!=null){
                encoder.encodeProperty("reference", Reference.getReferences(refs));
            }              
            Project project=getProject();
            if (project!=null){
                encoder.encodeProperty("ProjectRef",project.getStatus()+":"+GrHelper.getFullPath(project));
            }
            Activity activity=getActivity();
            if (activity!=null){
                encoder.encodeProperty("ActivityRef",activity.getStatus()+":"+GrHelper.getFullPath(activity));
            }    
            Objective objective=getObjective();
            if (objective!=null){
                encoder.encodeProperty("ObjectiveRef",objective.toString());
            }     
            Contact contact=getContact();
            if (contact!=null){
                encoder.encodeProperty("ContactRef",contact.toString());
            }  
            List<Mission> mission=getMission();
            if (mission!=null){
                for(Mission m:mission){
                    encoder.encodeProperty("ValueRef",m.getStatus()+":"+GrHelper.getFullPath(m));
                }
            }             
            List logs=getLogs();
            if (logs!=null && encodeLogs){
                encoder.encodeProperty("Log", logs);
            }            
        }
    } 
}
