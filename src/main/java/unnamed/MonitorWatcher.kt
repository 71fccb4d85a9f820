package unnamed

/**
 * Watches the car connection while the detecting stage runs and hands each change to the detector's
 * events (see [CarConnectionMonitor]).
 */
interface MonitorWatcher {
    suspend fun observeConnections()
}
