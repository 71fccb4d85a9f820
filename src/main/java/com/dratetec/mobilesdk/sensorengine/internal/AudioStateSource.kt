/*
 * Polls audio routing and Bluetooth headset state. createTicker returns a cold flow that hands
 * this source and the interval to periodicEmit. readState builds one OsAudioState snapshot from
 * AudioManager and the adapter.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.media.AudioManager
import kotlinx.coroutines.flow.flow
import com.dratetec.mobilesdk.sensorengine.internal.PeriodicTicker as PollingTickerFactory
import kotlinx.coroutines.flow.Flow

class AudioStateSource(
    private val audioManager: AudioManager,
    private val bluetoothAdapter: BluetoothAdapter?,
    private val permissionChecker: PermissionChecker,
    private val buildMaster: SensorConfig
) : PollingTickerFactory {

    override fun createTicker(intervalMillis: Long): Flow<Any?> = flow { periodicEmit(this@AudioStateSource, intervalMillis) }

    companion object {
        fun readState(source: AudioStateSource): OsAudioState {
            val bluetoothAdapter = source.bluetoothAdapter
            val audio = source.audioManager
            // False when there is no adapter, or when the config's isActive flag is set and
            // BLUETOOTH_CONNECT is not granted. Otherwise any headset profile state except
            // STATE_DISCONNECTED counts as connected, including connecting.
            val connected =
                bluetoothAdapter != null && (!source.buildMaster.isActive || source.permissionChecker.hasPermission(
                    Manifest.permission.BLUETOOTH_CONNECT
                )) && bluetoothAdapter.getProfileConnectionState(
                    BluetoothProfile.HEADSET
                ) != BluetoothProfile.STATE_DISCONNECTED
            // Volume is read from the music stream while music is playing, and from the voice-call
            // stream otherwise.
            return OsAudioState(
                audio.isWiredHeadsetOn, audio.isSpeakerphoneOn, audio.isBluetoothA2dpOn, connected,
                audio.isMusicActive, audio.getStreamVolume(
                    if (audio.isMusicActive) AudioManager.STREAM_MUSIC else AudioManager.STREAM_VOICE_CALL
                ),
                audio.mode
            )
        }
    }
}
