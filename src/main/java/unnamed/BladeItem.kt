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
)
