/*
 * Keeps the resume state for a suspended storePersisted call. invokeSuspend stores the incoming
 * result, marks the state, and calls storePersisted on the outer handler again with null.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

internal class BaseDataContinuation(
    private val outer: PersistedDataHandler
) {
    private var result: Any? = null
    private var data: BaseData? = null
    private var state: Int = 0

    suspend fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Flags the pending call as resumed.
        state = state or Int.MIN_VALUE
        return outer.storePersisted(null)
    }
}
