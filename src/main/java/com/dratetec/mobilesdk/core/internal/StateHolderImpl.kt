/*
 * Exposes a message flow whose source is resolved lazily from the current component's preference
 * store.
 */
package com.dratetec.mobilesdk.core.internal

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

internal class StateHolderImpl @Inject constructor(private val component: ComponentLifecycle) : MessageSource {
    private suspend fun fetchState(): MessageSource =
        component.getComponent().preferenceStore

    /**
     * The component is looked up only when the flow is collected, and again on each new
     * collection.
     */
    private val stateFlow = buildFlow { fetchState().messageFlow }

    override val messageFlow: Flow<DecodedPushMessage> = stateFlow
}
