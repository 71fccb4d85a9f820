package unnamed

import android.content.SharedPreferences

/**
 * Utility class for reading and writing values in shared preferences.
 *
 * @property prefs The shared preferences, or null if they are unavailable.
 */
open class AppDefaultSharedPreferencesManager(val prefs: SharedPreferences?) {

    /**
     * Puts a value of any supported data type into the shared preferences.
     *
     * @param key The key to associate with the value.
     * @param value The value to be put into shared preferences.
     */
    fun putValue(key: String?, value: Any?) {
        // With null prefs nothing is written. Values of any type not listed below, including null,
        // are dropped silently.
        prefs?.run {
            // Each branch opens its own editor and applies it, so two calls make two separate
            // writes.
            when (value) {
                is String -> edit().putString(key, value).apply()
                is Boolean -> edit().putBoolean(key, value).apply()
                is Int -> edit().putInt(key, value).apply()
                is Float -> edit().putFloat(key, value).apply()
                is Long -> edit().putLong(key, value).apply()
                is Set<*> -> {
                    try {
                        // The cast is unchecked because of type erasure, so a set holding
                        // non-String elements is not rejected here. The catch only handles a
                        // ClassCastException raised while storing, and logs it instead of
                        // throwing.
                        edit().putStringSet(key, value as Set<String>).apply()
                    } catch (e: ClassCastException) {
                        ExceptionLogger.logException(e)
                    }
                }
            }
        }
    }

    /**
     * Null when prefs is null, so callers must handle both an absent map and an empty one.
     */
    fun getAllEntries(): Map<String, *>? =
        prefs?.all

    /**
     * Gets a boolean value from the shared preferences.
     *
     * @param key The key associated with the value.
     * @param defValue The value to be returned if the key is not found.
     * @return The boolean value from shared preferences, or false if the key is null or empty or the shared preferences are null.
     */
    fun getBoolean(key: String?, defValue: Boolean) =
        if (!key.isNullOrEmpty() && prefs != null) prefs.getBoolean(key, defValue) else false

    /**
     * Gets an integer value from the shared preferences.
     *
     * @param key The key associated with the value.
     * @return The integer value from shared preferences, or 0 if the key is not found, null or empty, or the shared preferences are null.
     */
    fun getInt(key: String?) =
        if (!key.isNullOrEmpty() && prefs != null) prefs.getInt(key, 0) else 0

    /**
     * Gets a long value from the shared preferences.
     *
     * @param key The key associated with the value.
     * @return The long value from shared preferences, or 0 if the key is not found, null or empty, or the shared preferences are null.
     */
    fun getLong(key: String?) =
        if (!key.isNullOrEmpty() && prefs != null) prefs.getLong(key, 0L) else 0L

    /**
     * Gets a string value from the shared preferences.
     *
     * @param key The key associated with the value.
     * @return The string value from shared preferences, an empty string if the key is not found, or null if the key is null or empty or the shared preferences are null.
     */
    fun getString(key: String?) =
        if (!key.isNullOrEmpty() && prefs != null) prefs.getString(key, "") else null

    /**
     * Puts a value into the shared preferences if the key is not null or empty and the value is not null.
     *
     * @param key The key to associate with the value.
     * @param value The value to be put into shared preferences; nothing is stored if it is null.
     */
    fun putValueChecked(key: String?, value: Any?) {
        // putValue itself does not check the key, so this guard is what keeps null and empty keys
        // out.
        if (!key.isNullOrEmpty() && value != null)
            putValue(key, value)
    }

    /**
     * Removes a value from the shared preferences if the key is not null or empty.
     *
     * @param key The key associated with the value to be removed.
     */
    fun removeValue(key: String?) {
        if (!key.isNullOrEmpty())
            // The isNullOrEmpty contract smart-casts key to String for remove.
            remove(key)
    }

    /**
     * Removes the key from the shared preferences.
     *
     * @param key The key associated with the value to be removed.
     * @return Unit, or null if the shared preferences or their editor are unavailable.
     */
    fun remove(key: String) =
        prefs?.run {
            edit()?.run {
                // apply() updates the in-memory values at once and writes to disk in the
                // background.
                remove(key)?.apply()
            }
        }
}
