package unnamed

/** Decrypts a payload with the given iv and key. */
interface PayloadDecrypter {
    fun decrypt(iv: ByteArray, key: ByteArray, data: ByteArray): ByteArray
}
