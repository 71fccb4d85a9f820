package com.dratetec.mobilesdk.core.internal

import kotlinx.coroutines.flow.Flow as uz2

interface NetworkMonitor {

    /**
     * Emits Boolean availability values, so consumers collect changes instead of querying.
     */
    val flow: uz2<*>
}
