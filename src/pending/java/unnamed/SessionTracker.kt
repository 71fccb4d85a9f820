/*
 * Starts a QuantumMetric session and keeps a replay search URL for the current session cookie.
 * startSession initializes and starts the SDK and registers a listener. It then sends the Tealium
 * id as event 19, or logs an exception when the id is missing. The listener passes the cookie and
 * session ids to AnalyticsHelper and rebuilds the URL, which lives in companion state so every
 * SessionTracker instance reads the same value through currentSessionUrl.
 */
package unnamed

import android.app.Application
import com.quantummetric.instrument.QuantumMetric
import com.quantummetric.instrument.SessionCookieOnChangeListener
import javax.inject.Inject

class SessionTracker @Inject constructor() {
    /**
     * Null until the listener receives a non-null cookie, and null again whenever a later change
     * brings a null cookie.
     */
    val currentSessionUrl: String?
        get() = sessionUrl

    companion object {
        private const val SECOND = 1000L
        /**
         * Measured in seconds, since it is subtracted from and added to a time already divided by
         * SECOND.
         */
        private const val TWELVE_HOURS = 43200L

        private var sessionUrl: String? = null

        fun startSession(
            application: Application,
            analyticsHelper: AnalyticsHelper,
        ) {
            QuantumMetric.initialize("sampleco", "QUANTUM_METRIC_UID_PLACEHOLDER", application).start()
            QuantumMetric.addSessionCookieOnChangeListener(createListener(analyticsHelper))
            val tealiumSessionId = analyticsHelper.tealiumId
            if (tealiumSessionId.isNullOrEmpty()) {
                AppLogger.logException(Exception("tealiumSessionId is not set"))
            } else {
                QuantumMetric.sendEvent(19, analyticsHelper.tealiumId)
            }
        }

        fun createListener(analyticsHelper: AnalyticsHelper): SessionCookieOnChangeListener =
            object : SessionCookieOnChangeListener() {
                override fun onChange(
                    sessionCookie: String?,
                    sessionId: String?,
                ) {
                    analyticsHelper.setSessionIds(sessionCookieId = sessionCookie, sessionId = sessionId)

                    // Example: at 1,000,000,000 seconds the range is "999956800-1000043200".
                    val sessionUrl =
                        sessionCookie?.let {
                            // Replay search window of twelve hours around the current time, in seconds
                            val timeRange =
                                TWELVE_HOURS.let {
                                    val startSeconds = DateParser.currentTimeMillis() / SECOND - it
                                    val endSeconds = DateParser.currentTimeMillis() / SECOND + it
                                    "$startSeconds-$endSeconds"
                                }

                            "https://sampleco.quantummetric.example/#/users/search?autoreplay=true&qmsessioncookie=$it&ts=$timeRange"
                        }
                    // The name is qualified because the local sessionUrl shadows the companion
                    // property; an unqualified assignment would target the local val and fail to
                    // compile.
                    SessionTracker.sessionUrl = sessionUrl
                }
            }
    }
}
