package unnamed

import javax.inject.Inject

/**
 * Records when club settings were last saved, so screens can reload them once they are older
 * than a day.
 */
class ClubSettingsTimedMarker @Inject constructor(
    private val appSharedPreferencesManager: PreferenceStore,
) {
    fun mark() {
        appSharedPreferencesManager.putValue(KEY_MARKED_AT, DateUtils.currentTimeMillis())
    }

    /** True when no save was recorded or the last one is older than [MAX_AGE_MILLIS]. */
    fun isExpired(): Boolean {
        val markedAt = appSharedPreferencesManager.getLong(KEY_MARKED_AT)
        return markedAt == 0L || DateUtils.currentTimeMillis() - markedAt > MAX_AGE_MILLIS
    }

    companion object {
        private const val KEY_MARKED_AT = "KEY_CLUB_SETTINGS_SAVED_AT"
        private const val MAX_AGE_MILLIS = 24 * 60 * 60 * 1000L
    }
}
