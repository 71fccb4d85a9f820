/*
 * Supplies the eleven sensor state holders as one read-only list, taking each from its own
 * injected Provider.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider

import kotlin.collections.listOf

/**
 * Builds the list of the provided [AbstractStateHolder]s in a fixed order.
 */
class SensorModuleList(
    private val ACCELEROMETER: Provider<AbstractStateHolder>,
    private val GYROSCOPE: Provider<AbstractStateHolder>,
    private val AUXACCELEROMETER: Provider<AbstractStateHolder>,
    private val ORIENTATION: Provider<AbstractStateHolder>,
    private val GRAVITY: Provider<AbstractStateHolder>,
    private val GEOMAGNETICROTATIONVECTOR: Provider<AbstractStateHolder>,
    private val AUXINERTIAL: Provider<AbstractStateHolder>,
    private val LIGHT: Provider<AbstractStateHolder>,
    private val WEATHER: Provider<AbstractStateHolder>,
    private val GEOFENCEACTIVITYCHECK: Provider<AbstractStateHolder>,
    private val PRESSURE: Provider<AbstractStateHolder>
) : () -> List<AbstractStateHolder> {

    /**
     * Each call runs get() on every provider again, so whether holders are new or shared depends
     * on each binding's scope. The list order follows the constructor, ACCELEROMETER first and
     * PRESSURE last.
     */
    override fun invoke(): List<AbstractStateHolder> {
        return listOf(
            ACCELEROMETER.get(),
            GYROSCOPE.get(),
            AUXACCELEROMETER.get(),
            ORIENTATION.get(),
            GRAVITY.get(),
            GEOMAGNETICROTATIONVECTOR.get(),
            AUXINERTIAL.get(),
            LIGHT.get(),
            WEATHER.get(),
            GEOFENCEACTIVITYCHECK.get(),
            PRESSURE.get()
        )
    }
}
