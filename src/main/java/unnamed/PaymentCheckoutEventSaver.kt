/*
 * Maps a payment checkout event to a Realm entity and stores it inside one suspending Realm write
 * transaction.
 */
package unnamed

import com.common.app.data.local.entity.RealmV2PaymentCheckoutEvent
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.UpdatePolicy
import javax.inject.Inject

class PaymentCheckoutEventSaver @Inject constructor(
    private val realmManager: RealmHolder,
    private val paymentCheckoutEventMapper: PaymentCheckoutEventMapper
) {

    suspend fun saveEvent(paymentCheckoutEvent: PaymentCheckoutEvent) {
        realmManager.getRealm().write {
            writeEvent(paymentCheckoutEvent, this)
        }
    }

    private fun writeEvent(paymentCheckoutEvent: PaymentCheckoutEvent, realm: MutableRealm): RealmV2PaymentCheckoutEvent {
        // UpdatePolicy.ALL tells Realm to update every property of an object whose primary key
        // already exists instead of rejecting the duplicate.
        return realm.insertOrUpdate(
            paymentCheckoutEventMapper.map(paymentCheckoutEvent),
            UpdatePolicy.ALL
        )
    }
}
