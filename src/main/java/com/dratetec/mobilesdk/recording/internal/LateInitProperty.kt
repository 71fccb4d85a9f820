/*
 * Property delegate whose value can be stored once. Reading before the first set throws
 * IllegalStateException. compareAndSet only succeeds while the marker is present, so later sets
 * are silently ignored.
 */
package com.dratetec.mobilesdk.recording.internal

import java.util.concurrent.atomic.AtomicReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class LateInitProperty<T> : ReadWriteProperty<Any?, T> {
    /**
     * A private marker, rather than null, marks the unset state, so null can be stored as a real
     * value.
     */
    private val value = AtomicReference<Any?>(UninitializedMarker)

    @Suppress("UNCHECKED_CAST")
    override fun getValue(
        thisRef: Any?,
        property: KProperty<*>,
    ) = when (val current = value.get()) {
        UninitializedMarker -> error("Property ${property.name} should be initialized before get.")
        else -> current as T
    }

    override fun setValue(
        thisRef: Any?,
        property: KProperty<*>,
        value: T,
    ) {
        this.value.compareAndSet(UninitializedMarker, value)
    }

    private object UninitializedMarker
}
