package unnamed

import android.accounts.Account
import com.common.app.data.local.entity.RealmUser
import io.realm.kotlin.ext.query
import javax.inject.Inject

/** Reads the stored user of an account (saved by UserRepository) from the user store. */
class GetUserUseCase @Inject constructor(
    private val realmManager: RealmHolder,
    private val userMapper: UserRealmMapper,
) {
    fun getUser(account: Account): User? =
        realmManager.getRealm().query<RealmUser>("userName == $0", account.name).first().find()
            ?.let { userMapper.toDomainUser(it) }
}
