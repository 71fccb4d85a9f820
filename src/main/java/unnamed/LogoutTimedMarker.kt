package unnamed

import javax.inject.Inject

/**
 * Records when the app's last tracked screen stopped, so a return after the session timeout logs
 * the member out (LogoutLifecycleCallbacks).
 */
class LogoutTimedMarker @Inject constructor(
    private val appSharedPreferencesManager: PreferenceStore,
) {
    fun markTime() {
        appSharedPreferencesManager.putValue(KEY_MARKED_AT, DateUtils.currentTimeMillis())
    }

    /** True when a stop was recorded and more than [TIMEOUT_MILLIS] have passed since. */
    fun isTimeoutReached(): Boolean {
        val markedAt = appSharedPreferencesManager.getLong(KEY_MARKED_AT)
        return markedAt != 0L && DateUtils.currentTimeMillis() - markedAt > TIMEOUT_MILLIS
    }

    companion object {
        private const val KEY_MARKED_AT = "KEY_LOGOUT_MARKED_AT"
        private const val TIMEOUT_MILLIS = 15 * 60 * 1000L
    }
}
