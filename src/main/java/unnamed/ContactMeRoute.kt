package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Route of the contact-me form inside the feedback graph.
 */
@Serializable
@SerialName("com.common.app.domain.model.Routes.ContactMe")
data object ContactMeRoute
