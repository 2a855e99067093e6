/*
 * Declares a memberless singleton object with no state or behaviour.
 */
package unnamed

object Empty
