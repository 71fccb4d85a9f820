/*
 * Bridges Android sensor callbacks into a coroutine channel: each event is passed through the
 * mapper and the result is offered to the producer scope.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.channels.ProducerScope;

public final class SensorEventForwarder implements SensorEventListener {
    public final ProducerScope target;
    public final Function1 mapper;

    public SensorEventForwarder(ProducerScope target, Function1 mapper) {
        this.target = target;
        this.mapper = mapper;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Null events are dropped.
        if (event != null) {
            // offer never suspends the sensor callback, so if the channel has no room, the mapped
            // value is not delivered rather than waiting.
            target.offer(mapper.invoke(event));
        }
    }
}
