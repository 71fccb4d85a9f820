/*
 * Routes a DispatchedTask's result back to its continuation according to an int resume mode.
 * dispatch hands the task to the delegate's dispatcher when that dispatcher asks for dispatching,
 * runs it through the thread's event loop when it does not, and otherwise resumes the task
 * directly. resumeContinuation turns the task's state into a Result; in undispatched mode it
 * installs the continuation's thread context around the resume and restores it afterwards.
 * resumeInEventLoop either queues the task on an unconfined loop that is already running, or runs
 * the task now and then drains that queue.
 */
package unnamed

import kotlin.coroutines.Continuation

internal fun <T> dispatch(task: DispatchedTask<T>, mode: Int) {
    val delegate = task.delegate
    val undispatched = mode == 4
    // The dispatcher path needs a DispatchedContinuation delegate and the same cancellability for
    // the requested mode and the task's resumeMode. For example, mode 1 against resumeMode 2
    // matches, but mode 0 against resumeMode 1 does not and resumes directly.
    if (!undispatched && delegate is DispatchedContinuation<*> && mode.isCancellableMode == task.resumeMode.isCancellableMode) {
        val dispatcher = (delegate as DispatchedContinuation<T>).dispatcher
        val context = delegate.context
        if (dispatcher.isDispatchNeeded(context)) {
            dispatcher.dispatch(context, task)
        } else {
            // The dispatcher declined, so the task runs on this thread's event loop instead.
            resumeInEventLoop(task)
        }
    } else {
        // This path is reached for mode 4, for a delegate that is not a DispatchedContinuation, or
        // for a cancellability mismatch.
        resumeContinuation(task, delegate, undispatched)
    }
}

/**
 * Modes 1 and 2 count as cancellable, and 2 alone is also reusable.
 */
internal val Int.isCancellableMode get() = this == 1 || this == 2

internal val Int.isReusableMode get() = this == 2

internal fun <T> resumeContinuation(task: DispatchedTask<T>, delegate: Continuation<T>, undispatched: Boolean) {
    // takeState is called once, and its value feeds both the exception check and the success read.
    val state = task.takeState()
    val exception = task.getExceptionalResult(state)
    val result: Result<T> = if (exception != null) Result.failure(exception) else Result.success(task.getSuccessfulResult(state))
    if (undispatched) {
        // Undispatched resumption works on the wrapped continuation and its countOrElement, so
        // this cast requires a DispatchedContinuation delegate.
        val dispatched = delegate as DispatchedContinuation<T>
        val continuation = dispatched.continuation
        val countOrElement = dispatched.countOrElement
        val context = continuation.context
        val oldValue = updateThreadContext(context, countOrElement)
        // NO_THREAD_ELEMENTS means no thread-context elements were installed, so there is no
        // undispatched completion to track.
        val undispatchedCompletion = if (oldValue !== NO_THREAD_ELEMENTS) {
            updateUndispatchedCompletion(continuation, context, oldValue)
        } else {
            null
        }
        try {
            dispatched.continuation.resumeWith(result)
        } finally {
            // The previous context is restored unless an undispatched completion exists and its
            // clearThreadContext returns false.
            if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                restoreThreadContext(context, oldValue)
            }
        }
    } else {
        delegate.resumeWith(result)
    }
}

internal fun <T> resumeInEventLoop(task: DispatchedTask<T>) {
    val eventLoop = ThreadLocalEventLoop.eventLoop
    // When an unconfined loop is already active on this thread, the task is queued on it rather
    // than run nested inside it.
    if (eventLoop.isUnconfinedLoopActive) {
        eventLoop.dispatchUnconfined(task)
    } else {
        // The use count is raised before running and lowered in finally, so it stays balanced even
        // when the resume throws.
        eventLoop.incrementUseCount(unconfined = true)
        try {
            resumeContinuation(task, task.delegate, undispatched = true)
            while (eventLoop.processUnconfinedQueue()) {
                // drain the queued unconfined tasks
            }
        } catch (e: Throwable) {
            // Any throwable from the resume or from the drained tasks goes to this task's
            // handleFatalException instead of propagating.
            task.handleFatalException(e, null)
        } finally {
            eventLoop.decrementUseCount(unconfined = true)
        }
    }
}
