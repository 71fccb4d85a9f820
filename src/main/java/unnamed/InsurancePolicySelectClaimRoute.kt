/*
 * Serializable argument-free route object stored under a fixed qualified serial name.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.common.app.domain.model.Routes.InsurancePolicySelectClaim")
data object InsurancePolicySelectClaim
