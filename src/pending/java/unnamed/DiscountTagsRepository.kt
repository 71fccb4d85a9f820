package unnamed

import com.common.app.data.local.entity.RealmDiscountTags
import javax.inject.Inject

class DiscountTagsRepository
    @Inject
    constructor(
        private val realmManager: RealmHolder,
        private val discountTagsMapper: DiscountTagsMapper,
    ) {
        // TRUEPREDICATE matches every stored object. No sort is applied, so with several stored,
        // which one is first is not fixed. Returns null when none exist.
        fun findDiscountTags(): DiscountTags? {
            val realmObj =
                realmManager.realm.query(RealmDiscountTags::class, "TRUEPREDICATE")
                    .find()
                    .firstOrNull()
            return realmObj?.let { discountTagsMapper.fromRealm(it) }
        }
    }
