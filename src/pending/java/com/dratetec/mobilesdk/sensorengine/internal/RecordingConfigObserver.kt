package com.dratetec.mobilesdk.sensorengine.internal

internal class RecordingConfigObserver(private val owner: EngineController) : kotlin.properties.ObservableProperty<RecordingConfiguration?>(null) {
    /**
     * Runs after every assignment, even a null or unchanged one. The initial null is not published
     * until the first assignment.
     */
    override fun afterChange(
        property: kotlin.reflect.KProperty<*>,
        oldValue: RecordingConfiguration?,
        newValue: RecordingConfiguration?,
    ) {
        owner.currentConfigPublisher.value = newValue
    }
}
