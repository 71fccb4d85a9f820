package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

/**
 * Always returns null, whatever the input.
 */
public object BaseDataNullifier : (BaseData) -> Any? {
    override fun invoke(p1: BaseData): Any? {
        return null
    }
}
