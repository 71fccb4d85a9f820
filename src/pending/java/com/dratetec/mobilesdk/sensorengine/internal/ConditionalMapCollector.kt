package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.jvm.internal.Ref
import unnamed.vz2

/**
 * Emits the transform of the previous and the current value downstream; the first value is only stored.
 */
internal class ConditionalMapCollector(
    private val latest: Ref.ObjectRef<Any?>,
    private val downstream: vz2<Any?>,
    private val transform: (Any?, Any?) -> Any?
) : vz2<Any?> {
    override suspend fun emit(value: Any?) {
        val previous = latest.element
        // Identity check against the marker, so a stored null still counts as a previous value.
        if (previous !== Uninitialized) {
            downstream.emit(transform(previous, value))
        }
        // Stored after emitting, so the next value pairs with this one.
        latest.element = value
    }
}
