/*
 * When called, deletes a list of GeofenceData entities through the DAO's deletion adapter in a
 * single transaction and returns Unit.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class LocationBatchTransaction implements Callable {
    public final List entities;
    public final GeofenceDataDao repository;

    public LocationBatchTransaction(GeofenceDataDao geofenceDataDao, List list) {
        this.repository = geofenceDataDao;
        this.entities = list;
    }

    @Override
    public final Object call() {
        this.repository.__db.beginTransaction();
        try {
            this.repository.__deletionAdapterOfGeofenceData.handleMultiple(this.entities);
            // Reached only if handleMultiple completes; otherwise endTransaction in the finally
            // block rolls back, so none of the list's deletions are kept.
            this.repository.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.repository.__db.endTransaction();
        }
    }
}
