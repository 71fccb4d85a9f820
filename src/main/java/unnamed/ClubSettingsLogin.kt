package unnamed

import com.common.app.domain.model.ClubSettings
import com.common.app.domain.model.Endpoint

/** The club settings in the form the sign-in screen reads them. */
fun ClubSettings.isEnabled(featureType: String): Boolean = getFeature(featureType)?.isActive == true

fun ClubSettings.getString(key: String, defaultValue: String?): String? = getGenericString(key, defaultValue)

fun ClubSettings.getEndpointForZip(key: String, zipCode: String?): Endpoint? = findEndpoint(key, zipCode)

fun ClubSettings.getEndpoint(key: String): Endpoint? = findEndpoint(key, null)

/** A club has member accounts when it names a club code to sign in to. */
fun ClubSettings.hasMemberAccount(): Boolean = clubCode.isNotEmpty()

val Endpoint.url: String get() = endPointUrl

val Endpoint.title: String get() = description

/** A page shown in the app's web view can be closed back to the app. */
val Endpoint.isCloseable: Boolean get() = isWebView

/** The page needs the member signed in. */
val Endpoint.featureFlag: Boolean get() = isProtectedContent
