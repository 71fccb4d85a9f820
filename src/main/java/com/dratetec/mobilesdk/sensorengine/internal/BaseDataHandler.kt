/*
 * Reads the processor's current state, casts it to ProcessingConfig, and hands it with the data to
 * processSafely. A null state gives a null config, while any other type fails the cast.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

@JvmInline
internal value class BaseDataHandler(private val owner: FilterDataProcessor) {
    suspend fun handle(data: BaseData) {
        val currentConfig = owner.state.value as ProcessingConfig?
        owner.processSafely(data, currentConfig)
    }
}
