/*
 * Stand-in for Firebase Remote Config (not served by Maven Central): holds the in-app defaults
 * and the values last activated. With no Firebase backend here, a fetch brings no new values:
 * fetchAndActivate completes with false and reads keep returning the defaults.
 */
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase

class FirebaseRemoteConfig private constructor() {
    private val defaults = mutableMapOf<String, String>()
    private val activated = mutableMapOf<String, String>()
    private val fetched = mutableMapOf<String, String>()

    fun setDefaultsAsync(values: Map<String, Any>): Task<Void?> {
        synchronized(this) { values.forEach { (k, v) -> defaults[k] = v.toString() } }
        return Tasks.forResult(null)
    }

    /** Activates what the last fetch brought; true when that changed any value. */
    fun fetchAndActivate(): Task<Boolean> = synchronized(this) {
        val changed = fetched.any { (k, v) -> activated[k] != v }
        activated.putAll(fetched)
        fetched.clear()
        Tasks.forResult(changed)
    }

    fun getString(key: String): String = synchronized(this) { activated[key] ?: defaults[key] ?: DEFAULT_VALUE_FOR_STRING }

    companion object {
        const val DEFAULT_VALUE_FOR_STRING = ""
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}

val Firebase.remoteConfig: FirebaseRemoteConfig
    get() = FirebaseRemoteConfig.getInstance()
