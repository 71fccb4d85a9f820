/*
 * Room insertion adapter that writes one LocationData row per entity with INSERT OR REPLACE. bind
 * fills the 18 positional parameters in the column order of createQuery. It uses bindDouble for
 * measurements, bindLong for timestamps, flags and counters, and bindNull for any null string
 * field. The id goes last, where the query's nullif turns 0 into NULL.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;

public final class LocationDataInserter extends EntityInsertionAdapter {
    @Override
    public final String createQuery() {
        // Parameters are matched by position only, so reordering this column list requires
        // renumbering bind to match.
        return "INSERT OR REPLACE INTO `LocationData` (`altitude`,`battery_level`,`course`,`horizontal_accuracy`,`latitude`,`longitude`,`powered`,`speed`,`source`,`time_unix_epoch`,`time_zone`,`vertical_accuracy`,`wifi_state`,`audio_context`,`network`,`tracking_config_version`,`tracking_state`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
    }

    public LocationDataInserter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object o) {
        LocationData locationData = (LocationData) o;
        statement.bindDouble(1, locationData.getAltitude());
        statement.bindDouble(2, locationData.getBatteryLevel());
        statement.bindDouble(3, locationData.getCourse());
        statement.bindDouble(4, locationData.getHorizontalAccuracy());
        statement.bindDouble(5, locationData.getLatitude());
        statement.bindDouble(6, locationData.getLongitude());
        // powered, time zone and wifi state are integer columns read through long getters, unlike
        // the measurement columns bound as doubles.
        statement.bindLong(7, locationData.getPowered());
        statement.bindDouble(8, locationData.getSpeed());
        // source, audio context, network, version and tracking state are the text columns that may
        // be null. Each gets bindNull when absent, so every parameter is set before the insert
        // runs.
        if (locationData.getSource() == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, locationData.getSource());
        }
        statement.bindLong(10, locationData.getTimestamp());
        statement.bindLong(11, locationData.getTimeZone());
        statement.bindDouble(12, locationData.getVerticalAccuracy());
        statement.bindLong(13, locationData.getWifiState());
        if (locationData.getAudioContext() == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, locationData.getAudioContext());
        }
        if (locationData.getNetwork() == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, locationData.getNetwork());
        }
        if (locationData.getVersion() == null) {
            statement.bindNull(16);
        } else {
            statement.bindString(16, locationData.getVersion());
        }
        if (locationData.getTrackingState() == null) {
            statement.bindNull(17);
        } else {
            statement.bindString(17, locationData.getTrackingState());
        }
        // An id of 0 reaches the nullif at the end of the query and is stored as NULL.
        statement.bindLong(18, locationData.getId());
    }
}
