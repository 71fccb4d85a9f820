package unnamed

import com.common.app.data.local.entity.RealmInsurancePolicy
import io.realm.kotlin.ext.query
import javax.inject.Inject

/**
 * The policy the policies list saved locally (InsurancePolicyWriter) under [policyNumber], or null
 * when none is stored.
 */
class GetPolicyItemFromLocalUseCase @Inject constructor(
    private val realmManager: RealmHolder,
    private val policyItemMapper: PolicyItemMapper,
) {
    operator fun invoke(policyNumber: String): PolicyItem? = execute(policyNumber)

    fun execute(policyNumber: String): PolicyItem? =
        realmManager.getRealm().query<RealmInsurancePolicy>("policyNumber == $0", policyNumber)
            .first().find()?.let { policyItemMapper.toPolicyItem(it) }
}
