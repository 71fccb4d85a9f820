/*
 * Keeps one access token in memory and returns it until the current time comes within a refresh
 * margin of the token's JWT expiry, then fetches a new token from TravelApi. After each fetch it
 * compares a numeric claim in the token with the device clock. A gap of more than four minutes is
 * logged once per instance, and if the server is ahead, the margin is widened.
 */
package unnamed

import com.common.app.data.remote.dto.NationalAccessTokenDto
import javax.inject.Inject
import kotlin.math.abs

class TravelAccessTokenProvider @Inject constructor(
    private val travelDataService: TravelApi,
) {

    private var cachedToken: NationalAccessTokenDto? = null
    private var clockSkewReported = false
    /**
     * Starts at five minutes (300000 ms) and changes only when a fetched token shows the server
     * clock ahead by more than four minutes.
     */
    private var refreshMarginMs = 5 * 60 * 1000L

    suspend fun getAccessToken(): String? {
        val currentTime = DateUtils.currentTimeMillis()
        // Expiry in ms. With no cached token, expiresAt is 0, so the check below fails for any
        // real current time and a fetch follows.
        val expiresAt = (cachedToken?.accessToken?.let { JwtParser.getExpirationTime(it) } ?: 0) * 1000

        // For example, with an expiry of 10:00:00 and the five-minute margin, the cached token is
        // reused until 09:55:00.
        if (currentTime <= expiresAt - refreshMarginMs) {
            return cachedToken!!.accessToken
        }

        cachedToken = travelDataService.getAccessToken(
            clientId = "<client-id>",
            clientSecret = "<client-secret>",
        )

        // The token's numeric claim, in seconds, is scaled to ms and used as the server clock.
        val serverTime = JwtParser.getNumericClaim(cachedToken!!.accessToken) * 1000

        if (abs(DateUtils.currentTimeMillis() - serverTime) > 4 * 60 * 1000L) {
            // This is positive when the server is ahead. For example, server 12:10 against device
            // 12:00 gives 600000 ms, so the margin becomes 660000 ms.
            val clockSkew = serverTime - DateUtils.currentTimeMillis()
            if (!clockSkewReported) {
                // Report skew
                Logger.recordException(Exception("User device is off by ${clockSkew / 1000}s"))
                clockSkewReported = true
            }

            if (clockSkew > 0) {
                refreshMarginMs = clockSkew + 60 * 1000
            }
        }
        return cachedToken!!.accessToken
    }

    companion object
}
