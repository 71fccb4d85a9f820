/*
 * Exposes broadcasts as a cold Flow: each collection of observeBroadcasts runs an
 * ActionReceiverRegistrar for the given specs inside the callbackFlow producer scope.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

internal class BroadcastReceiverFlow(
    val context: Context
) : BroadcastFlowSource {
    override fun observeBroadcasts(vararg broadcasts: BroadcastSpec): Flow<Any?> {
        return callbackFlow { ActionReceiverRegistrar(this@BroadcastReceiverFlow, broadcasts)(this) }
    }
}
