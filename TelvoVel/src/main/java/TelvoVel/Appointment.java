/*
 * Models a scheduled appointment on top of generated persistence accessors. From the stored date,
 * time, time zone, duration and reminder period it derives start and end times, reminder times and
 * report output. The start time feeds the end time, the display title, the reminder time and the
 * time-based report properties, so they all move together. The appointment's items form an ordered
 * agenda whose orders and durations are summed or scanned here and used by AppointmentItem to
 * place each item. Reminder periods are stored as plain minutes, and the static helpers split them
 * into a unit type and count and join them back.
 */
package TelvoVel;

import TelvoVel.auto._Appointment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.cayenne.xml.XMLEncoder;

public class Appointment extends _Appointment implements GrDataObject {
    /**
     * Plain field, set and read only through setGenerated and isGenerated; starts as false.
     */
    protected Boolean isGenerated=false;
    
    public enum ReminderType {MINUTES, HOURS, DAYS}  
 
    public void initNewRecord (){
        Date date=new Date();
        setLastUpdateDate(date);
    }
        
    public String toString (){
        return getTitle();
    }
    
    public void setGenerated (Boolean generated){
        isGenerated=generated;
    }
    
    public Boolean isGenerated (){
        return isGenerated;
    }
    
    /**
     * Combines the stored date, time of day and time zone through GrHelper; validate rejects a
     * missing date or time.
     */
    public Date getStartTime (){
        return GrHelper.getDateTime(getAppointmentDate(), getAppointmentTime(), getTimeZone());
    }
    
    public Date getEndTime (){
        return GrHelper.getEndTime(getStartTime(), getDuration());
    }
    
    /**
     * The date pattern gives an abbreviated English weekday in parentheses. It is followed by the
     * start and end times in the GrHelper time format, then the title.
     */
    public String getFullTitle (){
        SimpleDateFormat dateFormat=
                new SimpleDateFormat("yyyy-MM-dd (EEE)",Locale.UK);
        SimpleDateFormat timeFormat=GrHelper.getTimeFormat();   
        Date startTime=getStartTime();
        return dateFormat.format(startTime)+" "+timeFormat.format(startTime)+"-"+
                timeFormat.format(getEndTime())+" "+getTitle();
        
    }
    
    /**
     * Starts at 0 rather than null, so an appointment with no ordered items yields 0 and an item
     * added through AppointmentItem.initNewRecord gets order 1. Items with a null order are
     * skipped.
     */
    public Integer getLastItemOrder (){
        Integer maxOrder=0;
        List<AppointmentItem> items=getAppointmentItems();
        for (AppointmentItem item:items){
            Integer order=item.getItemOrder();
            if (order!=null && order>maxOrder){
                maxOrder=order;
            }
        }
        return maxOrder;
    }
    
    /**
     * Only logs count as dependants; agenda items do not.
     */
    public boolean hasDependants (){
        List l=getLogs();
        if (l!=null && l.size()>0){
            return true;
        } else {
            return false;
        }
    }    
    
    /**
     * Sums item durations, treating null as 0, so an empty agenda gives 0; validate compares this
     * total with the appointment duration.
     */
    public Integer getItemsDuration (){
        List<AppointmentItem> items=getAppointmentItems();
        Integer totalDuration=0;
        for (AppointmentItem item:items){
            Integer itemDuration=item.getDuration();
            if (itemDuration!=null){
                totalDuration+=itemDuration;
            }
        }
        return totalDuration;
    }
    
    /**
     * Unlike getLastItemOrder, both this and getMaxItemOrder return null when no item has an
     * order.
     */
    public Integer getMinItemOrder (){
        Integer minOrder=null;
        for (AppointmentItem item:getAppointmentItems()){
            Integer order=item.getItemOrder();
            if (order!=null && (minOrder==null || order<minOrder)){
                minOrder=order;
            }
        }
        return minOrder;
    }
    
    public Integer getMaxItemOrder (){
        Integer maxOrder=null;
        for (AppointmentItem item:getAppointmentItems()){
            Integer order=item.getItemOrder();
            if (order!=null && (maxOrder==null || order>maxOrder)){
                maxOrder=order;
            }
        }
        return maxOrder;
    }    
    
    /**
     * Subtracts the reminder period in minutes from the start time. For whole-day reminders whose
     * result lies after hour 8, it moves to 08:00 on that day. Example: a 14:00 start with a 1440
     * reminder gives 14:00 the day before; hour 14 is over 8, so the reminder becomes 08:00 that
     * day. A result at 08:30 has hour 8 and is kept. Null when no reminder period is set.
     */
    public Date getReminderTime (){
        Date reminderTime=null;
        Integer reminder=getReminderPeriod();
        if (reminder!=null){
            reminderTime=GrHelper.addMinutes(getStartTime(), -reminder);
            if (getReminderType(reminder)==ReminderType.DAYS && GrHelper.getHours(reminderTime)>8){
                reminderTime=GrHelper.addMinutes(GrHelper.getDayStart(reminderTime),8*60);
            }
        }
        return reminderTime;
    }
    
    /**
     * Picks the largest unit that divides the minutes exactly: 2880 gives DAYS, 120 gives HOURS,
     * 90 gives MINUTES. Zero is checked first because 0 % 1440 is 0 and would otherwise be classed
     * as DAYS. Null in gives null out.
     */
    public static ReminderType getReminderType (Integer reminder){
        ReminderType t=null;
        if (reminder!=null){
            if (reminder==0){
                t=ReminderType.MINUTES;
            } else {
                if ((reminder%1440)==0){
                    t=ReminderType.DAYS;
                } else {
                    if ((reminder%60)==0){
                        t=ReminderType.HOURS;
                    } else {
                        t = ReminderType.MINUTES;
                    }
                }
            }
        }
        return t;
    }
    
