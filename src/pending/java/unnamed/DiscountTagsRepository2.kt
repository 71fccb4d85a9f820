package unnamed

import com.common.app.data.local.entity.RealmDiscountTags
import javax.inject.Inject

/**
 * Repository class to write local discount details
 */

class DiscountTagsRepository2 @Inject constructor(
    private val realmManager: RealmHolder,
    private val discountTagsMapper: DiscountTagsMapper
) {

    /**
     * Copies the discount tags into the realm, updating any copy that is already stored.
     */
    private fun writeDiscountTags(
        discountTags: DiscountTags,
        realm: RealmTransaction
    ): RealmDiscountTags {
        val realmDiscountTags = discountTagsMapper.toRealm(discountTags)
        // UpdatePolicy.ALL overwrites an object with the same primary key instead of failing on
        // the duplicate.
        return realm.copyToRealm(
            realmDiscountTags,
            UpdatePolicy.ALL
        ) as RealmDiscountTags
    }

    /**
     * Mapping and copying run in one write transaction, so nothing is stored if either throws.
     */
    suspend fun saveDiscountTags(discountTags: DiscountTags) {
        realmManager.realm.write {
            writeDiscountTags(discountTags, this)
        }
    }
}
