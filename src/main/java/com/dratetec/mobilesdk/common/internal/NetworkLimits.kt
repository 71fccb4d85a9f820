/*
 * Holds a single shared constant, DEFAULT_LIMIT, set to 400.
 */
package com.dratetec.mobilesdk.common.internal

internal object NetworkLimits {
    const val DEFAULT_LIMIT = 400
}
