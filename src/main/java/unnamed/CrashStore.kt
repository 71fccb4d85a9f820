package unnamed

import kotlinx.coroutines.flow.Flow

/** A store of values by key (the crash manager's crashes by their id): what it holds, as it changes. */
interface CrashStore<K, V> {
    fun observe(): Flow<Map<K, V>>
}
