package unnamed

import java.time.Duration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformLatest

/**
 * A condition that holds only once it has stayed true for [timeout]: each true is passed on after
 * that long without a change, each false at once.
 */
@OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
fun Flow<Boolean>.withIdleTimeout(timeout: Duration): Flow<Boolean> = transformLatest { holds ->
    if (holds) delay(timeout.toMillis())
    emit(holds)
}
