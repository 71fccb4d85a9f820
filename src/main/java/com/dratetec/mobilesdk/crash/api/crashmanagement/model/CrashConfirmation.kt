/*
 * Lists the three confirmation states a Crash can carry, including UNSET.
 */
package com.dratetec.mobilesdk.crash.api.crashmanagement.model

enum class CrashConfirmation {
    CONFIRMED,
    DISCONFIRMED,
    UNSET,
}
