/*
 * Iterates a group's slots from start + 1, first throwing ConcurrentModificationException when
 * table.r() no longer equals end.
 */
package unnamed

import java.util.ConcurrentModificationException

internal class GroupIterable(val table: androidx.compose.runtime.i, val start: Int, val end: Int) : GroupData, Iterable<Any?> {
    private fun checkModification() {
        if (table.r() != end) throw ConcurrentModificationException()
    }

    override fun iterator(): Iterator<Any?> {
        checkModification()
        table.B(start)
        return SlotIterator(table, start + 1, start + qb8.h(table.m(), start))
    }
}
