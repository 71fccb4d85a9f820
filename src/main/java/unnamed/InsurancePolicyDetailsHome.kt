/*
 * Serializable value holding a policy number, encoded under the fixed serial name below.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.common.app.domain.model.Routes.InsurancePolicyDetailsHome")
data class InsurancePolicyDetailsHome(val policyNumber: String)
