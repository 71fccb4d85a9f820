/*
 * Renders a PushMessage as its runtime class name, id and payload length, leaving out the payload
 * itself.
 */
package com.dratetec.mobilesdk.core.internal

import com.dratetec.mobilesdk.core.api.push.model.PushMessage

internal object PushMessageFormatter {

    fun formatMessage(message: PushMessage) = buildString {
        append(message::class.java.simpleName)
        append("(id=")
        append(message.id)
        append(", data=[")
        // For example, a class named Foo with id 7 and data of length 3 gives "Foo(id=7, data=[3
        // bytes])".
        append(message.data.length)
        append(" bytes])")
    }

    private fun discard(message: PushMessage) {
    }
}
