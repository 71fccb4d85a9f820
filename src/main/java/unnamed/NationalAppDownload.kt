package unnamed

import kotlinx.serialization.Serializable

/**
 * Route of the national-app screen, reached from the zip code and confirm-club screens with the
 * zip code that was typed.
 */
@Serializable
data class NationalAppDownload(val preFilledZipCode: String)
