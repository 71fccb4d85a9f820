package com.dratetec.mobilesdk.core.internal

import com.dratetec.mobilesdk.core.internal.di.SdkComponent

/**
 * The core's second, asynchronously built graph: [attachComponent] builds it from the first graph,
 * [getComponent] suspends until it is ready.
 */
internal interface ComponentLifecycle {
    suspend fun getComponent(): SdkComponent

    suspend fun attachComponent(apiComponent: AppComponent)
}
