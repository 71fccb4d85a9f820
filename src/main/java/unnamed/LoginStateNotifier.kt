/*
 * Shares one instance per preferences object: getInstance returns the cached one only for the
 * identical prefs, otherwise it makes and caches a new one, whose listener list starts empty.
 */
package unnamed

import android.content.SharedPreferences

/** Keeps whether a member is signed in, in the app's preferences, and tells listeners when it changes. */
class LoginStateNotifier private constructor(private val prefs: SharedPreferences?) {
    private val listeners = mutableListOf<(Boolean) -> Unit>()

    fun isLoggedIn(): Boolean = prefs?.getBoolean(KEY_LOGGED_IN, false) ?: false

    fun setLoggedIn(loggedIn: Boolean) {
        prefs?.edit()?.putBoolean(KEY_LOGGED_IN, loggedIn)?.apply()
        // Notifies from a copy, so a listener may add another during the call; every call
        // notifies, whether or not the value changed.
        listeners.toList().forEach { it(loggedIn) }
    }

    fun addListener(listener: (Boolean) -> Unit) {
        listeners += listener
    }

    companion object {
        private const val KEY_LOGGED_IN = "KEY_LOGGED_IN"
        private var instance: LoginStateNotifier? = null

        @Synchronized
        fun getInstance(prefs: SharedPreferences?): LoginStateNotifier =
            instance?.takeIf { it.prefs === prefs } ?: LoginStateNotifier(prefs).also { instance = it }
    }
}
