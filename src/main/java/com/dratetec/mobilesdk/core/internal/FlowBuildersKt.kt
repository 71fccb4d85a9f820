package com.dratetec.mobilesdk.core.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

// The source flow is only obtained once the returned flow is collected.
internal fun <T> buildFlow(flowGetter: suspend () -> Flow<T>): Flow<T> =
    flow {
        // Each collection calls flowGetter again and emits every upstream value.
        emitAll(
            flowGetter.invoke(),
        )
    }
