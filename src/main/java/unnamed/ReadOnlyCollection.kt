/*
 * Marker interface: a Collection with no members added.
 */
package unnamed

interface ReadOnlyCollection<E> : Collection<E>
