/*
 * Walks indices from 0 up to size through the subclass's elementAt; remove deletes the element
 * just returned via removeAt and shrinks size, so iteration carries on without skipping.
 */
package unnamed

import java.util.NoSuchElementException

abstract class IndexedIterator(private var size: Int) : MutableIterator<Any?> {
    private var index: Int = 0
    private var canRemove: Boolean = false

    abstract fun elementAt(index: Int): Any?

    abstract fun removeAt(index: Int)

    override fun hasNext(): Boolean {
        return this.index < this.size
    }

    override fun next(): Any? {
        if (!this.hasNext()) {
            throw NoSuchElementException()
        }
        val value = this.elementAt(this.index)
        ++this.index
        this.canRemove = true
        return value
    }

    override fun remove() {
        if (!this.canRemove) {
            Preconditions2.fail("Call next() before removing an element.")
        }
        // For example, after next returns index 2, index is 3; stepping back removes element 2,
        // and its shifted successor is read next.
        --this.index
        this.removeAt(this.index)
        --this.size
        this.canRemove = false
    }
}
