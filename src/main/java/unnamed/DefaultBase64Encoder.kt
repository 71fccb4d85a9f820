/*
 * Passes each call and its flags straight to android.util.Base64.
 */
package unnamed

import android.util.Base64

/** [Base64Encoder] on android.util.Base64. */
class DefaultBase64Encoder : Base64Encoder {
    override fun encode(input: ByteArray, flags: Int): ByteArray = Base64.encode(input, flags)

    override fun decode(input: ByteArray, flags: Int): ByteArray = Base64.decode(input, flags)
}
