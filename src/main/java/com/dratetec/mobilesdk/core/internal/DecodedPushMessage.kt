/*
 * Holds a push message id with its payload parsed into JSON.
 */
package com.dratetec.mobilesdk.core.internal

import kotlinx.serialization.json.JsonObject

data class DecodedPushMessage(
    val id: String,
    val data: JsonObject
)
