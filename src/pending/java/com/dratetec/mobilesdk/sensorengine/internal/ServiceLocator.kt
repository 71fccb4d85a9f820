package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Each getter's return type, not its name, shows what it supplies.
 */
interface ServiceLocator {
    fun getConfig(): GeofenceScheduler
    fun getClock(): CachedNetwork
    fun getIdentity(): GeofenceRepository
    fun getPermissions(): PermissionProvider
    fun getSchedule(): ScheduleHandler
    fun getSensors(): SystemSensorClient
    fun getStorage(): TokenBinder2
    fun getNetwork(): TokenBinder
    fun getTelemetry(): AnalyticsClient2
}
