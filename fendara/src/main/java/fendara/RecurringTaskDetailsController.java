package fendara;

import TelvoVel.GrException;
import TelvoVel.RecurringTask;

import java.util.Date;

/**
 * Details controller for a recurring task. Status commands change only the local record and
 * redisplay it. OK saves, validates the status, then lets the base class commit.
 */
public class RecurringTaskDetailsController extends GrDetailsController {
    /**
     * ACTIVATE and CALCULATE leave the status unchanged and only touch dates.
     */
    protected enum StatusChangeCmd {
        TURN_ON,
        TURN_OFF,
        ACTIVATE,
        COMPLETE,
        CANCEL,
        CALCULATE;
    }
    
    public RecurringTaskDetailsController(int row, RecurringTaskDetailsDialog dialog) {
        super(RecurringTask.class, row, dialog);
    }
    
    // Perform one of the special commands that change the task status
    protected void changeStatus(StatusChangeCmd cmd) {
        // Save before applying status change commands
        if (!saveRecord())
            return;
            
        // Apply the command to the local record
        RecurringTask t = (RecurringTask)localRec;
        // Turning off, completing and canceling clear both the next date and the activation date.
        // Turning on sets SLEEPING but keeps the dates. Activating stamps the current time.
        switch (cmd) {
            case TURN_ON:
                t.setStatus(RecurringTask.StatusType.SLEEPING.toString());
                break;
            case TURN_OFF:
                t.setStatus(RecurringTask.StatusType.INACTIVE.toString());
                t.setNextDate(null);
                t.setActivationDate(null);
                break;
            case ACTIVATE:
                t.setActivationDate(new Date());
                break;
            case COMPLETE:
                t.setStatus(RecurringTask.StatusType.COMPLETED.toString());
                t.setNextDate(null);
                t.setActivationDate(null);
                break;
            case CANCEL:
                t.setStatus(RecurringTask.StatusType.CANCELED.toString());
                t.setNextDate(null);
                t.setActivationDate(null);
                break;
            case CALCULATE:
                // Just recalculate based off the old due date
                t.setNextDate(t.calculateDueDate(t.getNextDate()));
                // Runs after the new next date is stored, so this uses the updated record.
                t.setActivationDate(t.calculateActivationDate());
                break;
            default:
                break;
        }
        
        // Validate the changed status
        validateStatus();
        
        // Update the record with this status change.  Note that we don't save
        // here, so the user can still cancel, etc.
        displayRecord();
    }
    
    // Validate the new status before allowing a save of this status.
    protected boolean validateStatus() {
        // Checks the status first against the task's own rules, then against its mission, if one
        // is linked.
        try {
            // Tell the record itself to validate the new status for static rules.
            RecurringTask t = (RecurringTask)localRec;
            String status = t.getStatus();
            t.validateStatus(status);

            // Get the associated mission, if any.  Ask the recurringTask object to
            // validate whether the status works out with this mission.  For
            // instance an "active" task whose mission does not have an "active" status.
            RecurringTask.validateStatusWithMission(status, getToManyTarget("taskMission"));
            return true;
        } catch (Exception e) {
            // Show a nice message if this is a known error, otherwise print a
            // more detailed diagnostic
            if (GrException.class.isInstance(e)) {
                // A GrException carries a message meant for the user. Any other exception is shown
                // with full details.
                Main.showErrorMessage(e.getMessage(), "Record Validation Failed");
            } else {
                Main.showException("Error applying status change", e);
            }
        }
        // changeStatus ignores this result, so an invalid status is still displayed. okHandler
        // then refuses to finish until the status passes.
        return false;
    }
        
    // Active task can be toggle on or off
    public void toggleStatus(boolean on) {
        // true sets SLEEPING, false sets INACTIVE and clears the dates.
        changeStatus(on ? StatusChangeCmd.TURN_ON : StatusChangeCmd.TURN_OFF);
    }
        
    // Manually activate a task
    public void activateTask() {
        changeStatus(StatusChangeCmd.ACTIVATE);
    }
        
    // Mark a task as completed
    public void completeTask() {
        changeStatus(StatusChangeCmd.COMPLETE);
    }
        
    // Mark a task as canceled
    public void cancelTask() {
        changeStatus(StatusChangeCmd.CANCEL);
    }
        
    // force a due date recalc
    public void calculateDueDate() {
        changeStatus(StatusChangeCmd.CALCULATE);
    }

    // Override the ok handler
    @Override
    public boolean okHandler() {
        // Save before doing anything
        if (!saveRecord())
            return false;
        
        // Validate status
        if (!validateStatus()) {
            // Returning false skips the base-class commit, so the dialog is not finished.
            return false;
        }
        
        // Allow base class to commit the transaction and release the record
        return super.okHandler();
    }
    
}// end class
