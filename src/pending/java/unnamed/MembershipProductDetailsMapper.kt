/*
 * Builds a membership ProductDetails for checkout and supplies the title, subtitle and amounts
 * shown for it. fetchProductDetails loads payment info, payment methods and member details at the
 * same time, overrides the due date with the constructor value and derives the primary member's
 * name. The other methods read the resulting ProductDetails or constructor values. The amount due,
 * and so also the total, is the balance minus the first promo value, and TOTAL is the only price
 * type offered.
 */
package unnamed

import android.content.Context

open class MembershipProductDetailsMapper(
    private val getProductPaymentInfoUseCase: GetProductPaymentInfoUseCase,
    private val getMyPaymentMethodsUseCase: GetMyPaymentMethodsUseCase,
    private val getMembershipDetailsUseCase: GetMembershipDetailsUseCase,
    private val membershipLevel: String,
    private val accountManagerHelper: AccountManagerHelper,
    private val dueDate: String?,
) : MembershipProductDetailsProvider {
    override suspend fun fetchProductDetails(productId: String?): ProductDetails =
        CoroutineRunner.coroutineScope {
            // Each of the three lateinit values is assigned inside one async block and read only
            // after awaitAll returns; reading one earlier would throw
            // UninitializedPropertyAccessException.
            lateinit var paymentInfo: ProductPaymentInfo
            lateinit var paymentMethods: MyPaymentMethods
            lateinit var memberInfo: MembershipDetails

            // Load the three parts in parallel and wait for all of them
            listOf(
                async {
                    paymentInfo =
                        getProductPaymentInfoUseCase.getProductPaymentInfo(
                            productType = MembershipProductType.Category.MEMBERSHIP,
                            paymentFlowId = productId,
                        )
                },
                async { paymentMethods = getMyPaymentMethodsUseCase() },
                async { memberInfo = getMembershipDetailsUseCase.loadMemberDetails() },
            ).awaitAll()

            // Replaces any due date the loaded summary had, setting it to null when dueDate is
            // null; nothing happens when there is no summary.
            paymentInfo.paymentDueSummary?.dueDate = dueDate

            // Takes the first member flagged primary, giving a name such as "Ann Lee"; with no
            // primary member the name is an empty string.
            val memberName =
                memberInfo
                    .members
                    .find { it.primary }
                    ?.let { "${it.firstName} ${it.lastName}" }
                    .orEmpty()

            // The arguments are positional, so their order must match the ProductDetails
            // constructor; the third one is always null here.
            ProductDetails(
                paymentInfo,
                paymentMethods,
                null,
                productId,
                membershipLevel,
                memberName,
                MembershipProductType.Category.MEMBERSHIP,
            )
        }

    /**
     * The title depends only on membershipLevel, not on productDetails.
     */
    override fun getTitle(
        context: Context,
        productDetails: ProductDetails,
    ): String = context.getString(StringRes2.membershipTitle, RoadsideNumberFormatter.getMembershipLabel(membershipLevel, context))

    override fun getSubtitle(
        context: Context,
        productDetails: ProductDetails,
    ): String {
        // The access token's value serves as the member number; with no token, an empty string is
        // formatted.
        val memberNumber = accountManagerHelper.getAccessToken()?.value ?: ""
        return context.getString(StringRes2.membershipNumberSubtitle, StringUtils.formatMembershipNumber(memberNumber))
    }

    override fun getAmountDue(productDetails: ProductDetails): Double {
        // Example: a balance of 120.0 and a promo of 20.0 give 100.0; a missing balance or promo
        // counts as 0.0.
        val rawBalance = productDetails.paymentInfo.paymentDueSummary?.balanceAmount ?: 0.0
        val discountAmount = productDetails.paymentInfo.firstPromoValue ?: 0.0
        val balanceAmount = rawBalance - discountAmount
        return balanceAmount
    }

    /**
     * The total and the amount due are the same value, so changing getAmountDue changes both.
     */
    override fun getTotalAmount(productDetails: ProductDetails): Double = getAmountDue(productDetails)

    /**
     * Always a new set holding only TOTAL, which matches getPriceType below.
     */
    override fun getPriceTypes(productDetails: ProductDetails): Set<PriceType> = hashSetOf(PriceType.TOTAL)

    override fun getPriceType(
        productDetails: ProductDetails,
        checkoutDetails: CheckoutDetails?,
    ): PriceType = PriceType.TOTAL
}
