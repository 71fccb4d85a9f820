/*
 * Records one environment diagnostic event per call. It combines the current time, two fixed
 * string literals, the package name and version from the injected PackageInfo, the OS release, the
 * device model and manufacturer, and the last process-exit detail. The event is then handed to the
 * diagnostic sink.
 */
package unnamed

import unnamed.DriveDetectorClock as TimeProvider
import android.content.pm.PackageInfo
import android.os.Build
import javax.inject.Inject

class AppInfoReporter @Inject constructor(
    private val diagnosticSink: DiagnosticEventSink,
    private val timeProvider: TimeProvider,
    private val exitDetailProvider: ProcessExitDetailProvider,
    private val packageInfo: PackageInfo
) : DiagnosticReporter {
    override suspend fun reportAppInfo() {
        val now = timeProvider.currentTimeMillis()
        val packageName = packageInfo.packageName
        // PackageInfo.versionName can be null, so orEmpty turns a missing version into an empty
        // string before it reaches the event.
        val versionName = packageInfo.versionName.orEmpty()
        val version = Build.VERSION.RELEASE
        val model = Build.MODEL
        val manufacturer = Build.MANUFACTURER
        val lastExitDetail = exitDetailProvider.lastExitDetail()
        // Several constructor arguments are plain strings, so swapping two of them would still
        // compile; the order here must match EnvironmentDiagnosticEvent's parameters.
        diagnosticSink.record(
            EnvironmentDiagnosticEvent(
                now,
                "296f1e1",
                "1.1.1-1029-296f1e1",
                packageName,
                versionName,
                version,
                model,
                manufacturer,
                lastExitDetail
            )
        )
    }
}
