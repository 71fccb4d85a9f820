package unnamed

/**
 * The drive detector's monitors shared by its states (speed, UI mode, car connection…): they run in
 * the [MonitorScope] while the detecting stage runs (see [WalletRequest]).
 */
interface GlobalMonitors {
    suspend fun start()
}
