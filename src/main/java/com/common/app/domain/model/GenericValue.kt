/*
 * Holds one keyed configuration value whose value may be null, which lets
 * ClubSettings.getGenericString use its default instead. The debug fields are transient and
 * excluded from Gson's JSON.
 */
package com.common.app.domain.model

import com.google.gson.annotations.SerializedName

data class GenericValue(
    @SerializedName("key")
    val key: String,

    @SerializedName("value")
    val value: String?,

    @SerializedName("isActive")
    val isActive: Boolean = false,

    @SerializedName("description")
    val description: String? = null,

    @Transient // Don't serialize to JSON
    val debugLocalValue: String? = null,

    @Transient
    val debugOriginalValue: String? = null
)
