/*
 * Stand-in for Firebase Analytics (not served by Maven Central): one instance per process that
 * keeps the user properties set on it.
 */
package com.google.firebase.analytics

import android.content.Context
import java.util.concurrent.ConcurrentHashMap

class FirebaseAnalytics private constructor() {
    private val userProperties = ConcurrentHashMap<String, String>()

    fun setUserProperty(name: String, value: String?) {
        if (value == null) userProperties.remove(name) else userProperties[name] = value
    }

    fun getUserProperty(name: String): String? = userProperties[name]

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
