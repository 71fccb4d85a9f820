package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Hands the recording configuration to the manual state changer.
 */
internal class SessionFlowLambda(
    private val owner: SensorEngine,
    private val session: RecordingConfiguration
) {
    /**
     * Suspends until the manual state changer has handled the configuration.
     */
    suspend operator fun invoke() {
        owner.manualStateChanger.handleConfiguration(session)
    }
}
