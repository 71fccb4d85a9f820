/*
 * Trial phases with the string codes that StateCodeLookup matches exactly.
 */
package com.dratetec.mobilesdk.common.internal

internal enum class TrialPhase(val code: String) {
    PRE_TRIAL("PRE_TRIAL"),
    TRIAL("TRIAL"),
    UBI("UBI"),
    UBI_LOCKED("UBI_LOCKED"),
    SUNSET("SUNSET"),
}
