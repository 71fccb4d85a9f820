/*
 * Inserts one SensorData row through the DAO's insertion adapter inside a database transaction,
 * then returns Unit.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class InsertCallable implements Callable {

    public final SensorDataDao dao;
    public final SensorData data;

    public InsertCallable(SensorDataDao sensorDataDao, SensorData sensorData) {
        this.dao = sensorDataDao;
        this.data = sensorData;
    }

    @Override
    public final Object call() {
        this.dao.database.beginTransaction();
        try {
            this.dao.insertionAdapter.insert(this.data);
            // The insert is committed only because it is marked successful before endTransaction
            // runs; if insert throws, endTransaction rolls it back.
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.database.endTransaction();
        }
    }
}
