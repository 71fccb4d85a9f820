/*
 * Bundles a secret string, a salt string and an optional byte array iv.
 */
package unnamed

class CipherParams(val secret: String, val salt: String, val iv: ByteArray?)
