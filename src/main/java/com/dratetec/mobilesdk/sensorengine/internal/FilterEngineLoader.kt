package com.dratetec.mobilesdk.sensorengine.internal

/** Loads the native filter engine library. */
object FilterEngineLoader {
    val instance = EmptyPlaceholder()

    /**
     * Runs on first access of this object; a failed load is only logged, so callers cannot assume
     * the native code is present.
     */
    init {
        try {
            System.loadLibrary("filterengine")
            SensorLogger.instance.debug(EmptyPlaceholder::class.java.simpleName, "Filter Engine loaded")
        } catch (throwable: Throwable) {
            SensorLogger.instance.error(instance::class.java.simpleName, "Loading Filter Engine failed", throwable = throwable)
        }
    }
}
