/*
 * Holds the settings passed to TrueMotionCrash.initialize: a base URL and a crash flow.
 */
package com.dratetec.mobilesdk.crash.api

public data class TrueMotionCrashConfiguration(
    val crashAssistBaseUrl: String,
    val crashFlow: TrueMotionCrashFlow,
)
