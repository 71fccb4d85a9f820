/*
 * Decrypts AES-CBC data with the given key and IV and strips PKCS5 padding. The key and IV specs
 * are built through reflected constructors before the cipher is initialised.
 */
package unnamed

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class AesCbcDecrypter : PayloadDecrypter {
    override fun decrypt(
        iv: ByteArray,
        key: ByteArray,
        data: ByteArray
    ): ByteArray {
        val idk = IvParameterSpec::class.java.getConstructor(
            ByteArray::class.java
        ).newInstance(iv)

        val spec = SecretKeySpec::class.java.getConstructor(
            ByteArray::class.java, String::class.java
        ).newInstance(key, "AES")

        val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")

        cipher.init(Cipher.DECRYPT_MODE, spec, idk)

        // doFinal throws BadPaddingException when the decrypted padding is invalid.
        return cipher.doFinal(data)
    }
}
