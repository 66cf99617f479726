/*
 * Subclass of _Sequences that adds no members of its own.
 */
package TelvoVel;

import TelvoVel.auto._Sequences;

public class Sequences extends _Sequences {
}
