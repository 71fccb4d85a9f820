/*
 * Gives ViewableList a subList that reads through to the source rather than copying. SubListView
 * checks bounds once, keeps the offset and a fixed length, and maps get(i) to source[fromIndex +
 * i].
 */
package unnamed

public interface ViewableList<E> : List<E>, ViewableCollection<E> {
    override fun subList(fromIndex: Int, toIndex: Int): ViewableList<E> {
        return SubListView(this, fromIndex, toIndex)
    }

    class SubListView<E>(
        @JvmField val source: ViewableList<E>,
        @JvmField val fromIndex: Int,
        @JvmField val toIndex: Int
    ) : AbstractList<E>(), ViewableList<E> {
        private var length: Int

        init {
            IndexChecks.checkRange(fromIndex, toIndex, source.size)
            length = toIndex - fromIndex
        }

        override fun subList(fromIndex: Int, toIndex: Int): ViewableList<E> {
            IndexChecks.checkRange(fromIndex, toIndex, length)
            val offset: Int = this.fromIndex
            // Nested views re-anchor on the original source: a 2..8 view asked for 1..3 covers
            // source 3..5.
            return SubListView(source, fromIndex + offset, offset + toIndex)
        }

        override fun get(index: Int): E {
            IndexChecks.checkIndex(index, length)
            return source[fromIndex + index]
        }

        override val size: Int
            get() = length
    }
}
