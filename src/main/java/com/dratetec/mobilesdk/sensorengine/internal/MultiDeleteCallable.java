/*
 * Deletes a list of entities through the magnetometer dao's delete adapter inside one transaction,
 * returning Unit.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class MultiDeleteCallable implements Callable {
    public final MagnetometerDataDao dao;
    public final List items;

    public MultiDeleteCallable(MagnetometerDataDao dao, List list) {
        this.dao = dao;
        this.items = list;
    }

    @Override
    public final Object call() {
        this.dao.database.beginTransaction();
        try {
            this.dao.deleteAdapter.handleMultiple(this.items);
            // Skipped if any delete throws, so endTransaction then rolls back the whole batch
            // rather than keeping part of it.
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.database.endTransaction();
        }
    }

}
