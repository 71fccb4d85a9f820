package unnamed

/**
 * An immutable list.
 *
 * All mutation operations return a new list containing the result of the mutation.
 *
 * @param E the type of elements contained in the list.
 */
public interface PersistentList<out E> : ViewableList<E>, MutableCollectionMarker<E> {
    /**
     * Returns a new list containing all the existing elements of this list plus the specified [element] inserted at the
     * specified [index] into this list.
     *
     * Any current element at that position (other than the one being replaced) and any subsequent elements are
     * shifted to the right.
     *
     * @element [E] the type of elements contained in the list.
     *
     * @param index  the position at which the new element should be inserted.
     * @param element the element to be put in the new list.
     *
     * @return list containing the elements previously existing in this list plus the element added at the specified
     * position.
     */
    public fun add(index: Int, element: @UnsafeVariance E): PersistentList<E>

    /**
     * Returns a new list containing all the existing elements of this list plus the specified [element] appended at
     * the end of this list.
     *
     * @element [E] the type of elements contained in the list.
     *
     * @param element the element to be appended at the end of the new list.
     *
     * @return list containing the elements previously existing in this list plus the element added at the end.
     */
    public fun add(element: @UnsafeVariance E): PersistentList<E>

    /**
     * Returns a new list containing all the existing elements of this list plus all the elements of the specified
     * collection [elements].
     *
     * @element [E] the type of elements contained in the list.
     *
     * @param elements the elements to be added to the new list.
     *
     * @return list containing the elements both previously existing in this list and the newly added elements at the
     * end.
     */
    public fun addAll(elements: Collection<@UnsafeVariance E>): PersistentList<E>

    /**
     * Returns a new list where a mutable version of this list can be created containing the result of operations
     * applied to it.
     *
     * @element [E] the type of elements contained in the list.
     */
    public fun builder(): Builder<E>

    /**
     * Returns a new list containing all the existing elements of this list except the element at the specified
     * [index].
     *
     * @element [E] the type of elements contained in the list.
     *
     * @param index the position at which the element will be removed from the new list.
     *
     * @return list containing the existing elements except the removed element.
     */
    public fun removeAt(index: Int): PersistentList<E>

    /**
     * Returns a new list containing all the existing elements of this list except the first element equals to
     * the element provided.
     *
     * @element [E] the type of elements contained in the list.
     *
     * @param element the element to be removed.
     *
     * @return list containing the existing elements except the first removed element.
     */
    public fun remove(element: @UnsafeVariance E): PersistentList<E>

    /**
     * Returns a new list containing all the existing elements of this list except the elements of the specified
     * collection [elements].
     *
     * @element [E] the type of elements contained in the list.
     *
     * @param elements the collection of elements to be removed from the new list.
     *
     * @return list containing the existing elements except the elements in [elements].
     */
    public fun removeAll(elements: Collection<@UnsafeVariance E>): PersistentList<E>

    /**
     * Returns a new list containing all the existing elements of this list except the element at the specified
     * [index], which is replaced by the new [element].
     *
     * @element [E] the type of elements contained in the list.
     *
     * @param index  the position at which the element in the list will be replaced.
     * @param element the new element to be put in the list.
     * 
     * @return list containing the existing elements except the element at [index], which is replaced by the new [element] .
     */
    public fun set(index: Int, element: @UnsafeVariance E): PersistentList<E>

    /**
     * Removes all the elements that match the given [predicate].
     *
     * @param predicate a function that takes an element and returns a boolean indicating whether the element should be
     * removed from the list.
     */
    public fun removeAll(predicate: (E) -> Boolean): PersistentList<E>

    /**
     * Represents a builder for a [PersistentList].
     *
     * Instances of this builder are obtained from the [PersistentList.builder] function.
     *
     * @param E the type of elements contained in the list.
     */
    public interface Builder<E> : MutableList<E> {
        /**
         * Builds the [PersistentList] from the current state of this [Builder].
         *
         * @return the built [PersistentList].
         */
        public fun build(): PersistentList<E>
    }
}
