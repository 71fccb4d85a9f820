/*
 * Wraps a PushReceiver so each incoming message is processed inside logSuspend with apiLogger,
 * logged under "processPushMessage".
 */
package com.dratetec.mobilesdk.core.internal.apilog

import com.dratetec.mobilesdk.core.api.push.PushReceiver
import com.dratetec.mobilesdk.core.api.push.model.PushMessage
import com.dratetec.mobilesdk.core.internal.ApiLogger
import com.dratetec.mobilesdk.core.internal.PushMessageFormatter
import com.dratetec.mobilesdk.core.tminternal.apilog.logSuspend

internal class LoggingPushReceiver(
    private val delegate: PushReceiver,
    private val apiLogger: ApiLogger,
) : PushReceiver {

    override suspend fun processPushMessage(message: PushMessage) {
        // The logged argument is the text PushMessageFormatter produces for the message, whereas
        // the delegate receives the original message object unchanged.
        logSuspend(
            logger = apiLogger,
            name = "processPushMessage",
            args = mapOf("pushMessage" to PushMessageFormatter.formatMessage(message)),
        ) { delegate.processPushMessage(message) }
    }

}
