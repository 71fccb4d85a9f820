package com.dratetec.mobilesdk.core.internal

import kotlinx.coroutines.flow.Flow

/**
 * Source of push messages.
 */
interface MessageSource {
    /**
     * Flow of push messages.
     */
    val messageFlow: Flow<DecodedPushMessage>
}
