/*
 * Unchecked exception carrying the messages that validate methods throw for rule violations.
 */
package TelvoVel;

public class GrException extends RuntimeException {
    
    public GrException(String cause) {
        super(cause);
    }  
    
    public GrException(String cause, Exception e) {
        super(cause, e);
    }    
    
}
