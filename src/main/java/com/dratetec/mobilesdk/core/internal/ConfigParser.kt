/*
 * Declares one operation that turns a configuration string into a map from keys to values.
 */
package com.dratetec.mobilesdk.core.internal

internal interface ConfigParser {
    fun parseConfiguration(configuration: String): Map<String, Any>
}
