/*
 * Builds a ConfigTuple snapshot describing the device, the app version, the UTC offset and the
 * recording pipeline settings at the current time. Every getCurrentConfig call reads its providers
 * again, so the result reflects their values at that moment.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.ConfigTuple
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.DeviceTuple
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import com.dratetec.mobilesdk.sensorengine.internal.TrackingMode as FilterEngineConfiguration

internal class SensorConfigBuilder(
    private val timeProvider: TimeProvider,
    private val filterEngineTimeProvider: ClockSource,
    private val versionInfo: TokenSource,
    private val playServicesInfo: VersionProvider,
    private val buildMaster: SensorConfig,
    private val currentConfigProvider: ConfigurationProvider,
    private val sessionProvider: PlaybackMetadata,
) : CurrentConfigSource {

    companion object {
        /**
         * Sixty, used to split the total offset minutes into the minutes part.
         */
        val HOUR_IN_MINUTES = TimeUnit.HOURS.toMinutes(1)
    }

    override fun getCurrentConfig(): ConfigTuple {
        // One timestamp serves both the offset lookup and ts, so the two describe the same
        // instant.
        val currentTimeMs = TimeUnitConverter.toMillis(filterEngineTimeProvider)
        // The offset value is treated as milliseconds: -19800000 gives 330 minutes, formatted as
        // -05:30, and 0 gives +00:00. A null source becomes UNKNOWN. Each buildMaster value is
        // cast to a non-null String except radio, and the two boolean flags become 1 or 0.
        return ConfigTuple(
            deviceId = sessionProvider.source ?: "UNKNOWN",
            utcOffset = timeProvider.getOffsetSeconds(currentTimeMs).let { offset ->
                val offsetInMin = TimeUnit.MILLISECONDS.toMinutes(abs(offset).toLong())
                "${if(offset < 0) "-" else "+"}${String.format(Locale.US,"%02d:%02d",
                    TimeUnit.MINUTES.toHours(offsetInMin),offsetInMin % HOUR_IN_MINUTES)}"
            },
            appVersion = versionInfo.getName(),
            device = DeviceTuple(
                versionRelease = buildMaster.firstValue as String,
                id = buildMaster.secondValue as String,
                model = buildMaster.fourthValue as String,
                manufacturer = buildMaster.thirdValue as String,
                product = buildMaster.sixthValue as String,
                radio = buildMaster.seventhValue as String?,
                brand = buildMaster.eighthValue as String,
                versionSdkInt = buildMaster.priority.toString(),
                versionCodename = buildMaster.fifthValue as String,
                versionIncremental = buildMaster.ninthValue as String,
                versionGooglePlayServices = playServicesInfo.getVersion()
            ),
            ts = currentTimeMs,
            pipelineConfig = when(currentConfigProvider.recordingConfiguration.pipelineConfig){
                // The when is used as a value, so these three cases must cover every
                // pipelineConfig value for the code to compile.
                FilterEngineConfiguration.UNIFIED -> "unified"
                FilterEngineConfiguration.DUAL -> "dual"
                FilterEngineConfiguration.B -> "b"
            },
            feJavaSensorCollection = if(currentConfigProvider.recordingConfiguration.javaSideFeSensorCollection) 1 else 0,
            externalDriveDetector = if (currentConfigProvider.recordingConfiguration.externalDetector) 1 else 0
        )
    }
}
