package unnamed

import javax.inject.Inject

/** Remembers the moments after which the app may ask the member to rate it. */
class RateAppManager @Inject constructor(private val preferences: AppDefaultSharedPreferencesManager) {

    /** A payment went through in full: the next prompt may be the priority rate-app one. */
    fun recordPaymentSuccess() = preferences.putValue(KEY_PAYMENT_SUCCEEDED, true)

    private companion object {
        const val KEY_PAYMENT_SUCCEEDED = "RATE_APP_PAYMENT_SUCCEEDED"
    }
}
