/*
 * Each call is forwarded to the delegate inside logApiCall, and each status flow is wrapped with
 * logFlow and then shareInScope on the given scope.
 */
package com.dratetec.mobilesdk.recording.internal

import android.net.Uri
import com.dratetec.mobilesdk.core.internal.ApiLogger
import com.dratetec.mobilesdk.core.tminternal.apilog.logApiCall
import com.dratetec.mobilesdk.core.tminternal.apilog.logFlow
import com.dratetec.mobilesdk.recording.api.playback.PlaybackManager
import kotlinx.coroutines.CoroutineScope
import unnamed.shareInScope

/**
 * Wrapper to log PlaybackManager API calls.
 */
internal class LoggingPlaybackManager(
        private val delegate: PlaybackManager,
        private val apiLogger: ApiLogger,
        private val scope: CoroutineScope
) : PlaybackManager {
    /**
     * The Uri is logged in its string form under the "uri" key.
     */
    override fun startPlayback(uri: Uri) = logApiCall(apiLogger, "startPlayback", mapOf("uri" to uri.toString())) {
        delegate.startPlayback(uri)
    }

    override fun stopPlayback() = logApiCall(apiLogger, "stopPlayback") {
        delegate.stopPlayback()
    }

    /**
     * lazy builds the wrapped flow once, on the first read, and returns that same instance
     * afterwards, so repeated reads don't stack new logging wrappers.
     */
    override val playbackStatus by lazy {
        delegate.playbackStatus
            .logFlow(apiLogger, "playbackStatus")
            .shareInScope(scope)
    }
    override val playbackErrors by lazy {
        delegate.playbackErrors
            .logFlow(apiLogger, "playbackErrors")
            .shareInScope(scope)
    }
}
