package unnamed

import android.os.Build

/** Returns a sequence of settings actions; the fingerprint enrollment one only from API 28 on. */
fun SecuritySettingsSequence() = sequence {
    yield("android.settings.SECURITY_SETTINGS")
    // VERSION_CODES.P is API 28; older devices get only the security action.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        yield("android.settings.FINGERPRINT_ENROLL")
}
