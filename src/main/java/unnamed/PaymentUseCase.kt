package unnamed

import javax.inject.Inject

/**
 * Starts paying a policy's bill in the app's checkout: the policy is saved as the checkout event
 * that the checkout screens load, then the bill screen opens — pay bill while something is due,
 * view and manage bill when the balance is zero or a credit.
 */
class PaymentUseCase @Inject constructor(
    private val paymentCheckoutEventSaver: PaymentCheckoutEventSaver,
) {
    suspend fun execute(
        context: HostActivity,
        policyItem: PolicyItem,
        nativePayBill: () -> Unit,
        nativeViewAndManageBill: () -> Unit,
        paymentAfterDueDate: String?,
        isBalanceZero: Boolean,
    ) {
        paymentCheckoutEventSaver.saveEvent(
            PaymentCheckoutEvent(
                productNumber = policyItem.policyNumber,
                productCategory = ProductType.INSURANCE,
                productLevel = null,
                productType = policyItem.subType,
                paymentDueDate = paymentAfterDueDate,
                policyItem = policyItem,
                skipToPayBill = !isBalanceZero,
            )
        )
        if (isBalanceZero) nativeViewAndManageBill() else nativePayBill()
    }

    /** [isFullAmount]: nothing is due as a minimum, so the bill is viewed rather than paid. */
    suspend fun makePayment(
        activity: HostActivity,
        policyItem: PolicyItem,
        paymentAfterDueDate: String?,
        isFullAmount: Boolean,
        onNativePolicyPayBill: () -> Unit,
        onNativeViewAndManageBill: () -> Unit,
    ) = execute(activity, policyItem, onNativePolicyPayBill, onNativeViewAndManageBill, paymentAfterDueDate, isFullAmount)

    /** [isTopupBill]: the member chose to pay the bill; otherwise the bill is viewed and managed. */
    suspend fun launchMakePayment(
        onTopupBill: (() -> Unit)?,
        onNativeViewAndManageBill: () -> Unit,
        isTopupBill: Boolean,
        activity: HostActivity,
        policyItems: PolicyItem,
    ) = execute(
        activity,
        policyItems,
        onTopupBill ?: onNativeViewAndManageBill,
        onNativeViewAndManageBill,
        null,
        !isTopupBill || onTopupBill == null,
    )

    /** Opens the policy's proof-of-insurance card among the member's cards. */
    fun launchAutoProofOfInsurance(
        onMyCards: (String, CardItem.Type?) -> Unit,
        activity: HostActivity,
        policyItem: PolicyItem,
    ) = onMyCards(policyItem.policyNumber, CardItem.Type.PROOF_OF_INSURANCE)
}
