package com.dratetec.mobilesdk.core.internal

/** Marks SDK functions that are public for the SDK's own modules and tests, not for host apps. */
@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
annotation class InternalTrueMotionApi
