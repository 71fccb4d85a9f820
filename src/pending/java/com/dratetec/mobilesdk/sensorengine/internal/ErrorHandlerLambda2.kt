package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.vz2

/**
 * The thrown value is ignored; every error triggers the same recover() call.
 */
internal fun <T> ErrorHandlingOwner.handleError(): suspend vz2<T>.(Throwable) -> Unit = {
    errorRecoveryManager.recover()
}
