/*
 * Keeps one RecordingComponent in a process-wide object and exposes its tracker, event sink and
 * scope; setComponent must run first, or the lateinit field makes every getter throw.
 */
package com.dratetec.mobilesdk.recording.internal

import kotlinx.coroutines.CoroutineScope

object SdkComponentHolder {

    private lateinit var component: RecordingComponent

    /**
     * Calling again replaces the held component for all later getter calls.
     */
    internal fun setComponent(component: RecordingComponent) {
        this.component = component
    }

    @JvmStatic
    internal fun getTracker(): SuspendAction {
        return component.locationTracker
    }

    @JvmStatic
    fun getDataStore(): RecordingLifecycle2 {
        return component.eventSink
    }

    @JvmStatic
    fun getSettings(): CoroutineScope {
        return component.globalScope
    }
}
