/*
 * Builds the configured state named UBI_REQUESTING. It holds a filtered set of collector
 * configurations and a fixed set of processor configurations. The state is marked wakeful and
 * foreground but not driving, and its next state is a LocationStateReference built with this
 * factory.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.SensorEngineInternalConfig as SensorParams
import com.dratetec.mobilesdk.sensorengine.internal.SensorChecker as EiDependency
import com.dratetec.mobilesdk.sensorengine.internal.StSingleton.instance as ToggleFlow
import com.dratetec.mobilesdk.sensorengine.internal.ZeroArgSingleton2.instance as ActivityIdleState
import com.dratetec.mobilesdk.sensorengine.internal.SignificantMotionConfiguration as UbiTupleConfiguration
import com.dratetec.mobilesdk.sensorengine.internal.SensorReadyState as StartupConfiguration

internal class UbiSessionFactory(
    private val sensorChecker: EiDependency,
    val geofenceLocationHolder: LocationHolder
) : SessionFactory2 {

    override fun createSession(params: SensorParams): ConfiguredState {
        val recognition = ActivityRecognitionConfiguration(
            true, 1
        )
        val location = LocationConfiguration()
        val eventScore = ScreenConfiguration(false)
        // Constructed with 30000 ms; the wifi info configuration below takes 60000 ms.
        val startStop = StartStopTupleConfiguration(30000L)
        val wifiInfo = WifiInfoTupleConfiguration(60000L)
        val ubiTuple = UbiTupleConfiguration()
        // ToggleFlow and ActivityIdleState are imported singleton instances shared by every
        // session, while the other six are created anew on each call. The result of the filter,
        // not this literal set, becomes the collector set.
        val sensorDataFlows = SensorCapabilityFilter.filterUnsupportedSensors(
            setOf(
                recognition, location, eventScore, ToggleFlow, ActivityIdleState, startStop, wifiInfo, ubiTuple
            ),
            sensorChecker
        )
        // Of these, only StartupConfiguration depends on params, through
        // SensorStatusChecker.isReady. The others are singletons or fixed constructor values.
        val listeners = setOf(
            DefaultSensorHolder.INSTANCE,
            MotionConfiguration(),
            IdleState.INSTANCE,
            StartupConfiguration(SensorStatusChecker.isReady(params)),
            DefaultState.INSTANCE,
            ZeroBasedSingleton.INSTANCE,
            ConstantLambda.INSTANCE,
            ProcessingConfig(0, true),
        )
        // The next state refers back to this factory rather than to a state built now.
        val phoneStateReference = LocationStateReference(this)

        return ConfiguredState(
            stateName = "UBI_REQUESTING",
            collectorConfigurations = sensorDataFlows,
            processorConfigurations = listeners,
            stateConfigParams = params,
            isDriving = false,
            isWakeful = true,
            isForeground = true,
            nextState = phoneStateReference
        )
    }
}
