/*
 * Adds nothing to its generated _Profile base; all behaviour is inherited.
 */
package TelvoVel;

import TelvoVel.auto._Profile;

public class Profile extends _Profile
{
	
}
