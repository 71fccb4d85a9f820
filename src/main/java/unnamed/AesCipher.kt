package unnamed

/** The SDK's AES cipher (its custom configuration's decryption) is the app's AES/CBC decrypter. */
typealias AesCipher = AesCbcDecrypter
