package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Navigation route for national app download without zip code.
 */
@Serializable
@SerialName("com.common.app.domain.model.Routes.NationalAppDownloadWithoutZipCode")
data object NationalAppDownloadWithoutZipCode
