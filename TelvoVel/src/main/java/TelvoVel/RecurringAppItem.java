/*
 * Persistent recurring appointment item; adds nothing to its generated base class.
 */
package TelvoVel;

import TelvoVel.auto._RecurringAppItem;

public class RecurringAppItem extends _RecurringAppItem {

}
