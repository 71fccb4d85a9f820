/*
 * Room insertion adapter for QuaternionData: bind copies one entity's timestamp, w, x, y, z,
 * tracking state and id into the seven placeholders of the insert-or-replace statement that
 * createQuery builds.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.QuaternionData;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class QuaternionDataInsertAdapter extends EntityInsertionAdapter {

    public QuaternionDataInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        QuaternionData data = (QuaternionData) obj;
        statement.bindLong(1, data.getTimestamp());
        statement.bindDouble(2, data.getW());
        statement.bindDouble(3, data.getX());
        statement.bindDouble(4, data.getY());
        statement.bindDouble(5, data.getZ());
        // A null tracking state is bound as SQL NULL, because bindString does not accept null.
        if (data.getTrackingState() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, data.getTrackingState());
        }
        statement.bindLong(7, data.getId());
    }

    @Override
    public final String createQuery() {
        // nullif(?, 0) inserts an id of 0 as NULL and keeps any other id, while OR REPLACE
        // overwrites a row that clashes on a unique key.
        return "INSERT OR REPLACE INTO `QuaternionData` (`time_unix_epoch`,`q_w`,`q_x`,`q_y`,`q_z`,`tracking_state`,`id`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
    }
}
