package unnamed

/** Reports the app's and device's environment once, when the bootstrap starts. */
interface DiagnosticReporter {
    suspend fun reportAppInfo()
}
