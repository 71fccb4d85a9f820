package unnamed

import com.jalrazo.calif.insurance.data.local.entity.RealmV3ProductDetails
import io.realm.kotlin.ext.query
import javax.inject.Inject

/**
 * The product the checkout pays for, as ProductDetailsSaver stored it, or null when none is
 * stored.
 */
class GetProductDetailsFromLocalUseCase @Inject constructor(
    private val realmManager: RealmHolder,
    private val productDetailsMapper: PolicyPaymentMapper,
) {
    fun execute(): ProductDetails? =
        realmManager.getRealm().query<RealmV3ProductDetails>().first().find()
            ?.let { productDetailsMapper.toProductDetails(it) }
}
