/*
 * Maps a previous and a current Int state to a new state as a three-argument suspend function that
 * never suspends: invoke copies the arguments into a fresh instance and runs invokeSuspend
 * directly, returning its result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function3

// Kotlin类，用于定义状态过渡逻辑
internal class StateTransitionLambda(completion: Continuation<Any?>?) : SuspendLambda(3, completion), Function3<Int, Int, Continuation<Any?>, Any?> {
    var previousState = 0
    var currentState = 0

    // invoke：创建新实例并执行状态过渡逻辑
    override fun invoke(previousState: Int, currentState: Int, continuation: Continuation<Any?>): Any? {
        val lambda = StateTransitionLambda(continuation)
        lambda.previousState = previousState
        lambda.currentState = currentState
        return lambda.invokeSuspend(Result.success(Unit))
    }

    // invokeSuspend：根据当前状态和先前状态执行状态过渡逻辑，并返回新的状态
    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Traced as (previous, current): current 0 gives 0, current 2 gives 1, (1, 1) gives 1 and
        // (0, 1) gives 2, while any other pair, such as (2, 1) or (7, 5), keeps previous.
        var state = previousState
        if (currentState == 0) {
            state = 0
        } else if (currentState != 2 && (currentState != 1 || previousState != 1)) {
            if (currentState == 1 && previousState == 0) {
                state = 2
            }
        } else {
            state = 1
        }
        return state
    }
}
