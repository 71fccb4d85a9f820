package unnamed

import android.content.SharedPreferences

/**
 * Tells an install that ran before (its preferences hold values other than the announcements'
 * one-time flag, which is written just before the check) from a fresh one.
 */
object SharedPreferencesChecker {
    fun check(prefs: SharedPreferences): Boolean =
        prefs.all.keys.any { it != AnnouncementManager.ANNOUNCEMENTS_IS_ONE_TIME_CHECK_COMPLETED }
}
