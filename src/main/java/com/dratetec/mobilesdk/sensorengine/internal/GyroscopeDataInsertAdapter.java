/*
 * Room insertion adapter that writes GyroscopeData rows. createQuery supplies an INSERT OR REPLACE
 * statement, and bind fills its six placeholders from one entity in column order.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GyroscopeData;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;

public final class GyroscopeDataInsertAdapter extends EntityInsertionAdapter {
    public GyroscopeDataInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        GyroscopeData gyroscopeData = (GyroscopeData) obj;
        statement.bindLong(1, gyroscopeData.getTimestamp());
        statement.bindDouble(2, gyroscopeData.getXGyroscope());
        statement.bindDouble(3, gyroscopeData.getYGyroscope());
        statement.bindDouble(4, gyroscopeData.getZGyroscope());
        // tracking_state is the only field checked for null, so a null value is bound as SQL NULL
        // instead of being passed to bindString.
        if (gyroscopeData.getTrackingState() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, gyroscopeData.getTrackingState());
        }
        // The id is bound last to match the column list. In the query, nullif(?, 0) stores an id
        // of 0 as NULL, while any other id is inserted as given.
        statement.bindLong(6, gyroscopeData.getId());
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `GyroscopeData` (`time_unix_epoch`,`gyro_x`,`gyro_y`,`gyro_z`,`tracking_state`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
    }
}
