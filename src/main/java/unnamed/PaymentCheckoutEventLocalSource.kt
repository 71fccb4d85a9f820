/*
 * Reads the first stored checkout event from Realm and maps it to the domain model, returning null
 * when none is stored.
 */
package unnamed

import com.common.app.data.local.entity.RealmV2PaymentCheckoutEvent
import javax.inject.Inject

class PaymentCheckoutEventLocalSource @Inject constructor(

    private val realmManager: RealmHolder,
    private val paymentCheckoutEventMapper: PaymentCheckoutEventMapper,

) {

    fun getLatestPaymentCheckoutEvent(): PaymentCheckoutEvent? {
        return realmManager.getRealm().query(RealmV2PaymentCheckoutEvent::class)
            .find().firstOrNull()?.let {paymentCheckoutEventMapper.map(it) }
    }

}
