package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.StateChangeTuple

internal object StateChangeTupleFactory : Function2<@ParameterName(name = "oldState") String, @ParameterName(
    name = "newState"
) String, StateChangeTuple> {
    /**
     * Arguments arrive as old then new, but StateChangeTuple takes newState first, so they are
     * swapped.
     */
    override fun invoke(
        oldState: String,
        newState: String
    ): StateChangeTuple = StateChangeTuple(newState, oldState)
}
