/*
 * Reads stored checkout details from Realm and maps them to the domain type.
 */
package unnamed

import com.jalrazo.calif.insurance.data.local.entity.RealmV2CheckoutDetails
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import javax.inject.Inject

class CheckoutDetailsRepository @Inject constructor(
    private val realmManager: RealmHolder,
    private val checkoutDetailsMapper: CheckoutDetailsMapper
) {

    fun loadCheckoutDetails(): CheckoutDetails? {
        val realm: Realm = realmManager.getRealm()
        val realmV2CheckoutDetails =
            realm.query<RealmV2CheckoutDetails>().find().firstOrNull()?.let {
                checkoutDetailsMapper.map(
                    it
                )
            }
        return realmV2CheckoutDetails
    }

}
