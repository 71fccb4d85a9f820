/*
 * Decodes a response whose discount list sits under driver_discounts; an absent key leaves it
 * null.
 */
package com.dratetec.mobilesdk.ubi.internal.network.discount.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class DriverDiscountsApiModel(
    @SerialName("driver_discounts")
    val driverDiscounts: DiscountListApiModel? = null
)
