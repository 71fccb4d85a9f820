package unnamed

import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class DefaultSessionFactory @Inject constructor() : UbiSession.SessionFactory {
    /**
     * The session runs in the caller's scope and ends when that scope is cancelled.
     */
    override fun create(
        scope: CoroutineScope,
        events: Flow<List<Event>>,
        config: UbiSession.SessionConfig,
    ): UbiSession = UbiSessionImpl(scope, events, config.detectorConfig())
}
