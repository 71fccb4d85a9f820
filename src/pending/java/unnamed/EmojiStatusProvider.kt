package unnamed

import androidx.emoji2.text.EmojiCompat

internal class EmojiStatusProvider : EmojiStatusSource {
    /**
     * Built eagerly only when EmojiCompat is already configured; otherwise null until
     * emojiSupportState is first read.
     */
    internal var status: ComposeState<Boolean>? =
        if (EmojiCompat.isConfigured()) {
            createStatus()
        } else {
            null
        }

    override val emojiSupportState: ComposeState<Boolean>
        /**
         * Returns the cached status.
         *
         * If there is none yet, it is created once EmojiCompat is configured;
         * otherwise the fallback status is returned.
         */
        get() =
            status
                ?: if (EmojiCompat.isConfigured()) {
                    // Cached so later reads reuse it and no second init callback is registered.
                    createStatus().also { status = it }
                } else {
                    EmojiStatusFallback.fallbackStatus()
                }

    fun createStatus(): ComposeState<Boolean> {
        val emojiCompat = EmojiCompat.get()

        // A font that has already loaded gives a fixed status. Otherwise a
        // mutable status is returned and updated by the init callback.
        return if (emojiCompat.loadState == EmojiCompat.LOAD_STATE_SUCCEEDED) {
            LoadedStatus(value = true)
        } else {
            // The callback also replaces the cached status when loading succeeds or fails.
            mutableState(false).also { nonBlockingStatus ->
                emojiCompat.registerInitCallback(
                    EmojiInitCallback(nonBlockingStatus, this)
                )
            }
        }
    }
}
