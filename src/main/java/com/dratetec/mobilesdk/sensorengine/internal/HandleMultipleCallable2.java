/*
 * Deletes a list of entities through EventDaoImpl's deleteByIdAdapter inside one transaction and
 * returns Unit.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class HandleMultipleCallable2 implements Callable {
    public final EventDaoImpl database;
    public final List entities;

    public HandleMultipleCallable2(EventDaoImpl database, List entities) {
        this.database = database;
        this.entities = entities;
    }

    @Override
    public final Object call() {
        this.database.database.beginTransaction();

        try {
            // All deletions share the same transaction, so an exception partway through skips
            // setTransactionSuccessful, and endTransaction then rolls back every deletion in the
            // list.
            this.database.deleteByIdAdapter.handleMultiple(this.entities);
            this.database.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.database.database.endTransaction();
        }
    }
}
