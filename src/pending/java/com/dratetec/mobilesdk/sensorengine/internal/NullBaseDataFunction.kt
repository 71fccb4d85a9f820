package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

/**
 * Maps every item to null, whatever its subtype, and is one shared instance.
 */
internal object NullBaseDataFunction : (BaseData) -> Any? {
    override fun invoke(item: BaseData): Any? = null
}
