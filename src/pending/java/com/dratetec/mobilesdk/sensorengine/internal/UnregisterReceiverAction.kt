/*
 * Unregisters the held receiver from the owner's context; invoking it twice makes Android throw.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class UnregisterReceiverAction(
        val owner: BroadcastReceiverFlow,
        val receiver: DefaultBroadcastReceiver
) : () -> Unit {
    override operator fun invoke() {
        owner.context.unregisterReceiver(receiver)
    }
}
