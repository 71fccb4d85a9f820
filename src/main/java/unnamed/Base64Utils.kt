package unnamed

import android.util.Base64

/** Base64 text of the secrets kept in the account's user data. */
object Base64Utils {
    fun decodeBase64(text: String): ByteArray = Base64.decode(text, Base64.DEFAULT)
}
