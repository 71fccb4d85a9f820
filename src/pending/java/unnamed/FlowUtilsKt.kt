package unnamed

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

fun <T : Any> createFlow(channel: Channel<T?>? = null): Flow<T?> {
    return WorkQueryFlow(channel)
}

// Runs the block in a scope bound to the caller's continuation
suspend fun <T : Any?> coroutineScope(block: suspend CoroutineScope.() -> T): T {
    // A result is returned at once, or COROUTINE_SUSPENDED suspends the caller until the
    // continuation resumes.
    return suspendCoroutineUninterceptedOrReturn { continuation ->
        val btCoroutineScope = BTCoroutineScopeImpl(continuation.context, continuation)

        val result = btCoroutineScope.executeInScope(btCoroutineScope, block)
        result
    }
}
