package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.recording.internal.database.model.AlarmActionEntity
import org.json.JSONObject

/**
 * Maps alarm actions to the rows of the alarm database and back; the extras are kept as a JSON
 * object, an empty string when there are none.
 */
internal object AlarmActionEntityMapper {

    fun toEntity(action: AlarmAction): AlarmActionEntity =
        AlarmActionEntity(action.id, action.triggerAtMillis, if (action.extras.isEmpty()) "" else JSONObject(action.extras).toString())

    fun fromEntity(entity: AlarmActionEntity): AlarmAction {
        if (entity.extras.isEmpty()) return AlarmAction(entity.id, entity.triggerAtMillis)
        val json = JSONObject(entity.extras)
        return AlarmAction(entity.id, entity.triggerAtMillis, json.keys().asSequence().associateWith { json.get(it) })
    }
}
