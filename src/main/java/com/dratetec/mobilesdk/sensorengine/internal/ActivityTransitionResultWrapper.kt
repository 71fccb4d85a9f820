/*
 * Adapts a Play services ActivityTransitionResult to ActivityTransitionResult2 by wrapping each
 * transition event in an ActivityTransitionEventWrapper.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.google.android.gms.location.ActivityTransitionResult
import com.dratetec.mobilesdk.sensorengine.internal.SampleMetadata

/**
 * Internal wrapper for ActivityTransitionResult.
 */
internal class ActivityTransitionResultWrapper(
    src: ActivityTransitionResult,
) : ActivityTransitionResult2 {
    /**
     * Mapped once at construction, so every getTransitions call returns the same list.
     */
    private val _transitions = src.transitionEvents.map { ActivityTransitionEventWrapper(it) }

    override fun getTransitions(): List<SampleMetadata> = _transitions
}
