package com.dratetec.mobilesdk.ubi.internal.network.discount.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Modèle de réponse pour une liste de remises.
 *
 * La classe est marquée comme sérialisable en utilisant [kotlinx.serialization].
 *
 * @property baseDiscountRate Taux de remise de base.
 * @property discounts Liste des remises contenues dans la réponse.
 */
@Serializable
internal data class DiscountListApiModel(
    /**
     * Champ JSON « base_discount_rate ».
     */
    @SerialName("base_discount_rate")
    val baseDiscountRate: Float? = null,
    @SerialName("discounts")
    val discounts: List<DiscountApiModel>? = null,
)
