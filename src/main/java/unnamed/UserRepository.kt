/*
 * Stores a domain user in Realm by mapping it to a Realm entity and copying it in within a write
 * transaction, updating any stored object that has the same primary key.
 */
package unnamed

import com.common.app.data.local.entity.RealmUser
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.UpdatePolicy
import javax.inject.Inject
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class UserRepository @Inject constructor(
    private val realmManager: RealmHolder,
    private val userMapper: UserRealmMapper,
) {
    companion object {
        /**
         * Kept in the companion so all instances share one lock, and writes through this class
         * never overlap.
         */
        private val writeMutex = Mutex()
    }

    suspend fun loadUser(user: User) {
        writeMutex.withLock {
            realmManager.getRealm().write {
                queryUser(user = user, transaction = this)
            }
        }
    }

    private fun queryUser(user: User, transaction: MutableRealm): RealmUser {
        val realmUser = userMapper.toRealmUser(user)
        return transaction.copyToRealm(realmUser, UpdatePolicy.ALL)
    }
}
