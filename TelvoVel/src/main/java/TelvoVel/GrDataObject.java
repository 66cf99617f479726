/*
 * Common record contract: dependant check, validation and last-update stamping.
 */
package TelvoVel;

import java.util.Date;

public interface GrDataObject {
    boolean hasDependants();
    void validate();    
    Date getLastUpdateDate();
    void setLastUpdateDate(java.util.Date lastUpdateDate);
}
