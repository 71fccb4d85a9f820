package com.dratetec.mobilesdk.core.tminternal.apilog

import com.dratetec.mobilesdk.core.internal.ApiLogger
import unnamed.G
import unnamed.O
import unnamed.uz2

internal const val REDACTED_VALUE = "[REDACTED]"

/**
 * Logs the call, then the result via valueFormatter; any throwable is logged and rethrown
 * unchanged.
 */
internal fun <T> runLogged(
    logger: ApiLogger,
    name: String = logger.tag,
    args: Map<String, String> = emptyMap(),
    valueFormatter: ((T) -> String?)? = logger.valueFormatter,
    block: () -> T
): T =
    try {
        logger.logEvent(name, args)
        block().also {
            // A failure while logging the result is caught below and logged as a failure of the
            // call.
            logger.logFormattedValue(name, args, it, valueFormatter)
        }
    } catch (t: Throwable) {
        logger.logException(name, args, t)
        throw t
    }

/**
 * Same logging order as runLogged, but block may suspend.
 */
internal suspend fun <T> logSuspend(
    logger: ApiLogger,
    name: String = logger.tag,
    args: Map<String, String> = emptyMap(),
    valueFormatter: ((T) -> String?)? = logger.valueFormatter,
    block: suspend () -> T
): T =
    try {
        logger.logEvent(name, args)
        block().also {
            logger.logFormattedValue(name, args, it, valueFormatter)
        }
    } catch (t: Throwable) {
        logger.logException(name, args, t)
        throw t
    }

internal fun <T> uz2<T>.logFlow(
    logger: ApiLogger,
    name: String = logger.tag,
    args: Map<String, String> = emptyMap(),
    valueFormatter: ((T) -> String?)? = logger.valueFormatter
): uz2<T> =
    O { value ->
        logger.logValue(name, args, value, valueFormatter)
    }.catchErrors {
        logger.logException(name, args, it)
    }

private fun <T> uz2<T>.catchErrors(
    onError: (Throwable) -> Unit
): uz2<T> = G {
    try {
        collect(ForwardingCollector(this@G))
    } catch (throwable: Throwable) {
        // Logged, then rethrown so the collector still sees the error.
        onError(throwable)
        throw throwable
    }
}
