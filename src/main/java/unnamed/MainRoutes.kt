package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The main screen's destinations (the NavHost routes the home, bottom bar and more menu open). */
@Serializable
@SerialName("com.common.app.domain.model.Routes.MyCards")
data class MyCardsRoute(val cardId: String? = null, val cardType: String? = null)

/** One policy's (or membership's) card: My Cards, opened at that card. */
fun PolicyCardRoute(policyNumber: String? = null, cardType: String? = null) = MyCardsRoute(policyNumber, cardType)

/** The home's membership entry: the membership landing. */
val MembershipRoute = LoginRoute.Membership

/** The home's discounts entry: the discount landing. */
val DiscountsRoute = DiscountRoute.Discount

/** The home's payments entry: the membership's view-and-manage bill. */
val PaymentsRoute = ClaimsHistoryRoute

/** The home's claims entry: the claims flow, opened at the choice of the policy to claim on. */
val ClaimsRoute = SelectPolicyRoute

/** The home's policies entry: the policies list. */
val PoliciesRoute = InsuranceRoute

/** My Cards' membership details (the membership card's details button): the membership landing. */
val AddCardRoute = LoginRoute.Membership

/** My Cards' insurance details (an ID card's policy details button): the insurance landing. */
val CardBenefitsRoute = InsuranceRoute

/** The account screens' start: looking up the member's account. */
@Serializable
@SerialName("com.common.app.domain.model.Routes.AccountLookup")
data object AccountLookupRoute
