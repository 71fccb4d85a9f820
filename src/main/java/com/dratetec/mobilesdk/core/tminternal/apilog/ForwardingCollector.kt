/*
 * Wraps a flow collector and passes each emitted value straight through to it unchanged.
 */
package com.dratetec.mobilesdk.core.tminternal.apilog

import kotlinx.coroutines.flow.FlowCollector

internal class ForwardingCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) = collector.emit(value)
}
