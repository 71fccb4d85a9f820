package unnamed

import kotlinx.serialization.Serializable

/** The credential recovery form (forgot user name or password), the recovery activity's start. */
@Serializable
data object CredentialRecoveryRoute

/** The one-time PIN request, opened from the password recovery's result. */
@Serializable
data object RequestOneTimePinRoute
