/*
 * NetworkMonitor whose flow comes from the clockProvider of the component obtained from
 * ComponentLifecycle. The component is fetched inside the block handed to buildFlow, not when this
 * object is built.
 */
package com.dratetec.mobilesdk.core.internal

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

internal class SessionStateProvider @Inject constructor(
    private val component: ComponentLifecycle,
) : NetworkMonitor {

    private suspend fun loadState(): NetworkMonitor =
        component.getComponent().clockProvider

    override val flow: Flow<Any?> = buildFlow { loadState().flow }
}
