/*
 * Maps the insurance screens' names to Android string resource ids. Each id is a plain Int read
 * when the object is first used. Callers still turn an id into text, with any format arguments,
 * through a Context or Resources.
 */
package unnamed

/** String resources the insurance screens name through StringResIds. */
object StringResIds {
    /**
     * Each value is an id, not text, so a renamed or removed resource fails the build at this
     * reference rather than at run time.
     */
    val AccountEndingIn: Int = R.string.account_ending_in
    val DollarAmount: Int = R.string.dollar_amount
    val DueDate: Int = R.string.due_date
    val ElectronicCheck: Int = R.string.electronic_check
    val LastPaymentPrompt: Int = R.string.last_payment_prompt
    val MakeThisPayment: Int = R.string.make_this_payment
    val MinimumAmountDueLabel: Int = R.string.minimum_amount_due_label
    val NA: Int = R.string.na
    val NextPaymentPrompt: Int = R.string.next_payment_prompt
    val NotificationsAndBilling: Int = R.string.notifications_and_billing
    val PaymentInProgress: Int = R.string.payment_in_progress
    val TotalBalance: Int = R.string.total_balance
    val YourEnrolledPaymentType: Int = R.string.your_enrolled_payment_type
    /**
     * From here on the names are lower camel case, but each value is still the same kind of Int
     * id.
     */
    val addPaymentMethod: Int = R.string.add_payment_method
    val autoPayScheduledMessage: Int = R.string.auto_pay_scheduled_message
    val autoPolicyLabel: Int = R.string.auto_policy_label
    val autoPolicyTitle: Int = R.string.auto_policy_title
    val cardMessage: Int = R.string.card_message
    val dividendFormat: Int = R.string.dividend_format
    val driversTitle: Int = R.string.drivers_title
    val faqListTitle: Int = R.string.faq_list_title
    val noDiscounts: Int = R.string.no_discounts
    val otherAmountRangeError: Int = R.string.other_amount_range_error
    /**
     * parking_spot_title keeps the resource's underscore spelling, so callers must use that exact
     * name.
     */
    val parking_spot_title: Int = R.string.parking_spot_title
    val paymentDueDate: Int = R.string.payment_due_date
    val proofOfInsuranceCta: Int = R.string.proof_of_insurance_cta
    val vehiclesTitle: Int = R.string.vehicles_title
    val vinFormat: Int = R.string.vin_format
}
