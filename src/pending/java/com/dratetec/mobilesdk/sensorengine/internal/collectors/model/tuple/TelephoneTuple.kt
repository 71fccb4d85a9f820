package com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple

import com.google.gson.annotations.SerializedName
import com.dratetec.mobilesdk.sensorengine.internal.Labeled
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

data class TelephoneTuple(
    @SerializedName("ts")
    private val timestamp: Long,
    @SerializedName("call_state")
    private val callState: TelephoneEvent
) : BaseData(), Tuple, Labeled {

    override fun name(): String = "call_state"

    enum class TelephoneEvent {
        CALL_STATE_RINGING,
        CALL_STATE_OFFHOOK,
        CALL_STATE_IDLE,
        CALL_STATE_UNAVAILABLE
    }
}
