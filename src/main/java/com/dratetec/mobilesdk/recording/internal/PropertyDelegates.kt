package com.dratetec.mobilesdk.recording.internal

import kotlin.properties.ReadWriteProperty

/**
 * Creates a new [LateInitProperty] delegate.
 */
internal fun <T> createDelegate(): ReadWriteProperty<Any?, T> {
    // Every call builds a new delegate, so properties never share state.
    return LateInitProperty()
}
