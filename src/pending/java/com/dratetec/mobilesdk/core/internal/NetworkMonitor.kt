package com.dratetec.mobilesdk.core.internal

import unnamed.uz2

interface NetworkMonitor {

    /**
     * Emits Boolean availability values, so consumers collect changes instead of querying.
     */
    val networkStateFlow: uz2<Boolean>
}
