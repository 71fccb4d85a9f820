/*
 * Each route has a fixed @SerialName, so the serialized destination name stays the same even if
 * the Kotlin class is renamed or moved. Routes without arguments are data objects, and routes with
 * arguments are data classes whose fields are serialized.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The insurance and payment checkout graphs' destinations (addInsuranceNavGraph, addPaymentCheckoutGraph). */
@Serializable
@SerialName("com.common.app.domain.model.Routes.AutoPolicy")
data class AutoPolicyRoute(val policyNumber: String)

/**
 * Both values are required and non-null, so both must be known before navigating.
 */
@Serializable
@SerialName("com.common.app.domain.model.Routes.AutoPolicyCoverage")
data class AutoPolicyCoverageRoute(val policyNumber: String, val vehicleId: String)

@Serializable
@SerialName("com.common.app.domain.model.Routes.InsurancePolicyTaskListScreen")
data class InsurancePolicyTaskListScreenRoute(val policyNumber: String)

@Serializable
@SerialName("com.common.app.domain.model.Routes.SelectPolicy")
data object SelectPolicyRoute

@Serializable
@SerialName("com.common.app.domain.model.Routes.ClaimsHistory")
data object ClaimsHistoryRoute

@Serializable
@SerialName("com.common.app.domain.model.Routes.PaymentConfirmation")
data object PaymentConfirmationRoute

/**
 * The Boolean is carried in the route, so the error screen receives it as a navigation argument.
 */
@Serializable
@SerialName("com.common.app.domain.model.Routes.PaymentError")
data class PaymentErrorRoute(val isDeleteFailed: Boolean)

@Serializable
@SerialName("com.common.app.domain.model.Routes.PaymentNewMethodType")
data object PaymentNewMethodTypeRoute
