package unnamed

/**
 * Where the drive detector records its diagnostic events (see [DiagnosticEventManager]).
 */
interface DiagnosticEventSink {
    suspend fun record(event: KeyedItem)
}
