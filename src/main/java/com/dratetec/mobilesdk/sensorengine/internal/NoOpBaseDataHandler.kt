/*
 * Handler for BaseData that ignores its input and always returns null.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

internal object NoOpBaseDataHandler : (BaseData) -> Any? {
    override fun invoke(data: BaseData): Any? = null
}
