package fendara;

import TelvoVel.Appointment;

/* 
 * This is a detail dialog controller for Appointment object.
 */
public class AppointmentDetailsController extends GrDetailsController
{
	public AppointmentDetailsController(int row, 
			AppointmentDetailsDialog dialog)
	{
		// Binds the generic details controller to Appointment for the given row.
		super(Appointment.class, row, dialog);
	}
}
