/*
 * Converts a checkout event to the Realm entity used for storage and back, field by field, with
 * the policy item going through PolicyItemMapper each way; the two map overloads must stay mirror
 * images.
 */
package unnamed

import com.common.app.data.local.entity.RealmV2PaymentCheckoutEvent
import javax.inject.Inject

/** Maps the checkout event to its stored form and back; the policy goes through [PolicyItemMapper]. */
class PaymentCheckoutEventMapper @Inject constructor(
    private val policyItemMapper: PolicyItemMapper,
) {
    fun map(event: PaymentCheckoutEvent): RealmV2PaymentCheckoutEvent = RealmV2PaymentCheckoutEvent().apply {
        productNumber = event.productNumber
        // The category is stored by enum name; the reverse map's valueOf throws on a name no
        // ProductType constant has, so renaming a constant breaks reading events already stored.
        productCategory = event.productCategory.name
        productLevel = event.productLevel
        productType = event.productType
        paymentDueDate = event.paymentDueDate
        policyItem = event.policyItem?.let { policyItemMapper.toRealmPolicy(it) }
        skipToPayBill = event.skipToPayBill
    }

    fun map(event: RealmV2PaymentCheckoutEvent): PaymentCheckoutEvent = PaymentCheckoutEvent(
        productNumber = event.productNumber,
        productCategory = ProductType.valueOf(event.productCategory),
        productLevel = event.productLevel,
        productType = event.productType,
        paymentDueDate = event.paymentDueDate,
        policyItem = event.policyItem?.let { policyItemMapper.toPolicyItem(it) },
        skipToPayBill = event.skipToPayBill,
    )
}
