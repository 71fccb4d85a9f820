/*
 * Stand-in for the Medallia digital feedback SDK (not served by Maven Central): init checks the
 * API token and answers through the callback; custom parameters set after a successful init are
 * kept for the surveys.
 */
package com.medallia.digital.mobilesdk

import android.app.Application
import java.util.concurrent.ConcurrentHashMap

object MedalliaDigital {
    /** Error code for an init without an API token. */
    const val ERROR_MISSING_API_TOKEN = 10001

    @Volatile
    private var initialized = false
    private val customParameters = ConcurrentHashMap<String, Any>()

    @JvmStatic
    fun init(application: Application, apiToken: String?, callback: MDResultCallback?) {
        if (apiToken.isNullOrBlank()) {
            initialized = false
            callback?.onError(MDExternalError(ERROR_MISSING_API_TOKEN, "API token is missing"))
            return
        }
        initialized = true
        callback?.onSuccess()
    }

    /** Kept only once init has succeeded, as the SDK ignores parameters before that. */
    @JvmStatic
    fun setCustomParameter(name: String, value: Any) {
        if (initialized) customParameters[name] = value
    }

    @JvmStatic
    fun getCustomParameters(): Map<String, Any> = HashMap(customParameters)
}

interface MDResultCallback {
    fun onSuccess()
    fun onError(error: MDExternalError)
}

class MDExternalError(val errorCode: Int, val message: String)
