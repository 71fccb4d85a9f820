/*
 * When called, deletes a list of SignificantMotionData entities through the DAO's deletion adapter
 * inside one database transaction and returns Unit.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class SensorBatchTransaction implements Callable {
    public final List entities;
    public final SignificantMotionDataDao repository;

    public SensorBatchTransaction(SignificantMotionDataDao significantMotionDataDao, List list) {
        this.repository = significantMotionDataDao;
        this.entities = list;
    }

    @Override
    public final Object call() {
        this.repository.__db.beginTransaction();
        try {
            this.repository.__deletionAdapterOfSignificantMotionData.handleMultiple(this.entities);
            // Only reached when handleMultiple succeeds; if it throws, endTransaction in the
            // finally block rolls back every deletion in the list.
            this.repository.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.repository.__db.endTransaction();
        }
    }
}
