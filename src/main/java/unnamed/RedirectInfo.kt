/*
 * Immutable holder pairing an id and name with an OkHttp redirect URL.
 */
package unnamed

import okhttp3.HttpUrl

class RedirectInfo(
    val id: String,
    val name: String,
    val redirectUrl: HttpUrl
)
