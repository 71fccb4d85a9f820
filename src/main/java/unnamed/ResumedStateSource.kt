package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * Whether the app's process is in the foreground (resumed), as it changes.
 */
interface ResumedStateSource {
    fun observeResumed(): Flow<Boolean>
}
