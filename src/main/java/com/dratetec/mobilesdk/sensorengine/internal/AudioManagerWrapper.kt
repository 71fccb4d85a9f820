package com.dratetec.mobilesdk.sensorengine.internal

import android.media.AudioDeviceInfo
import android.media.AudioManager

/** Headphones on the jack or USB: whether the audio outputs include a wired headset or headphones. */
class AudioManagerWrapper(private val audioManager: AudioManager) : HeadphoneConnectionState {
    override val isConnected: Boolean
        get() = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS).any {
            it.type == AudioDeviceInfo.TYPE_WIRED_HEADSET || it.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES ||
                it.type == AudioDeviceInfo.TYPE_USB_HEADSET
        }
}
