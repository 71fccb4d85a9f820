/*
 * Supplies Room with the insert-or-replace statement for GravityData rows, using the same column
 * layout as the accelerometer rows: a timestamp, three axis values, the tracking state and the id.
 * bind must fill the placeholders in the order createQuery lists the columns.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GravityData;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class GravityDataInsertAdapter extends EntityInsertionAdapter {
    public GravityDataInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // An id of 0 becomes NULL through nullif, so such a row is inserted without an explicit
        // id.
        return "INSERT OR REPLACE INTO `GravityData` (`time_unix_epoch`,`accel_x`,`accel_y`,`accel_z`,`tracking_state`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, Object o) {
        GravityData entity = (GravityData) o;
        stmt.bindLong(1, entity.getTimestamp());
        stmt.bindDouble(2, entity.getXAccel());
        stmt.bindDouble(3, entity.getYAccel());
        stmt.bindDouble(4, entity.getZAccel());
        if (entity.getTrackingState() == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, entity.getTrackingState());
        }
        stmt.bindLong(6, entity.getId());
    }
}
