package unnamed

/**
 * Reports what woke the drive detector: [emit] takes each event the bootstrap receives, [collect]
 * reports the first one.
 */
interface WakeupDiagnosticReporter {
    suspend fun collect()

    fun emit(event: Event)
}
