package unnamed

import com.common.app.domain.model.Endpoint

/**
 * Only priority is required. Every other field defaults to null.
 */
data class BladeItem(
        val priority: Int,
        val ctaTrackEvent: ClickEvent? = null,
        val endpoint: Endpoint? = null,
        val title: String? = null,
        val onClickEvent: (() -> Unit)? = null,
        val webViewType: WebViewType? = null,
        val imageId: Int? = null
) {
    /** The form the policy task list builds its rows in: [id] orders them, [icon] is the image. */
    constructor(id: Int, label: String?, onClick: (() -> Unit)?, icon: Int?) :
        this(priority = id, title = label, onClickEvent = onClick, imageId = icon)

    val id: Int get() = priority
    val label: String? get() = title
    val onClick: (() -> Unit)? get() = onClickEvent
    val icon: Int? get() = imageId
}
