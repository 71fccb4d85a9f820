package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

/**
 * Handler that ignores every BaseData and always returns null.
 */
object DiscardBaseDataHandler : (BaseData) -> Any? {
    override fun invoke(data: BaseData): Any? {
        // Discard the data
        return null
    }
}
