/*
 * Suspending source that loads parameters as a string-keyed map of any values.
 */
package com.dratetec.mobilesdk.core.internal

interface ParamsSource {
    suspend fun loadParameters(): Map<String, Any>
}
