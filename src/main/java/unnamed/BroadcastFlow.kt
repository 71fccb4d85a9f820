package unnamed

import android.content.Intent
import kotlinx.coroutines.flow.Flow

/**
 * The broadcasts of the given actions, while collected.
 */
interface BroadcastFlow {
    fun receiveBroadcasts(vararg actions: String): Flow<Intent>
}
