/*
 * Merges coroutine contexts and walks continuation frames. newCoroutineContext and combineWith
 * both route through foldCopies, whose branch depends on hasCopyableElements, itself a fold with
 * PreservableCheckFunction. updateCallerContext relies on findCallerCoroutine to locate the
 * nearest yg9 caller frame before passing it the context.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

/**
 * The fold starts at false, and each element passes through PreservableCheckFunction, which
 * returns the accumulator exactly as it receives it.
 */
public fun CoroutineContext.hasCopyableElements(): Boolean =
    fold(false, PreservableCheckFunction)

public val CoroutineContext.coroutineName: String?
        get() = null

internal fun ki1.newCoroutineContext(addedContext: CoroutineContext): CoroutineContext {
    val combined = foldCopies(coroutineContext, addedContext, true)
    // Adds ub2.a() only when the merged context lacks a ContinuationInterceptor and is not already
    // that same instance.
    return if (combined !== ub2.a() && combined[ContinuationInterceptor] == null)
        combined + ub2.a() else combined
}

internal fun CoroutineContext.combineWith(addedContext: CoroutineContext): CoroutineContext {
    if (!addedContext.hasCopyableElements()) {
        return this + addedContext
    }
    return foldCopies(this, addedContext, false)
}

internal fun foldCopies(left: CoroutineContext, right: CoroutineContext, isNewCoroutine: Boolean): CoroutineContext {
    val leftContainsCopyableElements = left.hasCopyableElements()
    val rightContainsCopyableElements = right.hasCopyableElements()
    if (!leftContainsCopyableElements && !rightContainsCopyableElements) {
        return left + right
    }
    var combined = left.fold<CoroutineContext>(EmptyCoroutineContext) { result, element -> result + element }
    if (rightContainsCopyableElements) {
        return combined + right.fold<CoroutineContext>(EmptyCoroutineContext, ContextPlusFunction)
    } else
        return combined + right
}

/**
 * Walks up the caller frames until a [yg9] frame is found; gives up at an [mb2] frame or when
 * there is no caller.
 */
internal fun findCallerCoroutine(frame: CoroutineStackFrame): yg9? {
    var current: CoroutineStackFrame = frame
    // The do-while steps to the caller before testing for yg9, so the starting frame itself is
    // never returned.
    do {
        if (current is mb2) return null
        current = current.callerFrame ?: return null
    } while (current !is yg9)
    return current as yg9
}

internal fun updateCallerContext(continuation: Continuation<*>, context: CoroutineContext, oldValue: Any?): yg9? {
    if (continuation !is CoroutineStackFrame) return null
    // Only a context holding an element under ah9.d triggers the walk; otherwise nothing is
    // updated and null is returned.
    if (context[ah9.d] != null) {
        val completion = findCallerCoroutine(continuation)
        completion?.W0(context, oldValue)
        return completion
    }
    return null
}
