/*
 * Hands out the constructor-injected dependencies through the ServiceLocator getters, returning
 * the same instance on every call. PollingTickerFactory is a local alias for PeriodicTicker.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.FlowProvider

import com.dratetec.mobilesdk.sensorengine.internal.PeriodicTicker as PollingTickerFactory

internal class ServiceLocatorImpl(private val locationManager: ConfigFlowSource,
                                  private val sensorProvider: SensorFlowFactory,
                                  private val activityRecognition: SamplingFlowSource,
                                  private val triggerSensor: SensorFlowProvider,
                                  private val geofenceClientWrapper: GeofenceFlowSource,
                                  private val phoneWrapper: PollingDataSource<*>,
                                  private val displayWrapper: FlowProvider,
                                  private val screenStateWrapper: PollingFlowFactory,
                                  private val audioStateWrapper: PollingTickerFactory
): ServiceLocator {
    /**
     * Getter names do not match field names; the return type decides which dependency each getter
     * hands back. For example, getTelemetry returns locationManager.
     */
    override fun getTelemetry(): ConfigFlowSource {
        return locationManager
    }
    /**
     * getSensors returns the display wrapper, the one FlowProvider among the fields.
     */
    override fun getSensors(): FlowProvider {
        return displayWrapper
    }

    override fun getIdentity(): PollingDataSource<*> {
        return phoneWrapper
    }

    override fun getSchedule(): GeofenceFlowSource {
        return geofenceClientWrapper
    }

    /**
     * getStorage returns triggerSensor, the SensorFlowProvider.
     */
    override fun getStorage(): SensorFlowProvider {
        return triggerSensor
    }

    override fun getNetwork(): SensorFlowFactory {
        return sensorProvider
    }

    override fun getPermissions(): SamplingFlowSource {
        return activityRecognition
    }

    /**
     * getClock returns audioStateWrapper, which is typed by the PeriodicTicker alias.
     */
    override fun getClock(): PollingTickerFactory {
        return audioStateWrapper
    }

    /**
     * getConfig returns screenStateWrapper, the PollingFlowFactory.
     */
    override fun getConfig(): PollingFlowFactory {
        return screenStateWrapper
    }

}
