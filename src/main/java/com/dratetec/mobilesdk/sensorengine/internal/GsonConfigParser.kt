/*
 * Holds a Gson instance and offers a map extension that drops entries whose values are null.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.google.gson.Gson

class GsonConfigParser(
    internal val gson: Gson
) {
    /**
     * The unchecked cast holds because each entry left after mapNotNull has a non-null value.
     */
    @Suppress("UNCHECKED_CAST")
    fun <K, V> Map<K, V?>.filterNotNullValues(): Map<K, V> =
        mapNotNull { entry -> if (entry.value != null) entry.key to entry.value else null }.toMap() as Map<K, V>
}
