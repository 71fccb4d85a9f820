/*
 * Stores product details in Realm in a single write block: the mapped object is inserted or
 * updated with UpdatePolicy.ALL, and every stored RealmV2PaymentCheckoutEvent is deleted.
 */
package unnamed

import com.common.app.data.local.entity.RealmV2PaymentCheckoutEvent
import io.realm.kotlin.UpdatePolicy
import javax.inject.Inject

class ProductDetailsSaver @Inject constructor(
    private val realmHolder: RealmHolder,
    private val productDetailsMapper: PolicyPaymentMapper
) {
    suspend fun saveProductDetails(productDetails: ProductDetails) {
        // Both steps run in one write transaction, so the upsert and the delete commit together.
        realmHolder.getRealm().write {
            insertOrUpdate(productDetailsMapper.toRealmProductDetails(productDetails), UpdatePolicy.ALL)
            delete(RealmV2PaymentCheckoutEvent::class)
        }
    }
}
