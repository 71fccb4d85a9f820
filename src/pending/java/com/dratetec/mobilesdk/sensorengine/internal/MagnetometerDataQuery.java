package com.dratetec.mobilesdk.sensorengine.internal;

import android.database.Cursor;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.MagnetometerData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import unnamed.eo1;
import unnamed.jp7;
import unnamed.po1;

/**
 * Reads the rows of the given statement into MagnetometerData objects.
 */
public final class MagnetometerDataQuery implements Callable<List<MagnetometerData>> {

    public final MagnetometerDataDao dao;

    public final jp7 statement;

    public MagnetometerDataQuery(
            MagnetometerDataDao dao,
            jp7 roomQuery
    ) {
        this.dao = dao;
        this.statement = roomQuery;
    }

    @Override
    public final List<MagnetometerData> call() {
        Cursor cursor = po1.c(dao.__db, statement, false, null);

        List list;
        try {
            // Each column index is taken once, by column name, before the loop, so the query's
            // column order does not matter.
            int accuracyIndex = eo1.d(cursor, "accuracy");
            int timeIndex = eo1.d(cursor, "time_unix_epoch");
            int biasXIndex = eo1.d(cursor, "bias_x");
            int biasYIndex = eo1.d(cursor, "bias_y");
            int biasZIndex = eo1.d(cursor, "bias_z");
            int magXIndex = eo1.d(cursor, "mag_x");
            int magYIndex = eo1.d(cursor, "mag_y");
            int magZIndex = eo1.d(cursor, "mag_z");
            int computedBiasIndex = eo1.d(cursor, "computed_bias");
            int trackingStateIndex = eo1.d(cursor, "tracking_state");
            int idIndex = eo1.d(cursor, "id");
            // Sized to the row count. An empty result gives an empty list, never null.
            list = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                int accuracy = cursor.getInt(accuracyIndex);
                long timeUnixEpoch = cursor.getLong(timeIndex);
                float biasX = cursor.getFloat(biasXIndex);
                float biasY = cursor.getFloat(biasYIndex);
                float biasZ = cursor.getFloat(biasZIndex);
                float magX = cursor.getFloat(magXIndex);
                float magY = cursor.getFloat(magYIndex);
                float magZ = cursor.getFloat(magZIndex);
                int computedBias = cursor.getInt(computedBiasIndex);
                // tracking_state is the only column checked for NULL. Every other column is read
                // as a primitive.
                String trackingState = (cursor.isNull(trackingStateIndex) ? null : cursor.getString(trackingStateIndex));
                long id = cursor.getLong(idIndex);
                MagnetometerData item = new MagnetometerData(
                        accuracy,
                        timeUnixEpoch,
                        biasX,
                        biasY,
                        biasZ,
                        magX,
                        magY,
                        magZ,
                        computedBias,
                        trackingState,
                        id
                );
                list.add(item);
            }
        } finally {
            // The cursor is closed and the statement released even when a read throws.
            cursor.close();
            statement.release();
        }
        return list;
    }
}
