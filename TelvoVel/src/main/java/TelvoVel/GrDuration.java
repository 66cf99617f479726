/*
 * Splits a minute count into days, hours and minutes, where a day means dailyHours hours; with
 * dailyHours 0 no days are formed.
 */
package TelvoVel;

public class GrDuration {
    protected Integer duration = 0; // in minutes
    protected Integer dailyHours = 0;

    public GrDuration (Integer duration){
        this.duration=duration;
    }
    
    public static GrDuration getDurationObject(Integer dur){
        return dur==null?null:new GrDuration(dur);
    }
    
    public void setDailyHours (Integer dailyHours){
        this.dailyHours=dailyHours;
    }        
    
    public void setDuration(Integer duration) {
        this.duration = duration; // in minutes
    }    

    /**
     * Uses the current dailyHours, so set it first: with 8 daily hours, (1, 2, 30) gives
     * 480+120+30 = 630 minutes.
     */
    public void setDuration(Integer days, Integer hours, Integer minutes) {
        duration = days*dailyHours*60+hours*60+minutes;
    }
    
    /**
     * With 8 daily hours, 600 minutes prints "1 days " and drops the remainder; with 0 daily
     * hours, 135 prints "2 hr 15 min".
     */
    public String toString (){
        return dailyHours > 0 && duration >= dailyHours*60 ? 
            (duration / (dailyHours*60)) + " days " :
                ("" + (dailyHours>0?duration % (dailyHours*60):duration) / 60 + " hr " +
                    duration % 60 + " min");
    }    

    public Integer getDuration() {
        return duration;
    }    
    
    public Integer getDailyHours() {
        return dailyHours;
    }    

    public Integer getDays() {
        return dailyHours > 0 ? duration / (dailyHours*60) : 0;
    }

    public Integer getHours() {
        return (dailyHours>0?duration % (dailyHours*60):duration) / 60;
    }

    public Integer getMinutes() {
        return duration % 60;
    }
    
}
