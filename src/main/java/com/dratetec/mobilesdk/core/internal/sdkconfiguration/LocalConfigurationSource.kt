/*
 * Supplies the parameters held in a custom configuration string, decoding and decrypting it once
 * and caching the result. loadParameters switches to the context from dispatchers.primaryItem and
 * reads the lazy value. The lazy initializer base64-decodes the string into a JSON wrapper,
 * base64-decodes its iv and data fields, decrypts the data with AES, and copies the resulting JSON
 * into a map. A null or blank string yields an empty map. Any failure while decoding or parsing is
 * logged and rethrown as InvalidCustomConfigurationError.
 */
package com.dratetec.mobilesdk.core.internal.sdkconfiguration

import com.dratetec.mobilesdk.core.api.generic.error.InvalidCustomConfigurationError
import com.dratetec.mobilesdk.core.internal.AppLogger
import com.dratetec.mobilesdk.core.internal.ParamsSource
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.AesCipher
import unnamed.Base64Encoder
import unnamed.ProductSource
import unnamed.encodeAscii
import unnamed.transcodeUtf8

internal class LocalConfigurationSource(
    private val customConfiguration: String?,
    private val dispatchers: ProductSource,
    private val aes: AesCipher,
    private val base64: Base64Encoder
) : ParamsSource {

    /**
     * Kotlin's default lazy is synchronized, so parsing runs at most once when it succeeds; if the
     * initializer throws, nothing is cached and the next loadParameters call parses again.
     */
    private val lazyConfiguration = lazy { parseCustomConfiguration() }

    override suspend fun loadParameters(): Map<String, Any> =
        withContext(dispatchers.primaryItem) { getLazyConfiguration() }

    // The custom configuration is a base64 JSON wrapper holding the AES iv and the encrypted data.
    private fun parseCustomConfiguration(): Map<String, Any> =
        customConfiguration?.takeIf { it.isNotBlank() }?.let {
            try {
                val decodedWrapper = transcodeUtf8(base64, it, DEFAULT_FLAGS)
                val customConfigurationWrapper = JSONObject(decodedWrapper).jsonToMap()
                // A missing key or a non-string value makes the cast throw, and the catch below
                // turns that into InvalidCustomConfigurationError.
                val iv = customConfigurationWrapper["iv"] as String
                val data = customConfigurationWrapper["data"] as String

                val ivDecoded =
                    encodeAscii(base64, iv, DEFAULT_FLAGS)
                val dataDecoded =
                    encodeAscii(
                        base64,
                        data, DEFAULT_FLAGS
                    )
                val keyDecoded =
                    encodeAscii(
                        base64,
                        "BASE64_AES_KEY_PLACEHOLDER", DEFAULT_FLAGS
                    )

                // The iv, key and ciphertext are raw bytes by now; the decrypted bytes are read as
                // UTF-8 JSON.
                val rawConfiguration = aes.decrypt(ivDecoded, keyDecoded, dataDecoded)
                val configurationJson = String(rawConfiguration, Charsets.UTF_8)
                (JSONObject(configurationJson)).jsonToMap()
            } catch (e: Exception) {
                AppLogger.logInfo(
                    LOG_TAG,
                    "Failed to decode/parse custom configuration",
                    mapOf("error" to e.message.toString()),
                    e
                )

                // The cause is only logged, so callers see nothing but
                // InvalidCustomConfigurationError.
                throw InvalidCustomConfigurationError()
            }
        } ?: emptyMap<String, Any>()

    private fun getLazyConfiguration() = lazyConfiguration.value

    private fun JSONObject.jsonToMap(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()

        // Only top-level keys are copied, so nested objects and arrays stay as JSONObject or
        // JSONArray values rather than maps or lists.
        keys().forEach { key ->
            val value = this[key]
            map[key] = value
        }

        return map
    }

    private companion object {
        private const val LOG_TAG = "LocalConfigurationProvider"

        /**
         * The same flag value is passed to every base64 call in this class.
         */
        private const val DEFAULT_FLAGS = 0
    }
}
