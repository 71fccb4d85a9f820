/*
 * Exposes the battery flow from the injected BatteryStatusSource, obtained once at construction,
 * and forwards reportDiagnostics to AppStateDiagnosticsReporter.report.
 */
package unnamed

import javax.inject.Inject

class BatteryDiagnosticsReporter @Inject constructor(
    private val batteryObserver: BatteryStatusSource,
    private val appStateDiagnosticsReporter: AppStateDiagnosticsReporter
) : BatteryCheckStep {
    
    override val batteryFlow = batteryObserver.observeBattery()

    override suspend fun reportDiagnostics() {

        appStateDiagnosticsReporter.report()
    }
}
