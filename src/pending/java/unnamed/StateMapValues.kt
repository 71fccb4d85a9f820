/*
 * Presents the values of a SnapshotStateMap as a mutable collection view. Reads and iteration go
 * to the backing map, adding is rejected, and removals change the map by key. removeAll and
 * retainAll build a new persistent map from the current state record, then write it only if no
 * other write bumped the record's modification count in between, retrying otherwise; every attempt
 * ends with notifyWrite so snapshot observers see the write.
 */
package unnamed

import androidx.compose.runtime.external.kotlinx.collections.immutable.PersistentMap
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.snapshots.current
import androidx.compose.runtime.snapshots.lock
import androidx.compose.runtime.snapshots.notifyWrite
import androidx.compose.runtime.snapshots.snapshotInitializer
import androidx.compose.runtime.snapshots.sync
import androidx.compose.runtime.snapshots.unsupported
import androidx.compose.runtime.snapshots.writableRecord

internal class StateMapValues<K, V>(
    map: SnapshotStateMap<K, V>
) : StateMapCollection<K, V, V>(map) {

    /**
     * A values view has no key to add under, so adding always fails through unsupported.
     */
    override fun add(element: V): Nothing = unsupported()

    override fun addAll(elements: Collection<V>): Nothing = unsupported()

    override fun contains(element: V): Boolean = stateMap.containsValue(element)

    /**
     * An empty collection gives true, because all holds for no elements.
     */
    override fun containsAll(elements: Collection<V>): Boolean =
        elements.all { element -> stateMap.containsValue(element) }

    /**
     * The iterator gets the entries readable in the current snapshot along with the state map
     * itself.
     */
    override fun iterator(): MapValuesIterator<K, V> = MapValuesIterator(
        stateMap,
        stateMap
            .readable
            .map
            .entries
            .iterator()
    )

    override fun remove(element: V): Boolean = stateMap.removeValue(element)

    /**
     * Example: for {a=1, b=2, c=1}, removeAll(listOf(1)) drops keys a and c, leaving {b=2}, and
     * returns true.
     */
    override fun removeAll(elements: Collection<V>): Boolean {
        val elementsSet = elements.toSet()
        val map = stateMap
        var changed = false
        // Retries until the new map is written at the modification count it was built from
        do {
            var currentMap: PersistentMap<K, V>? = null
            var currentModification = 0
            synchronized(sync) {
                // The map and modification count are read together under sync so they describe the
                // same record.
                val current = current(map.firstStateRecord as SnapshotStateMap.StateMapStateRecord<K, V>)
                currentMap = current.map
                currentModification = current.modification
            }
            val mutableMap = currentMap!!.builder()
            var committed = true
            for (entry in map.entries) {
                if (entry.value in elementsSet) {
                    mutableMap.remove(entry.key)
                    changed = true
                }
            }
            val newMap = mutableMap.build()
            // Nothing matched, so no write or notification is needed.
            if (newMap == currentMap) return changed
            val record = map.firstStateRecord as SnapshotStateMap.StateMapStateRecord<K, V>
            var snapshot: Snapshot = snapshotInitializer
            // lock is taken before sync, the same order used for both nested acquisitions in this
            // class.
            synchronized(lock) {
                snapshot = Snapshot.current
                val writable = record.writableRecord(map, snapshot)
                synchronized(sync) {
                    // A different count means another write landed after the read, so this result
                    // is discarded and the loop rebuilds from the new state.
                    if (writable.modification == currentModification) {
                        writable.map = newMap
                        writable.modification = writable.modification + 1
                    } else {
                        committed = false
                    }
                }
            }
            // Runs after failed attempts too, not only after a committed write.
            notifyWrite(snapshot, map)
        } while (!committed)
        return changed
    }

    /**
     * Same as removeAll with the test inverted: for {a=1, b=2}, retainAll(listOf(1)) keeps only
     * a=1.
     */
    override fun retainAll(elements: Collection<V>): Boolean {
        val elementsSet = elements.toSet()
        val map = stateMap
        var changed = false
        // Retries until the new map is written at the modification count it was built from
        do {
            var currentMap: PersistentMap<K, V>? = null
            var currentModification = 0
            synchronized(sync) {
                val current = current(map.firstStateRecord as SnapshotStateMap.StateMapStateRecord<K, V>)
                currentMap = current.map
                currentModification = current.modification
            }
            val mutableMap = currentMap!!.builder()
            var committed = true
            for (entry in map.entries) {
                if (entry.value !in elementsSet) {
                    mutableMap.remove(entry.key)
                    changed = true
                }
            }
            val newMap = mutableMap.build()
            if (newMap == currentMap) return changed
            val record = map.firstStateRecord as SnapshotStateMap.StateMapStateRecord<K, V>
            var snapshot: Snapshot = snapshotInitializer
            synchronized(lock) {
                snapshot = Snapshot.current
                val writable = record.writableRecord(map, snapshot)
                synchronized(sync) {
                    if (writable.modification == currentModification) {
                        writable.map = newMap
                        writable.modification = writable.modification + 1
                    } else {
                        committed = false
                    }
                }
            }
            notifyWrite(snapshot, map)
        } while (!committed)
        return changed
    }
}
