package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * The drive detector's diagnostic events, as the recording module reads them.
 */
internal interface DiagnosticEventSource {
    val eventFlow: Flow<DiagnosticEvent>
}
