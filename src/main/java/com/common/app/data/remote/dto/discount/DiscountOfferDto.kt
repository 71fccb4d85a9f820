package com.common.app.data.remote.dto.discount

import com.google.gson.annotations.SerializedName

/**
 * Data Transfer Object (DTO), представляющий полную информацию об одной скидке (Offer)
 * из ответа сервера.
 * Этот класс используется Gson для парсинга JSON-ответа.
 * Содержит все поля, включая HTML-версии описаний, статус "lto" и данные о локациях.
 */
data class DiscountOfferDto(
    @SerializedName("partner_id")
    val partnerId: Int,

    @SerializedName("partner_name")
    val partnerName: String?,

    @SerializedName("partner_logo")
    val partnerLogo: String?,

    @SerializedName("offer_id")
    val offerId: Int,

    @SerializedName("offer_very_short_description")
    val title: String?,

    @SerializedName("offer_short_description")
    val shortDescription: String?,

    @SerializedName("offer_description")
    val description: String?,

    @SerializedName("html_description")
    val htmlDescription: String?,

    @SerializedName("offer_url")
    val offerUrl: String?,

    @SerializedName("offer_redemption")
    val offerRedemptionTypes: List<Int>?,

    @SerializedName("phone_number")
    val phoneNumber: String?,

    @SerializedName("offer_start_date")
    val startDate: String?,

    @SerializedName("offer_end_date")
    val endDate: String?,

    @SerializedName("offer_partner_location")
    val partnerLocations: List<DiscountOfferLocationDto>?,

    @SerializedName("offer_lto")
    val isLimitedTime: Boolean,

    @SerializedName("offer_restriction")
    val restrictions: String?,

    @SerializedName("html_restrictions")
    val htmlRestrictions: String?,

    @SerializedName("offer_url_button_label")
    val offerButtonLabel: String?,

    @SerializedName("categoryCode")
    val categoryIds: List<String>?,

    @SerializedName("offer_coupon_promo_code")
    val promoCode: String?,

    @SerializedName("coupon_cdx_enabled")
    val promoCodeEnabled: Boolean = false
)
