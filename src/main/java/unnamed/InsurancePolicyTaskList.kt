/*
 * A serializable value holding one policy number, written under a fixed serial name.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.common.app.domain.model.Routes.InsurancePolicyTaskList")
data class InsurancePolicyTaskList(
    val policyNumber: String
)
