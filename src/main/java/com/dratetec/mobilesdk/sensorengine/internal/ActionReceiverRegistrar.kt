/*
 * Bridges broadcasts for the given actions into a producer. invoke builds one filter covering
 * every action and registers a receiver that sends each matching Intent into the scope. It then
 * suspends until the channel closes and unregisters that receiver.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Intent
import android.content.IntentFilter
import kotlinx.coroutines.channels.awaitClose
import com.dratetec.mobilesdk.sensorengine.internal.BroadcastSpec as BroadcastAction
import kotlinx.coroutines.channels.ProducerScope

internal class ActionReceiverRegistrar(
    private val source: BroadcastReceiverFlow,
    private val actions: Array<out BroadcastAction>,
) {
    suspend operator fun invoke(scope: ProducerScope<Intent>) {
        val filter = IntentFilter()
        actions.forEach { action -> filter.addAction(action.intentAction) }
        // Each invoke creates its own receiver, so every collection registers separately.
        val receiver = DefaultBroadcastReceiver(scope)
        source.context.registerReceiver(receiver, filter)
        // unregisterReceiver sits in the block given to awaitClose with the same scope.
        scope.awaitClose {
            source.context.unregisterReceiver(receiver)
        }
    }
}
