package unnamed

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** Read-only views of the drive detector's event streams. */
object EventStreams {
    fun <T> readOnly(stream: MutableSharedFlow<T>): SharedFlow<T> = stream.asSharedFlow()
}