    /**
     * Converts minutes into a count of the unit chosen by getReminderType, so
     * getReminder(getReminderUnits(r), getReminderType(r)) returns r; for 120 it gives 2 (HOURS).
     */
    public static Integer getReminderUnits (Integer reminder){
        Integer units=null;
        if (reminder!=null){
            switch (getReminderType(reminder)){
                case MINUTES:{
                    units=reminder;
                    break;
                }
                case HOURS:{
                    units=reminder/60;
                    break;
                }
                case DAYS:{
                    units=reminder/1440;
                    break;
                }    
            }
        }
        return units;
    }
    
    /**
     * Inverse of getReminderUnits: 3 DAYS gives 3*60*24 = 4320 minutes. Returns null if either
     * argument is null.
     */
    public static Integer getReminder (Integer units, ReminderType type){
        Integer reminder=null;
        if (units!=null && type!=null){
            switch (type){
                case MINUTES:{
                    reminder=units;
                    break;
                }
                case HOURS:{
                    reminder=units*60;
                    break;
                }
                case DAYS:{
                    reminder=units*60*24;
                    break;
                }    
            }
        }
        return reminder;
    }    
    
    public String getReminderString (){
        return getReminderString(getReminderPeriod());
    }
    
    /**
     * Formats with the unit chosen by getReminderType and singular or plural wording: 60 gives "1
     * hour", 2880 gives "2 days", 45 gives "45 min".
     */
    public static String getReminderString (Integer reminder)
    {
        String s=null;
        if (reminder!=null){
            switch (getReminderType(reminder)){
                case MINUTES:{
                    s=reminder+" min";
                    break;
                }
                case HOURS:{
                    Integer hours=reminder/60;
                    s=hours+(hours>1?" hours":" hour");
                    break;
                }
                case DAYS:{
                    Integer days=reminder/1440;
                    s=days+(days>1?" days":" day");
                    break;
                }
                
            }
        }
        return s;
    }    
    
    /**
     * Checks date, start time, a positive duration, then that the agenda total fits, in that
     * order; the first failure throws GrException with its message. An agenda exactly as long as
     * the appointment passes.
     */
    public void validate (){
        Date date=getAppointmentDate();
        Date time=getAppointmentTime();
        Integer duration=getDuration();
        if (date==null){
            throw new GrException("Date has to be specified.");
        }
        if (time==null){
            throw new GrException("Start time has to be specified.");
        }
        if (duration==null || duration<=0){
            throw new GrException("Positive duration should be specified.");
        }
        if (getItemsDuration()>duration){
            throw new GrException("Total duration of agenda exceeds appointment duration.");
        }
    }    
    
    /**
     * Relationship setters here go through GrHelper.setRelationship by relationship name instead
     * of the generated setters.
     */
    public void setSlot(Slot slot) {
        GrHelper.setRelationship(this, "slot", slot);
    }    
    
    public void setRecurringAppointment(RecurringAppointment recurringAppointment) {
        GrHelper.setRelationship(this, "recurringAppointment", recurringAppointment);
    }    
    
    /**
     * Always writes the generated properties first. Only in report mode does it add derived
     * values: issue time, full title, slot path, and compact yyyyMMdd and HHmm start stamps in the
     * JVM default time zone. It also adds formatted start and end times, recurrence text,
     * references, logs when the encoder asks for them, and agenda items. The log flag is read from
     * the encoder before the base encoding runs.
     */
    public void encodeAsXML(XMLEncoder encoder) {
        GrXMLEncoder grEncoder=(GrXMLEncoder) encoder;
        Boolean encodeLogs=grEncoder.getEncodeLogs();
        super.encodeAsXML(encoder);
        if (grEncoder.getReportMode()){
            encoder.encodeProperty("IssueDate", new Date());
            encoder.encodeProperty("AppointmentRef", getFullTitle());
            Slot slot=getSlot();
            if (slot!=null){
                encoder.encodeProperty("SlotRef", GrHelper.getFullPath(slot));
            }
            SimpleDateFormat 
                    fdate=new SimpleDateFormat("yyyyMMdd"),
                    ftime=new SimpleDateFormat("HHmm");
            Date startTime=getStartTime();
            encoder.encodeProperty("DateRef", fdate.format(startTime));
            encoder.encodeProperty("TimeRef",ftime.format(startTime));
            SimpleDateFormat timeFormat=GrHelper.getTimeFormat(); 
            // Start and end reference times are skipped when GrHelper supplies no time format.
            if (timeFormat!=null){
                encoder.encodeProperty("StartTimeRef", timeFormat.format(startTime));
                encoder.encodeProperty("EndTimeRef", timeFormat.format(getEndTime()));
            }        
            RecurringAppointment recurringApp=getRecurringAppointment();
            if (recurringApp!=null){
                encoder.encodeProperty("FrequencyRef", recurringApp.getFrequencyString());
            }
            String refs=getReferences();
            if (refs!=null){
                encoder.encodeProperty("reference", Reference.getReferences(refs));
            }            
            List logs=getLogs();
            if (logs!=null && encodeLogs){
                encoder.encodeProperty("Log", logs);
            } 
            List items=getAppointmentItems();
            if (items!=null){
                encoder.encodeProperty("AppointmentItem", items);
            }             
        }
    }     
    
}
