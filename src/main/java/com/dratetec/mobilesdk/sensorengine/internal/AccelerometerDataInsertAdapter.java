/*
 * Supplies Room with the SQL and parameter binding used to store AccelerometerData rows.
 * createQuery returns an insert-or-replace statement with six placeholders, and bind fills them
 * from one entity in the same column order, so the column list and the bind indexes must change
 * together.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AccelerometerData;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class AccelerometerDataInsertAdapter extends EntityInsertionAdapter {
    public AccelerometerDataInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // nullif turns an id of 0 into NULL, so an entity whose id is still 0 is inserted without
        // an explicit id value.
        return "INSERT OR REPLACE INTO `AccelerometerData` (`time_unix_epoch`,`accel_x`,`accel_y`,`accel_z`,`tracking_state`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, Object o) {
        AccelerometerData entity = (AccelerometerData) o;
        stmt.bindLong(1, entity.getTimestamp());
        stmt.bindDouble(2, entity.getXAccel());
        stmt.bindDouble(3, entity.getYAccel());
        stmt.bindDouble(4, entity.getZAccel());
        // The tracking state is optional, so a null state binds SQL NULL instead of a string.
        if (entity.getTrackingState() == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, entity.getTrackingState());
        }
        stmt.bindLong(6, entity.getId());
    }

}
