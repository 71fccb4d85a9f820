package unnamed

/** Schedules, or calls off, the process exit that follows the foreground service's end. */
interface DelayedExitScheduler {
    fun scheduleExit()

    fun cancelExit()
}
