package unnamed

import javax.inject.Inject

internal class InsurancePolicyWriter @Inject constructor(
    private val realmManager: RealmHolder,
    private val policyItemMapper: PolicyItemMapper
) {
    internal suspend fun saveInsurancePolicy(policyItem: PolicyItem) {
        // Mapping runs inside the transaction. UpdatePolicy.ALL overwrites an existing object with
        // the same primary key.
        realmManager.realm.executeTransactionAwait {
            policyItemMapper.toRealmPolicy(
                policy = policyItem
            ).let { realmPolicyEntity ->
                insertOrUpdate(realmPolicyEntity, UpdatePolicy.ALL)
            }
        }
    }
}
