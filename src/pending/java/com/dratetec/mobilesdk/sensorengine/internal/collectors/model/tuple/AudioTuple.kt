package com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple

import com.google.gson.annotations.SerializedName
import com.dratetec.mobilesdk.sensorengine.internal.Labeled
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

/**
 * Audio state snapshot labelled "audio_state". The JSON keys come from the companion constants,
 * not from the property names.
 */
internal data class AudioTuple(
    @SerializedName(AUDIO_ROUTE_KEY) private val audioRoute: AudioRoute,
    @SerializedName(OUTPUT_VOLUME_KEY) private val outputVolume: Int,
    @SerializedName(MUSIC_PLAYING_KEY) private val musicPlaying: Boolean,
    @SerializedName(AUDIO_MODE_KEY) private val audioMode: AudioMode,
    @SerializedName(TIMESTAMP_KEY) private val timestamp: Long
) : BaseData(), Tuple, Labeled {

    override fun name() = "audio_state"

    /**
     * Gson writes enum constants by their names, so renaming a constant changes the emitted value.
     */
    enum class AudioRoute {
        HEADPHONES,
        DEFAULT,
        SPEAKERPHONE,
        BLUETOOTHA_2DP,
        BLUETOOTH_HEADSET
    }

    enum class AudioMode {
        NORMAL,
        RINGTONE,
        IN_CALL,
        IN_COMMUNICATION,
        CALL_SCREENING,
        UNKNOWN;

        /**
         * This empty companion lets extension functions be declared on AudioMode.Companion.
         */
        companion object
    }

    private companion object {
        private const val AUDIO_ROUTE_KEY = "audio_route"
        private const val OUTPUT_VOLUME_KEY = "output_volume"
        private const val MUSIC_PLAYING_KEY = "music_playing"
        private const val AUDIO_MODE_KEY = "audio_mode"
        private const val TIMESTAMP_KEY = "ts"
    }
}
