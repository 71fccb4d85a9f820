/*
 * Keeps the most recent RecordingConfiguration delivered through onConfigChanged and serves it as
 * recordingConfiguration. Until the first delivery, reads get DEFAULT_CONFIG and log a warning.
 */
package com.dratetec.mobilesdk.sensorengine.internal

class ConfigHolder3 : ConfigObserver, ConfigurationProvider {
    companion object {
        @JvmField
        val DEFAULT_CONFIG = RecordingConfiguration(
            TrackingMode.B,
            false,
            true,
            externalDetector = false,
            useSensorFlow = false,
            externalDiagnosticTarget = ExternalDiagnosticTarget.BUFFER
        )
    }

    @JvmField
    var config: RecordingConfiguration? = null

    override val recordingConfiguration: RecordingConfiguration get() {
        // Copying the mutable field into a local lets the null check and the return see one value,
        // since Kotlin cannot smart-cast a var property.
        var config = this.config
        // The default is returned without being stored, so every early read is reported
        if (config == null) {
            config = DEFAULT_CONFIG
            SensorLogger.instance.warning(
                this::class.java.simpleName,
                "Unexpected config read",
                emptyMap(),
                null
            )
        }
        return config
    }

    override fun onConfigChanged(config: RecordingConfiguration) {
        this.config = config
    }
}
