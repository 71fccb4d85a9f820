package com.dratetec.mobilesdk.sensorengine.internal

import android.media.AudioManager

/** Headphones on the jack: the audio manager's wired headset state, as [AudioStateSource] reads it. */
class AudioManagerWrapper(private val audioManager: AudioManager) : HeadphoneConnectionState {
    override val isConnected: Boolean
        get() = audioManager.isWiredHeadsetOn
}
