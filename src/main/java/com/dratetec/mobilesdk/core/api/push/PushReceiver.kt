/*
 * Declares one suspending entry point that handles a received PushMessage.
 */
package com.dratetec.mobilesdk.core.api.push

import com.dratetec.mobilesdk.core.api.push.model.PushMessage

interface PushReceiver {
  suspend fun processPushMessage(pushMessage: PushMessage)
}
