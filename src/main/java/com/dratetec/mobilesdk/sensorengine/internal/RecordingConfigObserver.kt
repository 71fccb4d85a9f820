package com.dratetec.mobilesdk.sensorengine.internal

internal class RecordingConfigObserver(private val owner: EngineController) : kotlin.properties.ObservableProperty<RecordingConfiguration?>(null) {
    /**
     * Runs after every assignment, even an unchanged one; a null (disabled) is not published, so
     * the holder keeps the last configuration.
     */
    override fun afterChange(
        property: kotlin.reflect.KProperty<*>,
        oldValue: RecordingConfiguration?,
        newValue: RecordingConfiguration?,
    ) {
        if (newValue != null) owner.currentConfigPublisher.onConfigChanged(newValue)
    }
}
