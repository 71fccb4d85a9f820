package unnamed

import android.content.SharedPreferences

/**
 * One named preferences file, read and written through [AppDefaultSharedPreferencesManager].
 */
class PreferenceStore(prefs: SharedPreferences?) : AppDefaultSharedPreferencesManager(prefs) {
    companion object {
        fun from(prefs: SharedPreferences?) = PreferenceStore(prefs)
    }
}
