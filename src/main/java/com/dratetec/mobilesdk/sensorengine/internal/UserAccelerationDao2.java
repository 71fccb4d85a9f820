/*
 * Room insertion adapter that writes UserAccelerationData rows with INSERT OR REPLACE, binding
 * timestamp, the three acceleration axes, tracking state and id to six placeholders in column
 * order.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.UserAccelerationData;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class UserAccelerationDao2 extends EntityInsertionAdapter {
    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        UserAccelerationData userAccelerationData = (UserAccelerationData) entity;
        statement.bindLong(1, userAccelerationData.getTimestamp());
        statement.bindDouble(2, userAccelerationData.getXAccel());
        statement.bindDouble(3, userAccelerationData.getYAccel());
        statement.bindDouble(4, userAccelerationData.getZAccel());
        // A null tracking state is bound as SQL NULL instead of passing null to bindString.
        if (userAccelerationData.getTrackingState() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, userAccelerationData.getTrackingState());
        }
        statement.bindLong(6, userAccelerationData.getId());
    }

    @Override
    public String createQuery() {
        // nullif turns an id of 0 into NULL, so such an entity is inserted without an explicit id.
        // An id like 12 is kept, and OR REPLACE overwrites any row that conflicts with it.
        return "INSERT OR REPLACE INTO `UserAccelerationData` (`time_unix_epoch`,`accel_x`,`accel_y`,`accel_z`,`tracking_state`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
    }

    public UserAccelerationDao2(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }
}
