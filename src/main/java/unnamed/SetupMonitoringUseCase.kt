package unnamed

import javax.inject.Inject

/**
 * Application start step: records every uncaught exception with [Logger.recordException] before
 * the handler that was installed before it (the platform's, or the crash screen's) deals with it.
 */
class SetupMonitoringUseCase @Inject constructor() {
    fun setup() {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        if (previous is MonitoringHandler) return
        Thread.setDefaultUncaughtExceptionHandler(MonitoringHandler(previous))
    }

    private class MonitoringHandler(private val next: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(thread: Thread, throwable: Throwable) {
            Logger.recordException(throwable)
            next?.uncaughtException(thread, throwable)
        }
    }
}
