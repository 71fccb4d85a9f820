package unnamed

import kotlinx.coroutines.CoroutineScope

/** The process-wide scope under the names its callers use. */
typealias AppCoroutines = AppScopes

fun AppScopes.Companion.applicationScope(): CoroutineScope = scope()

fun AppScopes.Companion.appScope(): CoroutineScope = scope()

/** Coroutine contexts that log what a launched block throws, built by [ExceptionHandlerFactory]. */
typealias CoroutineContextProvider = ExceptionHandlerFactory
