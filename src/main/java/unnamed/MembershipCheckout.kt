package unnamed

import android.content.Context

/**
 * The checkout of a membership bill (written from its callers, [CheckoutFactory] and
 * MembershipPaymentPresenter): the membership's payment state, the customer's payment methods and
 * the primary member. A membership is paid in full, so the total is the only amount offered.
 */
open class MembershipCheckout(
    private val getProductPaymentInfoUseCase: ProductPaymentRepository,
    private val getMyPaymentMethodsUseCase: GetMyPaymentMethodsUseCase,
    private val getMembershipDetailsUseCase: MembershipDetailsRepository,
    private var productLevel: String,
    private val accountManagerHelper: AccountManagerHelper,
    private val paymentDueDate: String?,
) : Checkout {

    override suspend fun loadPaymentSummary(productNumber: String): ProductDetails {
        val paymentInfo = getProductPaymentInfoUseCase.getProductPaymentInfo(ProductCategory.MEMBERSHIP, productNumber)
            ?: throw IllegalStateException("No payment information for membership $productNumber")
        // The bill's due date, when the payment state has none, is the one the checkout was opened with.
        paymentInfo.paymentDueSummary?.takeIf { it.dueDate == null }?.dueDate = paymentDueDate
        val membership = getMembershipDetailsUseCase.loadMemberDetails()
        // A checkout opened without the level (the membership landing's bill row) takes the membership's.
        productLevel = productLevel.ifEmpty { membership.memberLevel }
        return ProductDetails(
            paymentInfo = paymentInfo,
            paymentMethods = getMyPaymentMethodsUseCase.getMyPaymentMethods(),
            policyInfo = null,
            productNumber = productNumber,
            productLevel = productLevel,
            primaryMember = membership.name.ifEmpty { accountManagerHelper.getUser()?.let { listOfNotNull(it.firstName, it.lastName).joinToString(" ") } },
            productCategory = ProductCategory.MEMBERSHIP,
        )
    }

    override fun formatTitle(context: Context, productDetails: ProductDetails): String =
        RoadsideNumberFormatter.getMembershipLabel(productLevel, context)

    override fun formatDescription(context: Context, productDetails: ProductDetails): String =
        MembershipNumberFormatter.format(productDetails.productNumber)

    /** The whole balance of the bill. */
    override fun getPrice(productDetails: ProductDetails): Double =
        productDetails.paymentInfo.paymentDueSummary?.balanceAmount ?: 0.0

    override fun getDiscountRatio(productDetails: ProductDetails): Double = 1.0

    override fun getPriceTypes(productDetails: ProductDetails): Set<PaymentOption> = setOf(PaymentOption.TOTAL)

    override fun getPriceType(productDetails: ProductDetails, state: CheckoutDetails?): PaymentOption = PaymentOption.TOTAL
}
