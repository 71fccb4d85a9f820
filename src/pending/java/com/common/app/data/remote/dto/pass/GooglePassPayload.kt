package com.common.app.data.remote.dto.pass

import com.google.api.services.walletobjects.model.GenericObject
import com.google.gson.annotations.SerializedName

/**
 * Data transfer object wrapping a list of Google Wallet generic objects.
 */
data class GooglePassPayload(
    @SerializedName("genericObjects")
    val genericObjects: List<GenericObject>
)
