/*
 * Room insertion adapter for InfractionData. createQuery supplies an INSERT OR REPLACE statement
 * with six placeholders, and bind fills them from one entity in column order.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.InfractionData;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class InfractionDataInsertAdapter extends EntityInsertionAdapter {
    public InfractionDataInsertAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        InfractionData infractionData = (InfractionData) obj;
        statement.bindLong(1, infractionData.getTimestamp());
        statement.bindLong(2, infractionData.getTimeZone());
        // Type and tracking state may be null, so a null is bound as SQL NULL rather than passed
        // to bindString.
        if (infractionData.getType() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, infractionData.getType());
        }
        statement.bindLong(4, infractionData.getValue());
        if (infractionData.getTrackingState() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, infractionData.getTrackingState());
        }
        statement.bindLong(6, infractionData.getId());
    }

    @Override
    public final String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, which for an integer primary key makes SQLite
        // choose a new id. An id of 7 stays 7, and OR REPLACE overwrites any existing row with
        // that key.
        return "INSERT OR REPLACE INTO `InfractionData` (`time_unix_epoch`,`time_zone`,`type`,`value`,`tracking_state`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
    }
}
