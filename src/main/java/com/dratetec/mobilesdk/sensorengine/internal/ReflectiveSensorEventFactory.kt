/*
 * Creates SensorEvent instances through its int constructor, which is looked up once by reflection
 * and made accessible when the factory is built.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.hardware.SensorEvent
import java.lang.reflect.Constructor

class ReflectiveSensorEventFactory : SensorEventFactory {
    private val sensorEventConstructor: Constructor<SensorEvent> =
        SensorEvent::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType).apply {
            isAccessible = true
        }

    override fun obtainSensorEvent(valueSize: Int): SensorEvent {
        return sensorEventConstructor.newInstance(valueSize)
    }
}
