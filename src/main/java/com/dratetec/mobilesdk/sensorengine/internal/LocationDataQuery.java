/*
 * Runs a prepared Room query against the LocationDataDao's database and turns every result row
 * into a LocationData object. Column positions are looked up by name once before the loop, and
 * each row is then read with the getter that matches that column's type. Each instance runs only
 * once, because call closes the cursor and releases the statement in its finally block.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import android.database.Cursor;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;

public final class LocationDataQuery implements Callable {
    public final LocationDataDao owner;
    public final RoomSQLiteQuery statement;

    public LocationDataQuery(LocationDataDao owner, RoomSQLiteQuery statement) {
        this.owner = owner;
        this.statement = statement;
    }

    @Override
    public final Object call() {
        // false asks Room not to copy the result into memory first, and null means no cancellation
        // signal, so rows are read straight from the cursor.
        Cursor cursor = DBUtil.query(owner.__db, statement, false, null);
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException when a name is missing, so the
            // query must return all eighteen columns looked up here.
            int altitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "altitude");
            int batteryLevelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "battery_level");
            int courseIndex = CursorUtil.getColumnIndexOrThrow(cursor, "course");
            int horizontalAccuracyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "horizontal_accuracy");
            int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int poweredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "powered");
            int speedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "speed");
            int sourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "source");
            int timeUnixEpochIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time_unix_epoch");
            int timeZoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time_zone");
            int verticalAccuracyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vertical_accuracy");
            int wifiStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "wifi_state");
            int audioContextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "audio_context");
            int networkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "network");
            int trackingConfigVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tracking_config_version");
            int trackingStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tracking_state");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");

            // Sizing the list to the row count avoids regrowth, and an empty result gives an empty
            // list, never null.
            ArrayList locations = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Numeric columns are read without an isNull check, unlike the text columns below.
                double altitude = cursor.getDouble(altitudeIndex);
                float batteryLevel = cursor.getFloat(batteryLevelIndex);
                float course = cursor.getFloat(courseIndex);
                float horizontalAccuracy = cursor.getFloat(horizontalAccuracyIndex);
                double latitude = cursor.getDouble(latitudeIndex);
                double longitude = cursor.getDouble(longitudeIndex);
                // powered and wifi_state are stored as integers and passed to LocationData
                // unchanged.
                int powered = cursor.getInt(poweredIndex);
                float speed = cursor.getFloat(speedIndex);
                // Text columns check isNull first, so an SQL NULL becomes a Java null.
                String source = cursor.isNull(sourceIndex) ? null : cursor.getString(sourceIndex);
                long timeUnixEpoch = cursor.getLong(timeUnixEpochIndex);
                int timeZone = cursor.getInt(timeZoneIndex);
                float verticalAccuracy = cursor.getFloat(verticalAccuracyIndex);
                int wifiState = cursor.getInt(wifiStateIndex);
                String audioContext = cursor.isNull(audioContextIndex) ? null : cursor.getString(audioContextIndex);
                String network = cursor.isNull(networkIndex) ? null : cursor.getString(networkIndex);
                String trackingConfigVersion = cursor.isNull(trackingConfigVersionIndex) ? null : cursor.getString(trackingConfigVersionIndex);
                String trackingState = cursor.isNull(trackingStateIndex) ? null : cursor.getString(trackingStateIndex);
                long id = cursor.getLong(idIndex);
                // Arguments must follow LocationData's parameter order; swapping same-typed values
                // such as latitude and longitude would still compile but would store wrong data.
                locations.add(new LocationData(altitude, batteryLevel, course, horizontalAccuracy, latitude, longitude, powered, speed, source, timeUnixEpoch, timeZone, verticalAccuracy, wifiState, audioContext, network, trackingConfigVersion, trackingState, id));
            }
            return locations;
        } finally {
            // Both steps run even when reading throws; releasing the statement returns it to
            // Room's pool, so it must not be used after call.
            cursor.close();
            statement.release();
        }
    }
}
