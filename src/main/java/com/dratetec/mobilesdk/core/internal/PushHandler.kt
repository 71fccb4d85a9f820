/*
 * PushReceiver that, for each message, suspends to get the current component from
 * ComponentLifecycle and forwards the message to that component's pushReceiver.
 */
package com.dratetec.mobilesdk.core.internal

import com.dratetec.mobilesdk.core.api.push.PushReceiver
import com.dratetec.mobilesdk.core.api.push.model.PushMessage

import javax.inject.Inject

internal class PushHandler @Inject constructor(
    private val component: ComponentLifecycle
): PushReceiver {

    private suspend fun fetchReceiver(): PushReceiver {

        return component.getComponent().pushReceiver

    }

    override suspend fun processPushMessage(pushMessage: PushMessage) {

        // Not cached; looked up per message.
        val receiver = fetchReceiver()
        receiver.processPushMessage(pushMessage)

    }

}
