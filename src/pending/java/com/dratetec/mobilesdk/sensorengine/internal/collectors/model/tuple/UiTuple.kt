package com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple

import com.google.gson.annotations.SerializedName
import com.dratetec.mobilesdk.sensorengine.internal.Labeled
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

data class UiTuple(
    @SerializedName("ts")
    private val timestamp: Long,
    @SerializedName("event")
    private val uiEvent: UiEvent

) : BaseData(), Tuple, Labeled {

    override fun name(): String = "ui"

    /**
     * Written under "event" by constant name. SHUTDOWN stands apart from the four screen and lock
     * combinations.
     */
    enum class UiEvent {
        SCREEN_ON_LOCKED,
        SCREEN_ON_UNLOCKED,
        SCREEN_OFF_LOCKED,
        SCREEN_OFF_UNLOCKED,

        SHUTDOWN
    }

}
