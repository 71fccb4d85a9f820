/*
 * Converts preferences between Room rows, a flat JSON object of booleans and the public model,
 * keeping the global switch under the "*" key.
 */
package com.dratetec.mobilesdk.common.internal

import com.dratetec.mobilesdk.common.api.notification.model.NotificationPreferences
import com.dratetec.mobilesdk.common.internal.database.model.NotificationPreferenceEntity
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonPrimitive

// Key of the entry that holds the allNotificationsEnabled flag
private const val ALL_CATEGORIES_KEY = "*"

internal fun List<NotificationPreferenceEntity>.toNotificationPreferences(): NotificationPreferences {
    // Without a "*" row the global flag defaults to false; e.g. rows ("*",true),("news",false)
    // give true and categories {news=false}.
    val allNotificationsEnabled = find { it.name == ALL_CATEGORIES_KEY }?.enabled ?: false
    val categories = filter { it.name != ALL_CATEGORIES_KEY }.associate { it.name to it.enabled }
    return NotificationPreferences(
        allNotificationsEnabled = allNotificationsEnabled,
        categories = categories,
    )
}

internal fun JsonObject.toEntities(): List<NotificationPreferenceEntity> {
    // Every entry becomes a row, "*" included; a value that is not a JSON boolean primitive
    // throws.
    return this.map { (name, enabledValue) ->
        NotificationPreferenceEntity(
            name = name,
            enabled = enabledValue.jsonPrimitive.boolean,
        )
    }
}

internal fun NotificationPreferences.toJsonObject(): JsonObject {
    // The "*" pair is added last, overwriting any "*" category; e.g. {news=false} with true gives
    // {"news":false,"*":true}.
    val allCategories = categories + (ALL_CATEGORIES_KEY to allNotificationsEnabled)
    val map = allCategories.mapValues { (_, isEnabled) -> JsonPrimitive(isEnabled) }
    return JsonObject(map)
}
