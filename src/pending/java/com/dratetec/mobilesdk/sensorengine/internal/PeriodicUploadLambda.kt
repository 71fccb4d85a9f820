/*
 * Invoking it asks the owning SensorEngine's collectorSetReporter to report.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class PeriodicUploadLambda(
    private val owner: SensorEngine,
) {
    suspend operator fun invoke() {
        owner.collectorSetReporter.report()
    }
}
