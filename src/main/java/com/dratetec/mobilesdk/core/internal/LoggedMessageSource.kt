/*
 * Wraps another MessageSource so its push messages are logged through ApiLogger under
 * "pushMessages". One upstream collection is shared among all subscribers.
 */
package com.dratetec.mobilesdk.core.internal

import com.dratetec.mobilesdk.core.tminternal.apilog.logFlow as withApiLogging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn

internal class LoggedMessageSource(
    delegate: MessageSource,
    apiLogger: ApiLogger,
    scope: CoroutineScope,
) : MessageSource {
    /**
     * WhileSubscribed stops the upstream once the last subscriber leaves, and replay = 1 gives
     * each new subscriber the latest message.
     */
    override val messageFlow: Flow<DecodedPushMessage> =
        delegate.messageFlow
            .withApiLogging(apiLogger, "pushMessages")
            .shareIn(scope, SharingStarted.WhileSubscribed(), replay = 1)
}
