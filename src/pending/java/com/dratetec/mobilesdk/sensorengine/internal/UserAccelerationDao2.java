package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.UserAccelerationData;

import unnamed.EntityInsertAdapter;
import unnamed.RoomDatabaseBase;
import unnamed.SqlStatement2;

public final class UserAccelerationDao2 extends EntityInsertAdapter {
    @Override
    public void bind(SqlStatement2 statement, Object entity) {
        UserAccelerationData userAccelerationData = (UserAccelerationData) entity;
        statement.bindLong(1, userAccelerationData.getTimestamp());
        statement.bindDouble(2, userAccelerationData.getXAccel());
        statement.bindDouble(3, userAccelerationData.getYAccel());
        statement.bindDouble(4, userAccelerationData.getZAccel());
        if (userAccelerationData.getTrackingState() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, userAccelerationData.getTrackingState());
        }
        statement.bindLong(6, userAccelerationData.getId());
    }

    @Override
    public String createQuery() {
        // nullif turns an id of 0 into NULL, so a new entity reaches the table without an explicit
        // key. With OR REPLACE, any non-zero id overwrites the row that has that id.
        return "INSERT OR REPLACE INTO `UserAccelerationData` (`time_unix_epoch`,`accel_x`,`accel_y`,`accel_z`,`tracking_state`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
    }

    public UserAccelerationDao2(RoomDatabaseBase roomDatabase) {
        super(roomDatabase);
    }
}
