/*
 * Starts suspend blocks directly on the caller's thread, without interception. It turns each
 * outcome (a value, a throw or a suspension) into either a resumption of the completion or a
 * return value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.TimeoutCancellationException

fun <R, T> startCoroutine(
    block: suspend R.() -> T,
    receiver: R,
    completion: Continuation<T>,
) {
    // The probe wraps the completion, and every later resumption goes through it.
    val completionProbe = probeCoroutineCreated(completion)
    val result = try {
        val context = completion.context
        // Thread context elements are installed only while the block runs its first, synchronous
        // step, and the finally block restores them even when it throws.
        val oldValue = ThreadContextHelper.updateThreadContext(context, null)
        try {
            block.startCoroutineUninterceptedOrReturn(receiver, completionProbe)
        } finally {
            ThreadContextHelper.restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        completionProbe.resumeWith(Result.failure(e))
        return
    }
    // A suspended block resumes the completion itself later, so it is resumed here only for an
    // immediate value.
    if (result != COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        completionProbe.resumeWith(Result.success(result as T))
    }
}

fun <T, R> ScopedCoroutine<T>.executeInScope(
    receiver: R,
    block: suspend R.() -> T,
): Any? {
    // An exception thrown before the first suspension is wrapped, so it takes the same completion
    // path as a normal result.
    val result: Any? = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (t: Throwable) {
        HandledFailure(t)
    }
    if (result == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val resumeFromSuspendResult = makeCompletingOnce(result)
    return when (resumeFromSuspendResult) {
        // The coroutine still has to wait for its children, so the caller sees a suspension.
        CoroutineResults.COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED
        is HandledFailure -> throw resumeFromSuspendResult.cause
        else -> CoroutineResults.unboxState(resumeFromSuspendResult)
    }
}

fun <T, R> ScopedCoroutine<T>.executeWithTimeout(
    receiver: R,
    block: suspend R.() -> T,
): Any? {
    val result: Any? = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (t: Throwable) {
        HandledFailure(t)
    }
    if (result == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val resumeFromSuspendResult = makeCompletingOnce(result)
    return when (resumeFromSuspendResult) {
        CoroutineResults.COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED
        is HandledFailure -> {
            // Any other failure, including a timeout that belongs to another coroutine, is
            // rethrown. If this coroutine's own timeout fired, the block's own result is returned,
            // or its own exception is rethrown.
            val cause = resumeFromSuspendResult.cause
            // Only a timeout raised for this very coroutine is swallowed
            if (cause !is TimeoutCancellationException || cause.coroutine != this) throw cause
            if (result is HandledFailure) throw result.cause
            result
        }
        else -> CoroutineResults.unboxState(resumeFromSuspendResult)
    }
}
