package unnamed

import javax.inject.Inject

class CheckoutFactory @Inject constructor(
    private val getProductPaymentInfoUseCase: ProductPaymentRepository,
    private val getMyPaymentMethodsUseCase: GetMyPaymentMethodsUseCase,
    private val getPoliciesListUseCase: GetPoliciesListUseCase,
    private val getMembershipDetailsUseCase: MembershipDetailsRepository,
    private val accountManagerHelper: AccountManagerHelper
) {
    /**
     * Only the MEMBERSHIP category gets a MembershipCheckout. Every other category gets a
     * PaymentSummaryLoader, which takes no membership or account dependencies. Keep this in step
     * with createCheckoutFromEvent.
     */
    fun createCheckoutFromProduct(productDetails: ProductDetails): Checkout =

        // If the Product Category == membership, create a Membership Checkout with the relative params
        // or else create a payment summary loader.
        if (productDetails.productCategory == ProductCategory.MEMBERSHIP) {
            // A missing productLevel becomes an empty string. The due date comes from the payment
            // schedule and stays null when there is no schedule.
            MembershipCheckout(
                getProductPaymentInfoUseCase,
                getMyPaymentMethodsUseCase,
                getMembershipDetailsUseCase,
                productDetails.productLevel ?: "",
                accountManagerHelper,
                productDetails.paymentInfo.paymentDueSummary?.dueDate
            )
        } else {
            PaymentSummaryLoader(
                getProductPaymentInfoUseCase,
                getMyPaymentMethodsUseCase,
                getPoliciesListUseCase
            )
        }

    fun createCheckoutFromEvent(paymentCheckoutEvent: PaymentCheckoutEvent): Checkout =

        // If the Product Category == membership, create a Membership Checkout with the relative params
        // or else create a payment summary loader.
        if (paymentCheckoutEvent.productCategory == ProductCategory.MEMBERSHIP) {
            // This mirrors createCheckoutFromProduct, but the due date is taken directly from the
            // event.
            MembershipCheckout(
                getProductPaymentInfoUseCase,
                getMyPaymentMethodsUseCase,
                getMembershipDetailsUseCase,
                productLevel = paymentCheckoutEvent.productLevel ?: "",
                accountManagerHelper,
                paymentCheckoutEvent.paymentDueDate

            )
        } else {
            PaymentSummaryLoader(
                getProductPaymentInfoUseCase,
                getMyPaymentMethodsUseCase,
                getPoliciesListUseCase
            )
        }
}
