/*
 * Room insertion adapter that writes one GeofenceData row per entity with INSERT OR REPLACE.
 * createQuery supplies the SQL, and bind fills its 19 positional parameters from the entity: the
 * scalar fields first, then the id, then five columns for the center location and five for the
 * trigger location. Null strings and null locations are bound as NULL rather than skipped, so
 * every parameter is set on each call.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GeofenceData;
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GeofenceLocation;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;

public final class GeofenceDataInserter extends EntityInsertionAdapter {
    @Override
    public final String createQuery() {
        // Parameters match by position, so adding or moving a column here means renumbering every
        // bind call after it. nullif(?, 0) turns an id of 0 into NULL, which SQLite fills itself
        // for an INTEGER PRIMARY KEY column. A nonzero id that conflicts with an existing key
        // replaces that row.
        return "INSERT OR REPLACE INTO `GeofenceData` (`geofence_id`,`radius`,`time_unix_epoch`,`battery_level`,`exit_reason`,`exit_distance`,`tracking_state`,`type`,`id`,`geofence_center_latitude`,`geofence_center_longitude`,`geofence_center_horizontal_accuracy`,`geofence_center_speed`,`geofence_center_source`,`geofence_trigger_latitude`,`geofence_trigger_longitude`,`geofence_trigger_horizontal_accuracy`,`geofence_trigger_speed`,`geofence_trigger_source`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
    }

    public GeofenceDataInserter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object o) {
        // The cast assumes only GeofenceData is passed in; any other type throws
        // ClassCastException before anything is bound.
        GeofenceData geofenceData = (GeofenceData) o;
        if (geofenceData.getGeofenceId() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, geofenceData.getGeofenceId());
        }
        statement.bindDouble(2, geofenceData.getGeofenceRadius());
        statement.bindLong(3, geofenceData.getTimestamp());
        statement.bindDouble(4, geofenceData.getBatteryLevel());
        if (geofenceData.getReason() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, geofenceData.getReason());
        }
        if (geofenceData.getDistance() == null) {
            statement.bindNull(6);
        } else {
            // The boxed distance is unwrapped with floatValue, so the stored value carries at most
            // float precision.
            statement.bindDouble(6, geofenceData.getDistance().floatValue());
        }
        if (geofenceData.getTrackingState() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, geofenceData.getTrackingState());
        }
        if (geofenceData.getDataType() == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, geofenceData.getDataType());
        }
        // This is the parameter wrapped in nullif, so an id of 0 here means the row has no id yet.
        statement.bindLong(9, geofenceData.getId());
        // A missing center location writes NULL to all five center columns (10 to 14). A present
        // one always binds its four numbers and uses NULL only for a null source.
        GeofenceLocation centerLocation = geofenceData.getGeofenceCenterLocation();
        if (centerLocation != null) {
            statement.bindDouble(10, centerLocation.getLatitude());
            statement.bindDouble(11, centerLocation.getLongitude());
            statement.bindDouble(12, centerLocation.getHorizontalAccuracy());
            statement.bindDouble(13, centerLocation.getSpeed());
            if (centerLocation.getSource() != null) {
                statement.bindString(14, centerLocation.getSource());
            } else {
                statement.bindNull(14);
            }
        } else {
            statement.bindNull(10);
            statement.bindNull(11);
            statement.bindNull(12);
            statement.bindNull(13);
            statement.bindNull(14);
        }
        // The trigger location follows the same pattern at indexes 15 to 19. Both branches for a
        // present location return early, so the NULL block below runs only when there is no
        // trigger location.
        GeofenceLocation triggerLocation = geofenceData.getGeofenceTriggerLocation();
        if (triggerLocation != null) {
            statement.bindDouble(15, triggerLocation.getLatitude());
            statement.bindDouble(16, triggerLocation.getLongitude());
            statement.bindDouble(17, triggerLocation.getHorizontalAccuracy());
            statement.bindDouble(18, triggerLocation.getSpeed());
            if (triggerLocation.getSource() != null) {
                statement.bindString(19, triggerLocation.getSource());
                return;
            } else {
                statement.bindNull(19);
                return;
            }
        }
        statement.bindNull(15);
        statement.bindNull(16);
        statement.bindNull(17);
        statement.bindNull(18);
        statement.bindNull(19);
    }
}
