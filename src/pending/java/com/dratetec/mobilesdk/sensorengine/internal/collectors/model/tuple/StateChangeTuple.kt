package com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple

import com.google.gson.annotations.SerializedName
import com.dratetec.mobilesdk.sensorengine.internal.Labeled
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

/**
 * newState is written as "enter" and oldState as "exit". The constructor takes the new state
 * first.
 */
data class StateChangeTuple(
    @SerializedName("enter")
    private val newState: String,
    @SerializedName("exit")
    private val oldState: String,
) : BaseData(), Tuple, Labeled {
    override fun name(): String = "sensor_engine_state_changed"
}
