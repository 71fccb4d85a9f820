package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.uz2

/** Event source that accepts triggers. */
internal interface TriggerSource {
    /** Adds a [trigger]. */
    fun addTrigger(trigger: WakeupReason)
    /** Flow of events. */
    val events: uz2<Any?>
}
