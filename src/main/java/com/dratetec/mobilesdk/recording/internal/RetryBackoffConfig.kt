/*
 * Injectable backoff policy whose backoffMillis is fixed at 5000, five seconds in milliseconds.
 */
package com.dratetec.mobilesdk.recording.internal

import java.util.concurrent.TimeUnit
import javax.inject.Inject
import unnamed.BackoffPolicy

internal class RetryBackoffConfig @Inject internal constructor() :
    BackoffPolicy() {
    public val backoffMillis: Long = TimeUnit.SECONDS.toMillis(5)
}
