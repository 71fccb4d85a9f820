/*
 * Holds one FAQ entry: question, answer, section, optional priority and web-view flag.
 */
package unnamed

data class FaqInfoDto(
    val itemQuestion: String,
    val itemPriority: Int?,
    val itemAnswer: String,
    val isWebView: Boolean,
    val itemSection: String
)
