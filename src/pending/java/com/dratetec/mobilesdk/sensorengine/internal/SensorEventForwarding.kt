package com.dratetec.mobilesdk.sensorengine.internal

// Converts each event and hands the result to the relay's sink.
internal fun SensorEventRelay.forwardAction(): suspend (SensorEvent) -> Unit = { event ->
    sink.accept(converter.convert(event))
}
