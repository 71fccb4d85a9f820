/*
 * Names the string resources that the insurance, membership and payment screens use, each field
 * holding its R.string id; callers refer to the field name, so renaming a field means updating its
 * callers, while the shown text comes from the resource.
 */
package unnamed

/** String resources the insurance screens name through PaymentStrings. */
object PaymentStrings {
    val addAction: Int = R.string.add_action
    val amountDue: Int = R.string.amount_due
    val amount_paid: Int = R.string.amount_paid
    val autoPay: Int = R.string.auto_pay
    val bank_payment_processing_notice: Int = R.string.bank_payment_processing_notice
    val billingActionsTitle: Int = R.string.billing_actions_title
    val changeAmountAction: Int = R.string.change_amount_action
    val changeDateAction: Int = R.string.change_date_action
    val confirmation_number: Int = R.string.confirmation_number
    val dueOnWithAutoPay: Int = R.string.due_on_with_auto_pay
    val effective_date: Int = R.string.effective_date
    val enrollAction: Int = R.string.enroll_action
    val enrolled: Int = R.string.enrolled
    val insurance: Int = R.string.insurance
    val insurance_details: Int = R.string.insurance_details
    val insurance_type: Int = R.string.insurance_type
    val make_another_payment: Int = R.string.make_another_payment
    val member_name: Int = R.string.member_name
    val membership: Int = R.string.membership
    val membership_details: Int = R.string.membership_details
    val membership_number: Int = R.string.membership_number
    val membership_type: Int = R.string.membership_type
    val noPaymentMethod: Int = R.string.no_payment_method
    val notEnrolled: Int = R.string.not_enrolled
    val partial_payment_balance_due: Int = R.string.partial_payment_balance_due
    val partial_payment_received: Int = R.string.partial_payment_received
    val payBillTitle: Int = R.string.pay_bill_title
    val paymentAmount: Int = R.string.payment_amount
    /**
     * paymentDate and payment_date hold the same id, so the line PayBar shows under the amount for
     * a later-day payment is the text any payment_date caller shows.
     */
    val paymentDate: Int = R.string.payment_date
    val paymentDueOn: Int = R.string.payment_due_on
    /**
     * paymentMethod and payment_method resolve to one id; editing that resource's text changes
     * both.
     */
    val paymentMethod: Int = R.string.payment_method
    val payment_confirmation: Int = R.string.payment_confirmation
    val payment_confirmation_note: Int = R.string.payment_confirmation_note
    /**
     * Same id as paymentDate above; pointing either field at a new resource splits texts that now
     * always match.
     */
    val payment_date: Int = R.string.payment_date
    val payment_details: Int = R.string.payment_details
    /**
     * Same id as paymentMethod above; the two names can be used interchangeably.
     */
    val payment_method: Int = R.string.payment_method
    val payment_successful: Int = R.string.payment_successful
    val policy_number: Int = R.string.policy_number
    val receipt_sent_to_email: Int = R.string.receipt_sent_to_email
    val remaining_balance: Int = R.string.remaining_balance
    val return_to_home: Int = R.string.return_to_home
    val updateAction: Int = R.string.update_action
    val viewAndManageBillTitle: Int = R.string.view_and_manage_bill_title
    val viewMembership: Int = R.string.view_membership
    val viewPayments: Int = R.string.view_payments
    val viewPolicy: Int = R.string.view_policy
}
