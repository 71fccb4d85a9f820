/*
 * Maps shared names to string resource ids for labels that several features use; each value is an
 * id, to be resolved through a Context or Compose.
 */
package unnamed

/** String resources the screens of several parts name through CommonStrings. */
object CommonStrings {
    val action_title: Int = R.string.common_action_title
    val amountFormat: Int = R.string.common_amount_format
    val amount_title: Int = R.string.common_amount_title
    val amount_value: Int = R.string.common_amount_value
    /**
     * Most fields point to common_ resources. This one, along with member_since_label, next, ok,
     * payBillTitle, roadsideAssistance and save, points to an unprefixed resource that other
     * string holders can share.
     */
    val back: Int = R.string.back
    val close: Int = R.string.common_close
    val currency_amount: Int = R.string.common_currency_amount
    val expires_label: Int = R.string.common_expires_label
    val faqsAction: Int = R.string.common_faqs_action
    val gridItemPosition: Int = R.string.common_grid_item_position
    val itemPositionFormat: Int = R.string.common_item_position_format
    val label_value: Int = R.string.common_label_value
    val member_name_label: Int = R.string.common_member_name_label
    val member_since_label: Int = R.string.member_since_label
    /**
     * Has the same id as CheckoutStrings.next_button.
     */
    val next: Int = R.string.next
    val no_amount: Int = R.string.common_no_amount
    val ok: Int = R.string.ok
    /**
     * payBill and payBillTitle are separate resources: common_pay_bill and pay_bill_title.
     */
    val payBill: Int = R.string.common_pay_bill
    val payBillTitle: Int = R.string.pay_bill_title
    val positive_label: Int = R.string.common_positive_label
    val roadsideAssistance: Int = R.string.roadside_assistance
    val save: Int = R.string.save
    val state_collapsed: Int = R.string.common_state_collapsed
    val state_expanded: Int = R.string.common_state_expanded
}
