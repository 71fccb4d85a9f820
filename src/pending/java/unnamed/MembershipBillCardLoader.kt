/*
 * Builds the membership upcoming-bill Payment model for the home screen. fetchUpcomingBillCard
 * loads the home cards on the IO dispatcher, picks the first CardListItem through
 * findMembershipCard, and maps it with buildBillCardModel. When there is no such card and the
 * caller reports club card info, it uses a payment-info lookup that was started in parallel.
 * buildBillCardModel normalises the due amount with resolveAmountDue and sets the card's
 * visibility flag from shouldShowBillCard and the "Membership Payment" feature flag.
 */
package unnamed

import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class MembershipBillCardLoader @Inject constructor(
    private val dispatchers: CoroutineDispatchers2,
    private val accountManagerHelper: AccountManagerHelper,
    private val getProductPaymentInfoUseCase: ProductPaymentRepository,
    private val getHomeCardsUseCase: HomeCardsRepository,
    private val getFeatureFlagUseCase: FeatureFlagManager,
) {

    /**
     * Returns null when the list holds no CardListItem. With several, only the first one counts.
     */
    fun findMembershipCard(homeScreenInformationWrapper: HomeScreenInformation): CardListItem? =
        homeScreenInformationWrapper.homeCards.filterIsInstance<CardListItem>().firstOrNull()

    suspend fun fetchUpcomingBillCard(userHasClubCardInfo: Boolean): Payment? {
        var resultPayment: Payment? = null
        withContext(dispatchers.io) {
            val homeCardsDeferred = async { getHomeCardsUseCase.fetchHomeCards() }
            // The fallback request runs at the same time as the home-cards request, so it runs
            // even when its result is later ignored. Any exception inside it fails the whole call,
            // including the !! when no user is logged in.
            val membershipFallbackDeferred = if (userHasClubCardInfo) {
                async {
                    getProductPaymentInfoUseCase.getProductPaymentInfo(
                        type = ProductCategory.ProductType.MEMBERSHIP,
                        accountNumber = accountManagerHelper.loggedInUser!!.accountNumber
                    )
                }
            } else null
            val homeCardsResound = homeCardsDeferred.await()
            homeCardsResound.let {
                val membershipUpcomingBillCardModel = findMembershipCard(it)
                resultPayment =
                    membershipUpcomingBillCardModel?.let { model -> buildBillCardModel(model) }
            }
            // Use the separately fetched payment info when the home cards hold no membership card
            if (resultPayment == null && membershipFallbackDeferred != null) {
                resultPayment = membershipFallbackDeferred.await()
            }
        }
        // Null when the home cards hold no membership card and no fallback was started.
        return resultPayment
    }

    /**
     * True only when the feature is on, autopay is off, nothing is in transit or scheduled, and a
     * positive balance is due. A null amount counts as 0.0. For example, a balance of 25.0 with a
     * scheduled payment of 10.0 gives false.
     */
    fun shouldShowBillCard(
        isMembershipPaymentEnabled: Boolean,
        isEnrolledInAutoPay: Boolean,
        paymentInTransit: PaymentAmountInfo?,
        scheduledPayment: ScheduledPayment?,
        paymentDueSummary: PaymentDueInfo?
    ): Boolean {
        return isMembershipPaymentEnabled &&
                !isEnrolledInAutoPay &&
                (paymentInTransit?.amount ?: 0.0) == 0.0 &&
                (scheduledPayment?.amount ?: 0.0) == 0.0 &&
                (paymentDueSummary?.balanceAmount ?: 0.0) > 0.0
    }

    fun buildBillCardModel(membershipUpcomingBillCardModel: CardListItem): Payment {
        val isMembershipPaymentEnabled = getFeatureFlagUseCase.isFeatureEnabled("Membership Payment")

        // The normalised summary is reused for the paymentDueSummary argument and for the
        // visibility check. The list argument below normalises it again in the same way.
        val paymentDueSummary = membershipUpcomingBillCardModel.payment?.paymentDueSummary?.let { resolveAmountDue(it) }

        // The unnamed arguments after isMembershipPaymentEnabled fill Payment's next parameters by
        // position, so reordering those parameters would shift these values. An enrolled autopay
        // becomes a new AutoPayDetails with only the enrolled flag set to true; otherwise it is
        // null.
        return Payment(
            productNumber = membershipUpcomingBillCardModel.payment?.productNumber.orEmpty(),
            isCollapsable = false,
            paymentDueSummaryList = membershipUpcomingBillCardModel.payment?.paymentDueSummary?.let { resolveAmountDue(it) }
                ?.let { listOf(it) } ?: emptyList(),
            paymentInTransit = membershipUpcomingBillCardModel.payment?.paymentInTransit,
            scheduledPayment = membershipUpcomingBillCardModel.payment?.scheduledPayment,
            autoPayDetails = membershipUpcomingBillCardModel.payment?.autoPayDetails
                ?.takeIf { it.isEnrolledInAutoPay }
                ?.let { AutoPayDetails(null, null, null, true, null, false, null, null) },
            isMembershipPaymentEnabled = isMembershipPaymentEnabled,
            null,
            false,
            false,
            false,
            false,
            false,
            null,
            emptySet(),
            emptySet(),
            paymentDueSummary = paymentDueSummary,
            emptyList(),
            shouldShowUpcomingBillCard = shouldShowBillCard(
                isMembershipPaymentEnabled = isMembershipPaymentEnabled,
                isEnrolledInAutoPay = membershipUpcomingBillCardModel.payment?.autoPayDetails?.isEnrolledInAutoPay == true,
                paymentInTransit = membershipUpcomingBillCardModel.payment?.paymentInTransit,
                scheduledPayment = membershipUpcomingBillCardModel.payment?.scheduledPayment,
                paymentDueSummary = paymentDueSummary
            )
        )
    }

    /**
     * Falls back to minimumDue when balanceAmount is zero or negative. A balance of 0.0 with a
     * minimum of 15.0 gives a copy with balance 15.0, while a balance of 40.0 is kept.
     */
    fun resolveAmountDue(paymentDueInfo: PaymentDueInfo): PaymentDueInfo {
        return paymentDueInfo.copy(
            balanceAmount = if (paymentDueInfo.balanceAmount > 0.0) paymentDueInfo.balanceAmount else paymentDueInfo.minimumDue
        )
    }
}
