/*
 * Describes one toggleable feature that ClubSettings.getFeature looks up by featureType. The two
 * debug flags are JVM-transient, so Gson leaves them out of its JSON input and output.
 */
package com.common.app.domain.model

import com.google.gson.annotations.SerializedName

data class Feature(
    @SerializedName("featureType")
    val featureType: String,

    @SerializedName("description")
    val description: String,

    @SerializedName("isProtectedContent")
    val isProtectedContent: Boolean,

    @SerializedName("isActive")
    val isActive: Boolean,

    @Transient // Don't serialize to JSON
    val debugLocalIsActive: Boolean? = null,

    @Transient
    val debugOriginalIsActive: Boolean? = null
)
