package unnamed

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Remembers which member is the driving-score driver on this phone (by member number) and whether
 * that member has finished enrolment (the tutorial marks it). Another member signing in on the
 * same phone needs the driving-score session logged out first.
 */
@Singleton
class DriverManager @Inject constructor(@ApplicationContext context: Context) {

    private val prefs = context.getSharedPreferences("ubi_driver", Context.MODE_PRIVATE)

    /** Makes [user] the driver; [enrolled] says the driver has finished enrolment. */
    fun updateDriver(user: User, enrolled: Boolean) {
        prefs.edit().putString(KEY_DRIVER, user.memberNumber).putBoolean(KEY_ENROLLED, enrolled).apply()
    }

    /** Sets or clears (null) the driver, not yet enrolled. */
    fun setDriver(user: User?) {
        if (user == null) prefs.edit().remove(KEY_DRIVER).remove(KEY_ENROLLED).apply()
        else prefs.edit().putString(KEY_DRIVER, user.memberNumber).putBoolean(KEY_ENROLLED, false).apply()
    }

    /** True when [user] is the driver and has finished enrolment. */
    fun isDriver(user: User): Boolean =
        prefs.getString(KEY_DRIVER, null) == user.memberNumber && prefs.getBoolean(KEY_ENROLLED, false)

    /** True when another member than [user] is the driver on this phone. */
    fun requiresLogout(user: User): Boolean {
        val driver = prefs.getString(KEY_DRIVER, null)
        return driver != null && driver != user.memberNumber
    }

    private companion object {
        const val KEY_DRIVER = "driver"
        const val KEY_ENROLLED = "enrolled"
    }
}
