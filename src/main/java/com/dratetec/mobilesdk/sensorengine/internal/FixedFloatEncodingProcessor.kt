/*
 * Pipeline step that has any FixedFloatEncodable data encode itself with the shared encoder, then
 * passes the item on.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.FixedFloatEncodable
import kotlinx.coroutines.CoroutineScope

internal class FixedFloatEncodingProcessor(
    private val encoder: FixedFloatEncoder,
    coroutineScope: CoroutineScope
) : AbstractStateHolder(coroutineScope, 0) {

    /**
     * Data that is not FixedFloatEncodable passes through untouched. Encodable data is encoded
     * through its own encode call, and the same instance is returned.
     */
    override suspend fun process(state: AbstractStateHolderBase, data: BaseData): BaseData {
        if (data is FixedFloatEncodable) {
            data.encode(encoder)
        }
        return data
    }
}
