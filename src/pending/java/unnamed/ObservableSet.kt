/*
 * Combines a read-only Set with ObservableCollection, covariant in the element type.
 */
package unnamed

interface ObservableSet<out E> : Set<E>, ObservableCollection<E>
