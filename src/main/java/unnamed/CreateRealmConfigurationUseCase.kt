package unnamed

import com.common.app.data.local.entity.RealmDiscountTags
import com.common.app.data.local.entity.RealmUser
import io.realm.kotlin.RealmConfiguration
import javax.inject.Inject

/** Builds the encrypted Realm configuration for the user and discount-tag stores (RealmHolder opens it). */
class CreateRealmConfigurationUseCase @Inject constructor() {
    fun execute(encryptionKey: ByteArray): RealmConfiguration =
        RealmConfiguration.Builder(schema = setOf(RealmUser::class, RealmDiscountTags::class))
            .encryptionKey(encryptionKey)
            .build()
}
