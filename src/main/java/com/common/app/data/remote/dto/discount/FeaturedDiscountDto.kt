/*
 * Carries one featured discount shown under a carousel title, read by Gson from snake_case JSON
 * keys.
 */
package com.common.app.data.remote.dto.discount

import com.google.gson.annotations.SerializedName

/**
 * Only carouselTitle and partnerName are declared non-null; the start and end dates stay as raw
 * strings, since this class does no date parsing.
 */
data class FeaturedDiscountDto(
    @SerializedName("carousel_title")
    val carouselTitle: String,
    @SerializedName("partner_name")
    val partnerName: String,
    @SerializedName("partner_image_url")
    val partnerImageUrl: String?,
    @SerializedName("offer_very_short_description")
    val veryShortDescription: String?,
    @SerializedName("offer_url")
    val offerUrl: String?,
    @SerializedName("offer_id")
    val offerId: Int?,
    @SerializedName("offer_start_date")
    val offerStartDate: String?,
    @SerializedName("offer_end_date")
    val offerEndDate: String?,
)
