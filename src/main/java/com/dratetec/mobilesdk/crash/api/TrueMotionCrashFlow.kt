/*
 * Lists the two crash flow choices carried by TrueMotionCrashConfiguration.
 */
package com.dratetec.mobilesdk.crash.api

public enum class TrueMotionCrashFlow {
    CONFIRM_FIRST,
    HELP_FIRST,
}
