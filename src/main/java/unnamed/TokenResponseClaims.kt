package unnamed

import android.util.Base64
import org.json.JSONObject

/**
 * The username a refresh returns: the "email" claim of the new id token (a JWT), or null when the
 * token carries none or is not a JWT.
 */
fun TokenResponse.username(): String? = runCatching {
    val payload = idToken.split('.')[1]
    JSONObject(String(Base64.decode(payload, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)))
        .optString("email").ifEmpty { null }
}.getOrNull()
