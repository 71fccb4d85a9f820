package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.platform.LocalContext

/**
 * Wraps the composition local holding the current [ImageLoader].
 */
@JvmInline
value class SpecResolver(
    private val delegate: ProvidableSpec<ImageLoader?> = providableSpecOf { null }
) {
    /**
     * Returns the provided [ImageLoader], or one created from the current context if none is provided.
     */
    @Composable
    @ReadOnlyComposable
    fun getLocalImageLoader(): ImageLoader {
        // With no loader provided, every call builds a new ImageLoader from the current context;
        // none is cached.
        return delegate.current ?: ImageLoader(LocalContext.current)
    }
}
