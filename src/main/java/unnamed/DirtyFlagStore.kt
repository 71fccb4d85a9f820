/*
 * Keeps one boolean flag in a Preferences DataStore. observeDirty emits the stored value each time
 * the DataStore data changes, and setDirty writes it through an edit transaction.
 */
package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * A simple data store for storing the dirty flag. An unset flag reads as dirty.
 */
class DirtyFlagStore @Inject constructor(
    private val dataStore: DataStore<Preferences>
) : DirtyFlagRepository {

    companion object {
        private val DIRTY_KEY = booleanPreferencesKey("dirty")
    }

    override fun observeDirty(): Flow<Boolean> {
        return dataStore.data.map {
            // A key that has never been written reads as true.
            it[DIRTY_KEY] ?: true
        }
    }

    override suspend fun setDirty(dirty: Boolean) {
        dataStore.edit {
            it[DIRTY_KEY] = dirty
        }
    }
}
