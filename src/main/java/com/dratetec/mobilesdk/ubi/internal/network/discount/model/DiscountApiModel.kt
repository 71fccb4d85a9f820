package com.dratetec.mobilesdk.ubi.internal.network.discount.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Représente un objet de remise individuelle tel que renvoyé par l'API.
 *
 * La classe est marquée comme sérialisable en utilisant [kotlinx.serialization].
 *
 * @property effectiveDate Date d'effet de la remise.
 * @property endDate Date de fin de la remise.
 * @property discountAmount Montant de la remise.
 * @property discountRate Taux de remise.
 * @property customData Champs personnalisés.
 */
@Serializable
internal data class DiscountApiModel(
    // Date obligatoire
    /**
     * Date d'effet de la remise, champ JSON « effective_date ».
     */
    @SerialName("effective_date")
    val effectiveDate: String,
    // Date supplémentaire facultative
    /**
     * Date de fin de la remise, champ JSON « end_date ».
     */
    @SerialName("end_date")
    val endDate: String? = null,
    // Champs de calcul
    /**
     * Montant de la remise, champ JSON « discount_amount ».
     */
    @SerialName("discount_amount")
    val discountAmount: Float? = null,
    /**
     * Taux de remise, champ JSON « discount_rate ».
     */
    @SerialName("discount_rate")
    val discountRate: Float? = null,
    // Métadonnées ou champs spécifiques supplémentaires
    /**
     * Champs personnalisés optionnels au format Map<String, String?>.
     */
    @SerialName("custom_data")
    val customData: Map<String, String?> = emptyMap()
)
