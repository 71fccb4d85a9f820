/*
 * Callable that hands a list of entities to QuaternionDataDao's deletionAdapter.handleMultiple
 * inside one database transaction and returns Unit.INSTANCE once the transaction is marked
 * successful.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class HandleMultipleTransaction implements Callable {
    public final QuaternionDataDao database;

    public HandleMultipleTransaction(QuaternionDataDao quaternionDataDao, List list) {
        this.database = quaternionDataDao;
        // Only the reference is stored, so changes the caller makes to the list before call() runs
        // are seen by handleMultiple.
        this.entities = list;
    }

    public final List entities;

    @Override
    public final Object call() {
        this.database.database.beginTransaction();
        try {
            // If the delete throws, the success mark is skipped and endTransaction rolls back
            // the whole batch.
            this.database.deletionAdapter.handleMultiple(this.entities);
            this.database.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.database.database.endTransaction();
        }
    }
}
