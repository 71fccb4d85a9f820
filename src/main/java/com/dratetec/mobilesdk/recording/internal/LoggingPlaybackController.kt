/*
 * Wraps a UriPlaybackController so that each stream and command passes through the ApiLogger
 * helpers, while the delegate still does the playback work.
 */
package com.dratetec.mobilesdk.recording.internal

import android.net.Uri
import com.dratetec.mobilesdk.core.internal.ApiLogger
import com.dratetec.mobilesdk.core.tminternal.apilog.logFlow
import com.dratetec.mobilesdk.core.tminternal.apilog.runLogged
import com.dratetec.mobilesdk.sensorengineinterface.internal.UriPlaybackController

internal class LoggingPlaybackController(private val delegate: UriPlaybackController, private val apiLogger: ApiLogger) :
    UriPlaybackController {

    /**
     * These are getters, so every read calls logFlow again on the delegate's current stream
     * instead of reusing one wrapped flow.
     */
    override val playbackStream get() = delegate.playbackStream.logFlow(apiLogger, "playbackStatus")
    override val playbackStatusStream get() = delegate.playbackStatusStream.logFlow(apiLogger, "playbackErrors")

    override fun setPlaybackUri(uri: Uri) {
        // The delegate call runs inside runLogged, and the label passed here is the string given
        // to the logger.
        runLogged(apiLogger, "startPlayback") {
            delegate.setPlaybackUri(uri)
        }
    }

    override fun stopPlayback() {
        runLogged(apiLogger, "stopPlayback") {
            delegate.stopPlayback()
        }
    }
}
