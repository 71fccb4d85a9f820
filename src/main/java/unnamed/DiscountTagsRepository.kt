/*
 * Loads and saves one discount-tags record in Realm, with the mapper converting between
 * DiscountTags and RealmDiscountTags. Reads query the realm returned by getRealm, and saves run
 * writeDiscountTags inside a suspending write transaction.
 */
package unnamed

import com.common.app.data.local.entity.RealmDiscountTags
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.UpdatePolicy
import javax.inject.Inject

class DiscountTagsRepository
    @Inject
    constructor(
        private val realmManager: RealmHolder,
        private val discountTagsMapper: DiscountTagsMapper,
    ) {
        fun findDiscountTags(): DiscountTags? {
            // TRUEPREDICATE matches every stored object, so firstOrNull takes one of them, or null
            // when none is stored, and then the method returns null.
            val realmObj =
                realmManager.getRealm().query(RealmDiscountTags::class, "TRUEPREDICATE")
                    .find()
                    .firstOrNull()
            return realmObj?.let { discountTagsMapper.fromRealm(it) }
        }

        /**
         * Copies the discount tags into the realm, updating any copy that is already stored.
         */
        private fun writeDiscountTags(
            discountTags: DiscountTags,
            realm: MutableRealm
        ): RealmDiscountTags {
            val realmDiscountTags = discountTagsMapper.toRealm(discountTags)
            // The update policy makes an object whose primary key is already stored overwrite that
            // object instead of failing the insert.
            return realm.copyToRealm(
                realmDiscountTags,
                UpdatePolicy.ALL
            ) as RealmDiscountTags
        }

        suspend fun saveDiscountTags(discountTags: DiscountTags) {
            // The write block runs as one transaction, and the managed object it returns is
            // discarded.
            realmManager.getRealm().write {
                writeDiscountTags(discountTags, this)
            }
        }
    }
