/*
 * Exposes read-only properties that describe a playback setup, where the file name and session
 * info may be absent.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.SessionInfo

interface PlaybackMetadata {
    val isEnabled: Boolean

    val label: String

    val fileName: String?

    val source: String

    val mode: SessionInfo?
}
