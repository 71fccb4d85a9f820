package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkVersions
import com.dratetec.mobilesdk.sensorengineinterface.internal.SessionInfo
import dagger.internal.InstanceFactory
import kotlinx.coroutines.CoroutineScope

/**
 * The pablo stage as the engine's component builds it (SessionFactory4: PabloEngineFactory over the
 * native library's stand-in, each session's delegate a SensorPabloDelegate writing to the stage's
 * stream), for tests that build the pipeline's stages themselves; the delegate's device readings
 * (location authorization, battery, install id) are fixed here.
 */
internal fun pabloStage(context: Context, settings: SdkConfiguration, clock: TimeProvider, scope: CoroutineScope): PabloCollectorFlow {
    val versions = object : SdkVersions {
        override val sdkInfo = mutableMapOf<String, String>()
        override fun registerSdk(sdkName: String, sdkVersion: String) { sdkInfo[sdkName] = sdkVersion }
    }
    val crashes = CrashEventSink(EventJsonSerializer())
    val engineClock = object : ClockSource {
        override val isServerTimeReady = true
        override fun clockMicros() = clock.getCurrentTimeMillis() * 1000
    }
    val device = object : PlaybackMetadata {
        override val isEnabled = false
        override val label = "test"
        override val fileName: String? = null
        override val source = "device-7"
        override val mode: SessionInfo? = null
    }
    val battery = object : SensorAvailability {
        override fun isAvailable() = true
        override fun getScore() = 0.8f
    }
    val writers = StreamWriterFactory { writer ->
        SensorPabloDelegate(
            writer, crashes, crashes, FilterEngineGsonHolder(engineClock),
            object : SensorStateSource { override val state = AuthorizationStatus.LOCATION_AUTHORIZED_ALWAYS },
            LocationSensorSource(scope), device, battery, clock, SensorEventRelay(scope),
        )
    }
    return SessionFactory4(InstanceFactory.create(settings), { PabloEngineFactory(context, versions) }, { writers }, { scope }).get() as PabloCollectorFlow
}
