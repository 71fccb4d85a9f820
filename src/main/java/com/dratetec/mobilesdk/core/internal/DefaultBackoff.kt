package com.dratetec.mobilesdk.core.internal

import javax.inject.Inject
import unnamed.BackoffPolicy as r6a

/**
 * Injectable with no arguments; all behaviour comes from the r6a superclass.
 */
internal class DefaultBackoff @Inject constructor() : r6a()
