/*
 * Converts AlarmAction to and from its database entity, mapping fields one-to-one and storing
 * extras as JSON text.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.recording.internal.database.model.AlarmActionEntity
import org.json.JSONObject
import unnamed.toMap

internal fun AlarmAction.toEntity() =
    AlarmActionEntity(
        id = actionKey,
        triggerAt = triggerTime,
        extras = JSONObject(extras).toString(),
    )

/**
 * Extras are parsed back from the stored JSON string into a map.
 */
internal fun AlarmActionEntity.fromEntity() =
    AlarmAction(
        actionKey = id,
        triggerTime = triggerAt,
        extras = JSONObject(extras).toMap(),
    )
