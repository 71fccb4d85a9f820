/*
 * Describes one configured endpoint as read by Gson; ClubSettings.withZipCode copies it with a
 * rewritten endPointUrl. Both debug URL fields are JVM-transient, so Gson skips them during
 * serialization and deserialization.
 */
package com.common.app.domain.model

import com.google.gson.annotations.SerializedName

data class Endpoint(
    @SerializedName("type")
    val type: String,

    @SerializedName("description")
    val description: String,

    @SerializedName("endPointUrl")
    val endPointUrl: String,

    @SerializedName("isWebView")
    val isWebView: Boolean,

    @SerializedName("isActive")
    val isActive: Boolean,

    @SerializedName("isProtectedContent")
    val isProtectedContent: Boolean = false,

    @Transient // Don't serialize to JSON
    val debugLocalEndpointUrl: String? = null,

    @Transient
    val debugOriginalEndpointUrl: String? = null
)
