package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow as uz2

/** Event source that accepts triggers. */
interface TriggerSource {
    /** Adds a [trigger]. */
    fun addTrigger(trigger: WakeupReason)
    /** Flow of events. */
    val events: uz2<Any?>
}
