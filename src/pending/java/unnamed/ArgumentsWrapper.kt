/*
 * Exposes an Arguments value through the ArgumentsHolder interface.
 */
package unnamed

class ArgumentsWrapper(val arguments: Arguments): ArgumentsHolder {
}
