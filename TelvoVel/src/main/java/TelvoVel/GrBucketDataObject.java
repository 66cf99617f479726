/*
 * Extends the basic record contract with validation against a parent, cascading updates to
 * children, and a status with its change date.
 */
package TelvoVel;

import java.util.Date;

public interface GrBucketDataObject extends GrDataObject{
    public void validate (GrBucketDataObject parent, boolean update);
    public void updateChildren(GrBucketDataObject parent);
    public void updateStatus(String status);
    public String getStatus();
    public Date getStatusChangeDate();
}
