package com.common.app.data.remote.dto

import com.common.app.data.remote.dto.payment.PaymentInfoDto
import com.google.gson.annotations.SerializedName

open class ValuesDto(
    @SerializedName("driverScore")      val driverScore: Int = 0,           // Driving score for the profile.
    @SerializedName("membershipNumber") val membershipNumber: String? = null, // Membership ID number.
    @SerializedName("customerId")       val customerId: String? = null,     // Customer ID associated with the profile.
    @SerializedName("clubCode")         val clubCode: String? = null,       // Club code associated with the profile.
    @SerializedName("firstName")        val firstName: String? = null,      // First name.
    @SerializedName("lastName")         val lastName: String? = null,       // Last name.
    @SerializedName("effectiveDate")    val effectiveDate: String? = null,  // Effective date.
    @SerializedName("expirationDate")   val expirationDate: String? = null, // Expiration date.
    @SerializedName("level")            val level: String? = null,          // Level.
    @SerializedName("isOnAutoPay")      val isOnAutoPay: Boolean = false,
    @SerializedName("paymentDueAmount") val paymentDueAmount: Float = 0F,
    @SerializedName("paymentDueDate")   val paymentDueDate: String? = null,
    @SerializedName("balanceAmount")    val balanceAmount: Float = 0F,
    @SerializedName("policyNumber")     val policyNumber: String? = null,   // Policy number.
    @SerializedName("policyType")       val policyType: String? = null,     // Policy type.
    @SerializedName("subType")          val subType: String? = null,        // Sub type.
    @SerializedName("phoneNumber")      val phoneNumber: String? = null,    // Phone number associated with the profile.
    @SerializedName("status")           val status: String? = null,         // Status.
    @SerializedName("autoPolicyNumber") val autoPolicyNumber: String? = null,         // Auto policy number.
    @SerializedName("dateOfBirth")      val dateOfBirth: String? = null,    // Date of Birth.
    @SerializedName("projectedDiscount") val projectedDiscount: String? = null,
    @SerializedName("cardType") val cardType: Int? = null,
    @SerializedName("paymentInTransit") val paymentInTransit: PaymentInfoDto? = null,
    @SerializedName("scheduled") val scheduledPayment: PaymentInfoDto? = null,
    @SerializedName("sourceSystem") val sourceSystem: String? = null,          // Source System.
    @SerializedName("taggingCategory") val taggingCategory: String? = null,    // Tagging Category.
    @SerializedName("description") val description: String? = null,            // Description.
    @SerializedName("ctaLabel") val ctaLabel: String? = null,                  // CTA Label.
    @SerializedName("url") val url: String? = null,                             // URL.
    @SerializedName("imageUrl") val imageUrl: String? = null,                   // image URL.
    @SerializedName("isWebView")        val isWebView: Boolean = false,
)
