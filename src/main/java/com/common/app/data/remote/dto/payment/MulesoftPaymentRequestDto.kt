/*
 * Builds the JSON body for submitting one payment. Gson reads fields by reflection whatever their
 * visibility, so the private properties are serialized as well.
 */
package com.common.app.data.remote.dto.payment

import com.google.gson.annotations.SerializedName

class MulesoftPaymentRequestDto constructor(
    @SerializedName("paymentDueAmount")
    private val paymentDueAmount: Double,
    @SerializedName("productType")
    private val productType: String,
    @SerializedName("productNumber")
    private val productNumber: String,
    @SerializedName("paymentDate")
    private val paymentDate: String,
    @SerializedName("paymentMethod")
    val paymentMethod: AbstractPaymentMethodDto,
    @SerializedName("autoPayEnrollment")
    private val autoPayEnrollment: AutoPayEnrollmentDto?,
    @SerializedName("clubCode")
    var clubCode: String,
    @SerializedName("customerId")
    var customerId: String
) {

    @SerializedName("platform")
    private val platform: String = "android"

    /**
     * This value is computed once at construction and is true exactly when an autoPayEnrollment
     * object is given, so the flag and the object never disagree in the JSON.
     */
    @SerializedName("enrollInAutoPay")
    val isEnrollInAutoPay = autoPayEnrollment != null
}
