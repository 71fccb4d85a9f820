/*
 * Backs a delegated property with an atomic reference that starts out holding a private marker.
 * Reading while the marker is still held throws, and only the first write replaces it.
 */
package com.dratetec.mobilesdk.core.internal.util

import java.util.concurrent.atomic.AtomicReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A read-write property that may be written to only once; later writes are ignored.
 */
internal class WriteOnceProperty<T> : ReadWriteProperty<Any?, T> {

    /**
     * The reference is typed Any so that it can hold either the marker or a value of T.
     */
    private val value = AtomicReference<Any>(UnsetMarker)

    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
        when (val value = value.get()) {
            is UnsetMarker -> throw IllegalStateException("Property ${property.name} should be initialized before get.")
            else -> value as T
        }

    /**
     * compareAndSet succeeds only while the marker is held, so any later write, including a
     * concurrent one, is dropped silently.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value.compareAndSet(UnsetMarker, value)
    }

    private object UnsetMarker
}
