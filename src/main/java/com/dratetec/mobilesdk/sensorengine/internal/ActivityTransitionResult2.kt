package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.SampleMetadata

/** An activity transition result: its transition events. */
internal interface ActivityTransitionResult2 {
    fun getTransitions(): List<SampleMetadata>
}
