/*
 * Saves checkout details in Realm. saveCheckoutDetails runs an awaited transaction on the holder's
 * realm. Inside it, writeCheckoutDetails upserts the mapped details and then clears every stored
 * RealmV2PaymentCheckoutEvent.
 */
package unnamed

import com.common.app.data.local.entity.RealmV2PaymentCheckoutEvent
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.UpdatePolicy
import javax.inject.Inject

/** Persistence component for checkout events */
class CheckoutEventStore @Inject constructor(
    private val realmManager: RealmHolder,
    private val checkoutDetailsMapper: CheckoutDetailsMapper
) {

    suspend fun saveCheckoutDetails(checkoutDetails: CheckoutDetails) {
        realmManager.getRealm().executeTransactionAwait {
            writeCheckoutDetails(checkoutDetails, this)
        }
    }

    private fun writeCheckoutDetails(
        checkoutDetails: CheckoutDetails,
        realm: MutableRealm
    ) {
        // UpdatePolicy.ALL overwrites an existing object with the same primary key instead of
        // failing on a duplicate.
        realm.insertOrUpdate(checkoutDetailsMapper.toRealm(checkoutDetails), UpdatePolicy.ALL)
        // This runs in the same transaction block as the upsert, so each save also removes all
        // checkout event rows.
        realm.delete(RealmV2PaymentCheckoutEvent::class)
    }
}
