package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.AppComponent as SensorEngineComponent

/**
 * Holds a strong reference to the [SensorEngineComponent].
 */
internal lateinit var _sensorEngineComponent: SensorEngineComponent

internal object SensorEngineHolder2 {

    /**
     * Throws UninitializedPropertyAccessException if called before setSensorEngineComponent; use
     * the OrNull variant when that can happen.
     */
    fun getSensorEngineComponent(): SensorEngineComponent  {
        return _sensorEngineComponent
    }

    /** Returns the component, or null if it has not been set yet. */
    fun getSensorEngineComponentOrNull(): SensorEngineComponent? =
        if (::_sensorEngineComponent.isInitialized) _sensorEngineComponent else null

    /**
     * A later call replaces the stored component.
     */
    fun setSensorEngineComponent(sensorEngineComponent: SensorEngineComponent) {
        _sensorEngineComponent = sensorEngineComponent
    }
}
