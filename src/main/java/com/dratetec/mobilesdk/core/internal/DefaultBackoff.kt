package com.dratetec.mobilesdk.core.internal

import javax.inject.Inject
import unnamed.BackoffPolicy

/**
 * Injectable with no arguments; all behaviour comes from the BackoffPolicy superclass.
 */
internal class DefaultBackoff @Inject constructor() : BackoffPolicy()
