package unnamed

import android.content.Context
import javax.inject.Inject

/** The club and zip code the member signs in for, as the app's analytics record them. */
class MemberAccount @Inject constructor(
    private val analyticsTracker: AnalyticsTracker,
) {
    fun setUp(context: Context, clubCode: String, zipCode: String) {
        analyticsTracker.updateClubInfo(clubCode, zipCode)
    }
}
