package com.dratetec.mobilesdk.core.tminternal.apilog

import unnamed.vz2

/**
 * Passes each value straight to the wrapped collector and does nothing else.
 */
internal class ForwardingCollector<T>(
    private val collector: vz2<T>
) : vz2<T> {
    override suspend fun emit(value: T) = collector.emit(value)
}
