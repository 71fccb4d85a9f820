package com.dratetec.mobilesdk.common.internal

import javax.inject.Inject
import unnamed.BackoffPolicy

/**
 * Backoff policy that uses the default parameters of [BackoffPolicy].
 */
class DefaultBackoffPolicy @Inject constructor() : BackoffPolicy()
