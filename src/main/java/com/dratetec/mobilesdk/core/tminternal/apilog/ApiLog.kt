package com.dratetec.mobilesdk.core.tminternal.apilog

import com.dratetec.mobilesdk.core.internal.ApiLogger
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.Flow

internal const val REDACTED_VALUE = "[REDACTED]"

/**
 * Logs the call, then the result via valueFormatter; any throwable is logged and rethrown
 * unchanged.
 */
internal fun <T> runLogged(
    logger: ApiLogger,
    name: String = logger.tag,
    args: Map<String, String> = emptyMap(),
    valueFormatter: ((T?) -> String)? = logger.valueFormatter(),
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
    valueFormatter: ((T?) -> String)? = logger.valueFormatter(),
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

internal fun <T> Flow<T>.logFlow(
    logger: ApiLogger,
    name: String = logger.tag,
    args: Map<String, String> = emptyMap(),
    valueFormatter: ((T?) -> String)? = logger.valueFormatter()
): Flow<T> =
    onEach { value ->
        logger.logValue(name, args, value, valueFormatter)
    }.catchErrors {
        logger.logException(name, args, it)
    }

/**
 * The non-extension form the managers' wrappers call: [valueFormatter] formats each non-null value
 * (a null value logs as "null"); without one, the logger's own formatter is used.
 */
@JvmName("logFlowOf")
internal fun <T> logFlow(
    source: Flow<T>,
    apiLogger: ApiLogger,
    callName: String,
    inputs: Map<String, String> = emptyMap(),
    formatter: ((T & Any) -> String)? = null
): Flow<T> =
    source.logFlow(
        apiLogger,
        callName,
        inputs,
        valueFormatter = formatter?.let { format -> { value: T? -> value?.let(format) ?: "null" } }
            ?: apiLogger.valueFormatter()
    )

private fun <T> Flow<T>.catchErrors(
    onError: (Throwable) -> Unit
): Flow<T> = flow {
    try {
        collect(ForwardingCollector(this@flow))
    } catch (throwable: Throwable) {
        // Logged, then rethrown so the collector still sees the error.
        onError(throwable)
        throw throwable
    }
}

/**
 * The decorators' receiver form of [runLogged]: `apiLogger.runLogged(name, args) { ... }`.
 */
internal fun <T> ApiLogger.runLogged(
    name: String = tag,
    args: Map<String, String> = emptyMap(),
    block: () -> T
): T = runLogged(this, name, args, block = block)

/**
 * Same as the receiver form of [runLogged]; the hard-brake decorator's name for it.
 */
internal fun <T> ApiLogger.logFunction(
    name: String = tag,
    args: Map<String, String> = emptyMap(),
    block: () -> T
): T = runLogged(this, name, args, block = block)

/** The form the ubi managers' wrappers call, naming the call's arguments [inputs]. */
@JvmName("logSuspendWithInputs")
internal suspend fun <T> logSuspend(
    logger: ApiLogger,
    name: String,
    inputs: Map<String, String>,
    block: suspend () -> T
): T = logSuspend(logger, name, args = inputs, block = block)

/**
 * The decorators' receiver form of [logSuspend]: `apiLogger.logSuspend(name, args) { ... }`.
 */
internal suspend fun <T> ApiLogger.logSuspend(
    name: String = tag,
    args: Map<String, String> = emptyMap(),
    block: suspend () -> T
): T = logSuspend(this, name, args = args, block = block)

/**
 * [runLogged] under the name the playback decorator calls.
 */
internal fun <T> logApiCall(
    logger: ApiLogger,
    name: String = logger.tag,
    args: Map<String, String> = emptyMap(),
    block: () -> T
): T = runLogged(logger, name, args, block = block)

/** [logFlow] under the name the recording manager's decorator calls. */
internal fun <T> Flow<T>.log(logger: ApiLogger, name: String): Flow<T> = logFlow(logger, name)

/** [logFlow] under the name and argument name the recording scheduler's decorator calls. */
internal fun <T> Flow<T>.logApiCall(logger: ApiLogger, methodName: String): Flow<T> = logFlow(logger, methodName)

/** The recording decorators' receiver form of [logSuspend], naming the call's arguments [parameters]. */
internal suspend fun <T> ApiLogger.logSuspendApiCall(
    methodName: String,
    parameters: Map<String, String> = emptyMap(),
    block: suspend () -> T
): T = logSuspend(this, methodName, args = parameters, block = block)

/** [logSuspend] under the name the sensor engine's decorator calls. */
@JvmName("logSuspendApiCallOf")
internal suspend fun <T> logSuspendApiCall(
    logger: ApiLogger,
    name: String,
    args: Map<String, String>,
    block: suspend () -> T
): T = logSuspend(logger, name, args = args, block = block)
