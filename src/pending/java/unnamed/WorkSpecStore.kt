/*
 * Keeps one WorkToken per WorkGenerationalId and does every read and write of the map under one
 * private lock. Tokens are created on first request, then removed one at a time or all together by
 * workSpecId.
 */
package unnamed

/**
 * Thread-safe map of [WorkToken]s keyed by [WorkGenerationalId].
 */
class WorkSpecStore {

    private val lock = Any()

    private val workSpecs: MutableMap<WorkGenerationalId, WorkToken> =
        mutableMapOf()

    fun containsWorkSpec(id: WorkGenerationalId): Boolean {
        synchronized(lock) { return workSpecs.containsKey(id) }
    }

    fun removeWorkSpec(id: WorkGenerationalId): WorkToken? =
        synchronized(lock) { workSpecs.remove(id) }

    fun getWorkSpecsById(
        workSpecId: String
    ): List<WorkToken> = synchronized(lock) {
        // filter copies the matches into a new map, so removing them from workSpecs does not
        // disturb the iteration, and the caller gets the removed tokens.
        workSpecs
            .filter { it.key.workSpecId == workSpecId }
            .apply {
                keys.forEach {
                    workSpecs.remove(it)
                }
            }
            .values
            .toList()
    }

    fun getOrCreateWorkSpec(id: WorkGenerationalId): WorkToken =
        synchronized(lock) { workSpecs.getOrPut(id) { WorkToken(id) } }

    fun getOrCreateWorkSpec(spec: EditSource): WorkToken =
        getOrCreateWorkSpec(spec.toState())
}
