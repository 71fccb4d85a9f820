/*
 * Saves a PolicyItem by mapping it to a Realm entity and writing it with UpdatePolicy.ALL inside
 * an awaited transaction, so an existing entity with the same key is overwritten.
 */
package unnamed

import io.realm.kotlin.UpdatePolicy
import javax.inject.Inject

class InsurancePolicyWriter @Inject constructor(
    private val realmManager: RealmHolder,
    private val policyItemMapper: PolicyItemMapper
) {
    internal suspend fun saveInsurancePolicy(policyItem: PolicyItem) {
        realmManager.getRealm().executeTransactionAwait {
            policyItemMapper.toRealmPolicy(
                policy = policyItem
            ).let { realmPolicyEntity ->
                insertOrUpdate(realmPolicyEntity, UpdatePolicy.ALL)
            }
        }
    }
}
