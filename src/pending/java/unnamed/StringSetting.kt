/*
 * Reads and writes one nullable string preference through optional SharedPreferences.
 */
package unnamed

import android.content.SharedPreferences

class StringSetting(preferences: SharedPreferences?, settingKey: String, defaultValue: String?) : PreferenceSetting<String?>(preferences, settingKey, defaultValue) {
    override fun read(): String? {
        // Falls back to defaultValue when preferences is null or returns null.
        return preferences?.getString(key, defaultValue) ?: defaultValue
    }

    override fun write(value: String?) {
        // Does nothing when preferences is null; apply() saves asynchronously.
        preferences?.edit()?.apply {
            putString(key, value)
            apply()
        }
    }
}
