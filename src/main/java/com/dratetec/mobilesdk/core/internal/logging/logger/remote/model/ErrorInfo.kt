/*
 * Serializable error record holding a message and a stack trace text, built either directly or
 * from a Throwable. The Throwable constructor uses an empty message when the message is null and
 * builds the trace text through describeChain.
 */
package com.dratetec.mobilesdk.core.internal.logging.logger.remote.model

import kotlinx.serialization.Serializable

@Serializable
public data class ErrorInfo(
    public val message: String,
    public val stacktrace: String
) {
    public constructor(throwable: Throwable) : this(throwable.message.orEmpty(), describeChain(throwable))

    public companion object {
        private const val SEPARATOR: String = ": "
        private const val STACK_PREFIX: String = "\n\tat "
        private const val LINE_BREAK: String = "\n"

        // Formats the throwable and its direct cause into one stack trace text.
        private fun describeChain(throwable: Throwable): String {
            val chain = buildList {
                add(throwable)
                throwable.cause?.let { add(it) }
            }

            // For a throwable with message "x" and frames A and B, its entry is "x\n\tat A\n\tat
            // B\n". The two entries are joined with the default ", " separator, and the top
            // throwable's class name followed by ": " is placed in front.
            return chain.map {
                it.stackTrace
                    .joinToString(
                        separator = STACK_PREFIX,
                        prefix = "${it.message.orEmpty()}$STACK_PREFIX",
                        postfix = LINE_BREAK,
                        transform = { element -> element.toString() }
                    )
            }.joinToString { it }.let { "${throwable::class.java.name}$SEPARATOR$it" }
        }

    }
}
