package com.dratetec.mobilesdk.recording.internal

import unnamed.ki1

object SdkComponentHolder {

    /**
     * Every getter throws UninitializedPropertyAccessException until setComponent runs; calling
     * setComponent again replaces the component.
     */
    private lateinit var component: RecordingComponent

    fun setComponent(component: RecordingComponent) {
        this.component = component
    }

    @JvmStatic
    fun getTracker(): SuspendAction {
        return component.getStorage()
    }

    @JvmStatic
    fun getDataStore(): RecordingLifecycle2 {
        return component.getEventBus()
    }

    @JvmStatic
    fun getSettings(): ki1 {
        return component.getGlobalScope()
    }
}
