/*
 * Logs each new ConfiguredState at debug level under the manager's class name, packaged as a
 * two-argument suspend function object. The file-level suppression lets it extend SuspendLambda,
 * which the standard library keeps internal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

internal class ConfiguredStateLogger(
    private val manager: RecordingStateManager,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    var state: Any? = null

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val cont = ConfiguredStateLogger(manager, completion as Continuation<Any?>)
        cont.state = value
        return cont
    }

    /**
     * p1 must be a ConfiguredState or the cast throws. The fresh copy from create then runs
     * invokeSuspend at once, which logs and returns Unit without suspending.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1 as ConfiguredState, p2 as Continuation<*>) as ConfiguredStateLogger).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val configured = state as ConfiguredState
        val metadata = mapOf("state" to configured.toString())
        Logger.instance.debug(
            manager::class.java.simpleName,
            "New ConfiguredState",
            metadata,
            null
        )
        return Unit
    }
}
