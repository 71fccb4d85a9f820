package com.dratetec.mobilesdk.core.internal

interface SuspendAction {
    /**
     * The operator form lets callers run an instance as action() from a coroutine.
     */
    suspend operator fun invoke()
}
