/*
 * Persists EventPayloads through an EntryDao as StorageItems whose params are serialized to JSON.
 * When insertion finds no writable database, storeOrQueue also keeps the item in an in-memory
 * ConcurrentLinkedQueue. drainQueue serves from that queue first and deletes each polled id from
 * the DAO; it reads from the DAO only when the queue is empty. The untyped interface methods cast
 * Any to String or EventPayload, so a wrong type throws ClassCastException.
 */
package unnamed

import java.util.concurrent.ConcurrentLinkedQueue

internal class SqliteEntryCache(
    dbHelper: DatabaseHelper,
    tableName: String,
    private val pendingQueue: ConcurrentLinkedQueue<EventPayload> = ConcurrentLinkedQueue(),
    private val entryDao: EntryDao = EntryDao(dbHelper, tableName)
) : ConfigurableStore, KeyValueStorage {

    override fun remove(event: Any) {
        removeByKey(event as String)
    }

    override fun clear() {
        entryDao.clear()
    }

    override fun count(): Int {
        return entryDao.count()
    }

    override fun flush() {
        entryDao.flush()
    }

    override fun get(item: Any): Any? {
        return getEntry(item as String)
    }

    override fun getAll(): Map<*, *> {
        // Each stored value is wrapped as a StoredEvent, and keys are kept.
        return entryDao.getAll().mapValues { toEntry(it.value) }
    }

    override fun put(item: Any) {
        writeEntry(item as EventPayload)
    }

    override fun keys(): MutableList<String> {
        return entryDao.keys()
    }

    fun toEntry(item: StorageItem): EventPayload {
        return StoredEvent(item)
    }

    fun toRecord(payload: EventPayload): StorageItem {
        // Record fields are the id, the params serialized as a JSON object, null, the timestamp,
        // and the JSON_OBJECT type.
        return StorageItem(
            payload.id,
            AdapterRegistry.jsonObjectAdapter.serializer().serialize(JsonUtils.toJsonObject(payload.params)),
            null,
            payload.timestamp,
            StorageType.JSON_OBJECT
        )
    }

    fun storeOrQueue(item: EventPayload) {
        entryDao.insert(toRecord(item))
        // Keep the item in memory while no writable database is available
        if (entryDao.database()?.isReadOnly != false) {
            pendingQueue.add(item)
        }
    }

    fun removeByKey(key: String) {
        entryDao.delete(key)
    }

    fun getEntry(key: String): EventPayload? {
        return entryDao.find(key)?.let { toEntry(it) }
    }

    override fun applySettings(options: StorageSettings) {
        // Each limit is written only when it differs from the DAO's current value, so applying
        // identical settings issues no updates.
        if (entryDao.maxCount() != options.limits().maxCount()) {
            entryDao.updateMaxCount(options.limits().maxCount())
        }
        if (entryDao.maxAge() != options.limits().maxAge()) {
            entryDao.updateMaxAge(options.limits().maxAge())
        }

    }

    fun drainQueue(limit: Int): List<EventPayload> {
        return if (pendingQueue.isEmpty()) {
            entryDao.query(limit).map { toEntry(it) }
        } else {
            val result = mutableListOf<EventPayload>()
            if (limit > 0) {
                // The loop always runs limit times, but a null poll adds nothing. For example,
                // limit 3 with 2 queued items returns 2.
                repeat(limit) {
                    pendingQueue.poll()?.let {
                        entryDao.delete(it.id)
                        result.add(it)
                    }
                }
            } else {
                // A limit of zero or less drains the whole queue, because the sequence ends at the
                // first null poll.
                generateSequence { pendingQueue.poll() }.forEach {
                    entryDao.delete(it.id)
                    result.add(it)
                }
            }
            result
        }
    }

    /**
     * Uses update rather than insert, unlike storeOrQueue, and never touches the pending queue.
     */
    fun writeEntry(item: EventPayload) {
        entryDao.update(toRecord(item))
    }
}
