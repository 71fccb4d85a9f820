package unnamed

import android.content.SharedPreferences

/**
 * One named preferences file, read and written through [AppDefaultSharedPreferencesManager].
 */
class PreferenceStore(prefs: SharedPreferences?) : AppDefaultSharedPreferencesManager(prefs) {
    /** Stores the login feature (club and ZIP of the sign-in screen) as JSON. */
    fun write(loginFeatureJson: String) = putValue(KEY_LOGIN_FEATURE, loginFeatureJson)

    fun putLoginFeature(loginFeatureJson: String) = write(loginFeatureJson)

    /** The stored login feature JSON, or null when none is stored. */
    val value: String?
        get() = prefs?.getString(KEY_LOGIN_FEATURE, null)

    @JvmName("prefsFile")
    fun getPrefs(): SharedPreferences? = prefs

    companion object {
        const val KEY_LOGIN_FEATURE = "KEY_LOGIN_FEATURE"

        fun from(prefs: SharedPreferences?) = PreferenceStore(prefs)

        fun readPrefs(prefs: SharedPreferences?) = from(prefs)
    }
}

/** The preferences file wrapper under the name the session and login code use. */
typealias PreferencesStore = PreferenceStore

/** The preferences file under the name the club-selection routing reads the login feature through. */
typealias JsonSerializer = PreferenceStore
