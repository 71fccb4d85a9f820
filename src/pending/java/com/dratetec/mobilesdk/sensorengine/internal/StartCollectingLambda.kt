/*
 * Runs as a two-argument suspend block with a two-state label machine. The first run calls b03.j
 * with the manager's state and a new UriEventHandlerLambda, and a resume finishes with Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import unnamed.b03

/**
 * Collects the manager's state with [UriEventHandlerLambda].
 */
internal class StartCollectingLambda(private val manager: PlaybackManager, completion: Continuation<Any?>?) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    private var label = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        return StartCollectingLambda(manager, completion as Continuation<Any?>)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<*>) as StartCollectingLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                result.getOrThrow()
                // The label moves to 1 before the call, so a later resume reaches the completion
                // branch and does not repeat the call.
                label = 1
                // If the call suspends, COROUTINE_SUSPENDED goes back to the caller and the block
                // waits for this continuation to be resumed.
                if (b03.j(manager.state, UriEventHandlerLambda(manager, null), this) === suspended) {
                    return suspended
                }
            }
            // On resume, a failure from the call is rethrown; otherwise the block ends with Unit.
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
