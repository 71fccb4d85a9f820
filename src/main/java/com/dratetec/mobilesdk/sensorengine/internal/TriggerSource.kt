package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow

/** Event source that accepts triggers. */
interface TriggerSource {
    /** Adds a [trigger]. */
    fun addTrigger(trigger: WakeupReason)
    /** Flow of events. */
    val events: Flow<Any?>
}
