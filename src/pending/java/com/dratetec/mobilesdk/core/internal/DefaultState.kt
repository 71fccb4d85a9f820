package com.dratetec.mobilesdk.core.internal

/**
 * As an object, it has exactly one shared instance and is never constructed by callers.
 */
object DefaultState : NonInstantiable()
