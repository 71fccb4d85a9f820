/*
 * Closed set of playback states: only Playing carries a Uri, while Stopped and Paused are
 * singletons.
 */
package com.dratetec.mobilesdk.sensorengineinterface.internal

import android.net.Uri

public sealed class PlaybackState {
    public object Stopped : PlaybackState()
    public class Playing(public val uri: Uri): PlaybackState()
    public object Paused : PlaybackState()
}
