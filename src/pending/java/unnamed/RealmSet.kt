/*
 * A MutableSet view over a Realm set. add, contains, remove, removeAll and clear delegate to
 * backingSet. size and delete call native interop on nativePointer. The iterator walks elements by
 * index through backingSet[i]. It compares backingSet.modCount with a snapshot on each call and
 * throws ConcurrentModificationException if the set changed outside the iterator.
 */
package unnamed

import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.RealmInterop
import java.util.ConcurrentModificationException

public class RealmSet<E>(
    private val realm: RealmObjectReference<*>?,
    public val nativePointer: NativePointer,
    public val backingSet: RealmMutableSet<E>
) : AbstractMutableSet<E>(), RealmSetBase, RealmDeletable, ManagedCollection {

    private val cachedOperator = backingSet.objectScope()

    override fun add(element: E): Boolean {
        return backingSet.addWithDefaults(element)
    }

    override fun clear() = backingSet.clear()

    override fun contains(element: E): Boolean {
        return backingSet.contains(element)
    }

    override fun delete() {
        RealmInterop.V0(nativePointer)
    }

    /**
     * Checks that the owning object scope is still valid before reading the native element count,
     * and converts that count to Int.
     */
    override val size: Int
        get() {
            backingSet.objectScope().checkValid()
            return RealmInterop.W0(nativePointer).toInt()
        }

    override fun iterator(): MutableIterator<E> {

        return object : MutableIterator<E> {
            /**
             * index is the position next() reads next. lastReturned holds the position last
             * returned, or -1 when there is nothing to remove.
             */
            private var index = 0
            /**
             * Snapshot of the set's modification count, taken when the iterator is created.
             */
            private var expectedModCount = backingSet.modCount
            private var lastReturned = -1

            private fun checkModification() {
                if (backingSet.modCount != expectedModCount) {
                    throw ConcurrentModificationException("The underlying RealmSet was modified while iterating it.")
                }
            }

            override fun hasNext(): Boolean {
                checkModification()
                return index < size
            }

            override fun next(): E {
                checkModification()
                val i = index
                if (i >= size) throw IndexOutOfBoundsException("Cannot access index $i when size is $size. Remember to check hasNext() before using next().")

                val value = backingSet[i]
                lastReturned = i
                index++

                return value
            }

            override fun remove() {
                checkModification()

                if (size == 0) {
                    throw NoSuchElementException("Could not remove last element returned by the iterator: set is empty.")
                }

                // -1 value indicates we have not yet returned an element via next()
                if (lastReturned < 0) {
                    throw IllegalStateException("Could not remove last element returned by the iterator: iterator never returned an element.")
                }

                // Removes by value, looking up the element at the last returned position.
                val removed: Boolean = backingSet.remove(backingSet[lastReturned])

                // Steps index back so the element that slides into the freed slot is not skipped.
                // For example, after next() returns position 2, index is 3. Removing that element
                // moves the old position 3 to 2, so index becomes 2.
                if (lastReturned < index) index--
                lastReturned = -1
                // Refreshes the snapshot so the iterator's own removal does not trip
                // checkModification. The state is updated even when the removal reports failure
                // just below.
                expectedModCount = backingSet.modCount

                if (!removed) {
                    throw NoSuchElementException("Could not remove last element returned by the iterator: was there an element to remove?")
                }
            }
        }
    }

    override fun remove(element: E): Boolean {
        return backingSet.remove(element)
    }

    override fun removeAll(elements: Collection<E>): Boolean {

        return backingSet.removeAll(elements)
    }
}
