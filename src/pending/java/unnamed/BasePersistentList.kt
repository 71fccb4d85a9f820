/*
 * Supplies shared persistent-list operations built on indexOf, listIterator(index), removeAt and
 * builder. Membership and iteration come from index access, and bulk addition returns the result
 * of a builder filled with the new elements.
 */
package unnamed

internal abstract class BasePersistentList<E> : AbstractList<E>(),
    PersistentListApi<E> {

    override fun subList(fromIndex: Int, toIndex: Int): ViewableList<E> =
        super<PersistentListApi>.subList(fromIndex, toIndex)

    override fun addAll(elements: Collection<E>): PersistentListApi<E> =
        builder().apply { addAll(elements) }.build()

    override fun contains(element: E): Boolean = indexOf(element) != -1

    override fun containsAll(elements: Collection<E>): Boolean = elements.all { contains(it) }

    override fun iterator(): Iterator<E> = listIterator()

    override fun listIterator(): ListIterator<E> = listIterator(0)

    override fun remove(element: E): PersistentListApi<E> {
        val index = indexOf(element)
        // Only the first occurrence is removed, and an absent element returns this same list.
        return if (index != -1) removeAt(index)
        else this
    }

    override fun removeAll(elements: Collection<E>): PersistentListApi<E> = removeAll {
        elements.contains(it)
    }
}
