package com.dratetec.mobilesdk.core.internal

import unnamed.uz2

/**
 * The star projection means callers cannot rely on the flow's element type.
 */
interface ConnectivityFlowProvider {
    val flow: uz2<*>
}
