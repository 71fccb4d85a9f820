/*
 * Exposes the engine's flow sources and factories, a polling ticker factory and a polling data
 * source, one getter each; each getter's return type, not its name, shows what it supplies.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.FlowProvider

import com.dratetec.mobilesdk.sensorengine.internal.PeriodicTicker as PollingTickerFactory

interface ServiceLocator {
    fun getConfig(): PollingFlowFactory
    fun getClock(): PollingTickerFactory
    fun getIdentity(): PollingDataSource<*>
    fun getPermissions(): SamplingFlowSource
    fun getSchedule(): GeofenceFlowSource
    fun getSensors(): FlowProvider
    fun getStorage(): SensorFlowProvider
    fun getNetwork(): SensorFlowFactory
    fun getTelemetry(): ConfigFlowSource
}
