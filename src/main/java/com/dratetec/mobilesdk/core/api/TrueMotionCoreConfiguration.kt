package com.dratetec.mobilesdk.core.api

import android.content.Context

import com.dratetec.mobilesdk.core.api.logging.TrueMotionLogger

import kotlin.jvm.JvmOverloads

import okhttp3.OkHttpClient

/**
 * JvmOverloads gives Java callers constructors that drop trailing defaulted parameters, so Java
 * code can omit only from the end, in declared order. As a data class, equals and copy cover every
 * field, including the Context.
 */
public data class TrueMotionCoreConfiguration @JvmOverloads constructor(
    val context: Context,
    /**
     * The application ID of the TrueMotion partner
     */
    val applicationId: String,
    /**
     * Version of the application for which the SDK is initialized
     */
    val applicationVersion: String,
    /**
     * The TrueMotion base URL for API requests
     */
    val baseUrl: String,
    /**
     * Custom base URL for authentication-related requests
     */
    val authorizationServer: String? = null,
    /**
     * A base OkHttp client for making TrueMotion API requests
     */
    val baseHttpClient: OkHttpClient? = null,
    /**
     * Whether to enable certificate pinning for the default Okhttp client used for API calls
     */
    val certificatePinning: Boolean = true,
    /**
     * An optional logger for reporting critical and non-critical issues
     */
    val logger: TrueMotionLogger? = null,
    /**
     * Optional: Custom configuration information for the SDK. This may be a JSON like string or
     * simple string.
     */
    val customConfiguration: String? = null
)
