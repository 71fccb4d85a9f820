/*
 * Abstract base whose private constructor stops code outside its body from subclassing it.
 */
package unnamed

abstract class UtilityBase private constructor()
