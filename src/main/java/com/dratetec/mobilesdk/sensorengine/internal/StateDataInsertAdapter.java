/*
 * Room adapter that writes a StateData row. createQuery gives the statement, and bind fills its
 * nine placeholders from the entity, in the order of the column list.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateData;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/** Inserts StateData rows; an id of 0 lets the table assign the key. */
public final class StateDataInsertAdapter extends EntityInsertionAdapter<StateData> {
    public StateDataInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // With OR REPLACE, a row that has the same key is overwritten rather than making the
        // insert fail.
        return "INSERT OR REPLACE INTO `StateData` (`battery_level`,`geofence_horizontal_accuracy`,`geofence_latitude`,`geofence_longitude`,`geofence_radius`,`reason`,`tracking_state`,`time_unix_epoch`,`id`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, StateData entity) {
        statement.bindDouble(1, entity.getBatteryLevel());
        // Columns 2 to 5 take the entity's last-known accuracy, latitude, longitude and radius.
        // Their getter names differ from the geofence_ column names, so bind positions must follow
        // the column list, not the names.
        statement.bindDouble(2, entity.getLastKnownAccuracy());
        statement.bindDouble(3, entity.getLastKnownLatitude());
        statement.bindDouble(4, entity.getLastKnownLongitude());
        statement.bindDouble(5, entity.getLastKnownRadius());
        statement.bindString(6, entity.getStateChangeReason());
        statement.bindString(7, entity.getTrackingState());
        statement.bindLong(8, entity.getTimestamp());
        // The id is bound last to fill the nullif slot: id 0 becomes NULL and gets a new key,
        // while id 7 replaces any row with id 7.
        statement.bindLong(9, entity.getId());
    }
}
