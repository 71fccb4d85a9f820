/*
 * Maps configuration entry keys to the names used downstream; only the key is read.
 */
package com.dratetec.mobilesdk.core.internal

internal object ApiKeyNormalizer {

    /**
     * Normalizes keys: `mobile_api_sdk` is renamed to `sdk`.
     */
    internal fun normalizeKey(entry: Map.Entry<String, String>): String {
        return renameApiSdkKey(entry)
    }

    /**
     * For example, ("mobile_api_sdk", v) gives "sdk" and ("region", v) gives "region".
     */
    private fun renameApiSdkKey(entry: Map.Entry<String, String>) = when (entry.key) {
        "mobile_api_sdk" -> "sdk"
        else -> entry.key
    }
}
