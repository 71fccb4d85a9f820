package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The main screen's destinations (the NavHost routes the home, bottom bar and more menu open). */
@Serializable
@SerialName("com.common.app.domain.model.Routes.MyCards")
data class MyCardsRoute(val cardId: String? = null, val cardType: String? = null)

/** One policy's (or membership's) card: My Cards, opened at that card. */
fun PolicyCardRoute(policyNumber: String? = null, cardType: String? = null) = MyCardsRoute(policyNumber, cardType)

@Serializable
@SerialName("com.common.app.domain.model.Routes.Membership")
data object MembershipRoute

@Serializable
@SerialName("com.common.app.domain.model.Routes.Discounts")
data object DiscountsRoute

@Serializable
@SerialName("com.common.app.domain.model.Routes.Payments")
data object PaymentsRoute

@Serializable
@SerialName("com.common.app.domain.model.Routes.Claims")
data object ClaimsRoute

@Serializable
@SerialName("com.common.app.domain.model.Routes.Policies")
data object PoliciesRoute

/** My Cards' membership details (the membership card's details button): the membership landing. */
val AddCardRoute = LoginRoute.Membership

/** My Cards' insurance details (an ID card's policy details button): the insurance landing. */
val CardBenefitsRoute = InsuranceRoute

/** The account screens' start: looking up the member's account. */
@Serializable
@SerialName("com.common.app.domain.model.Routes.AccountLookup")
data object AccountLookupRoute
