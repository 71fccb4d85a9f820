/*
 * When called, deletes a list of LocationData entities through the DAO's deletion adapter inside
 * one database transaction and returns Unit.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class TickBatchTransaction implements Callable {
    public final List entities;
    public final LocationDataDao repository;

    public TickBatchTransaction(LocationDataDao locationDataDao, List list) {
        this.repository = locationDataDao;
        this.entities = list;
    }

    @Override
    public final Object call() {
        this.repository.__db.beginTransaction();
        try {
            this.repository.__deletionAdapterOfLocationData.handleMultiple(this.entities);
            // Reached only if handleMultiple completes; when it throws, endTransaction in the
            // finally block rolls back every deletion in the list.
            this.repository.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.repository.__db.endTransaction();
        }
    }
}
