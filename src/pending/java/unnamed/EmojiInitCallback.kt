/*
 * Reports how EmojiCompat initialisation ended: success sets the shared flag and stores a loaded
 * status, and failure stores the fallback status.
 */
package unnamed

import androidx.emoji2.text.EmojiCompat

internal class EmojiInitCallback(
    private val state: FocusNavigator<Boolean>,
    private val provider: EmojiStatusProvider
) : EmojiCompat.InitCallback() {
    override fun onFailed(throwable: Throwable?) {
        provider.status = EmojiStatusFallback.fallbackStatus()
    }

    override fun onInitialized() {
        state.value = true
        provider.status = LoadedStatus(value = true)
    }
}
