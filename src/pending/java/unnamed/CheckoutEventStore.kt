package unnamed

import com.common.app.data.local.entity.RealmV2PaymentCheckoutEvent
import javax.inject.Inject

/** Persistence component for checkout events */
internal class CheckoutEventStore @Inject constructor(
    private val realmManager: RealmHolder,
    private val checkoutDetailsMapper: CheckoutDetailsMapper
) {

    suspend fun saveCheckoutDetails(checkoutDetails: CheckoutDetails) {
        // The upsert and the delete run in one transaction, so both commit together or neither
        // does.
        realmManager.getRealm().executeTransactionAwait { realm ->
            writeCheckoutDetails(checkoutDetails, realm)
        }
    }

    private fun writeCheckoutDetails(
        checkoutDetails: CheckoutDetails,
        realm: RealmTransaction
    ) {
        realm.insertOrUpdate(checkoutDetailsMapper.toRealm(checkoutDetails), UpdatePolicy.ALL)
        // Every save clears all stored RealmV2PaymentCheckoutEvent rows.
        realm.deleteAll(RealmV2PaymentCheckoutEvent::class)
    }
}
