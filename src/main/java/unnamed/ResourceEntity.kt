/*
 * Bundles an optional response, etag and status; each defaults to null.
 */
package unnamed

data class ResourceEntity(
    val response: String? = null,
    val etag: String? = null,
    val status: UiState? = null)
