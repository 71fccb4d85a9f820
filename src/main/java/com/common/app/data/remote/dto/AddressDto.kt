/*
 * Maps a postal address from JSON; each field is nullable, mutable and defaults to null.
 */
package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class AddressDto(
    @SerializedName("street")
    var street: String? = null,
    @SerializedName("city")
    var city: String? = null,
    @SerializedName("state")
    var state: String? = null,
    @SerializedName("zip")
    var zip: String? = null
)
