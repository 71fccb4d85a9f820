package unnamed

import android.webkit.CookieManager
import javax.inject.Inject

/**
 * Utility class for Writing zipCookie to WebView cookie. It determines if Cookie exists or not and
 * adds or removes based on it and memberZipCode.
 */
class ZipCodeCookieWriter
@Inject
constructor(
    private val cookieManager: CookieManager,
    private val getEndpointUseCase: GetEndpointUseCase,
    private val accountManagerHelper: AccountManagerHelper,
) {

    companion object

    /**
     * Removes the old zip code cookie if it exists and adds the zip code to cookie manager with the
     * member's club code.
     */
    fun syncZipCookie() {
        // With no user, no cookie is written.
        val user = accountManagerHelper.getUser() ?: return
        val myAccountEndPoint = getEndpointUseCase.getEndpoint("mvcAppMyAccountURL", true)
        val myAccountBaseUrl = myAccountEndPoint?.endPointUrl?.let { StringUtils.getBaseUrl(it) }
        // A missing endpoint or an empty base URL skips the write.
        if (!myAccountBaseUrl.isNullOrEmpty()) {
            val memberZipCode = user.zipCode
            setZipCookie(
                myAccountBaseUrl,
                user.clubCode,
                memberZipCode
            )
        }
    }

    /**
     * Adds zipcode to CookieManager with the club code.
     *
     * @param memberZipCode zipcode of the member.
     */
    fun setZipCookie(targetUrl: String, clubCode: String, memberZipCode: String) {
        if (targetUrl.isNotEmpty()) {
            cookieManager.getCookie(targetUrl)?.let {
                // An existing acezipcode cookie is expired by an empty value dated at the epoch.
                if (it.contains("acezipcode")) {
                    cookieManager.setCookie(
                        targetUrl,
                        "acezipcode=; expires=Thu, 01 Jan 1970 00:00:00 GMT",
                    )
                }
            }

            // Drops leading zeros, e.g. "004" becomes "4"; a non-numeric club code throws
            // NumberFormatException.
            val clubNoWithoutLeadingZero: String = clubCode.toInt().toString()
            // Example: zip 12345 and club "004" give zipcode=12345|ACME|4|SP.
            val cookie =
                "zipcode=$memberZipCode|ACME|$clubNoWithoutLeadingZero|SP"
            cookieManager.setCookie(targetUrl, cookie)
        }
    }
}
