package com.dratetec.mobilesdk.core.internal

/** Whether a validated internet connection is available. */
internal enum class AvailabilityState {
    AVAILABLE,
    LOST,
}
