/*
 * Runs a batch deletion through the DAO's deletion adapter inside one transaction, so either every
 * listed row goes or, if handleMultiple throws, none do.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

/** Deletes a batch of uploaded StateData rows (by id) in one transaction. */
public final class InsertAllStateDataCallable implements Callable<Unit> {
    public final StateDataDao dao;
    public final List items;

    public InsertAllStateDataCallable(StateDataDao dao, List items) {
        this.dao = dao;
        this.items = items;
    }

    @Override
    public final Unit call() {
        dao.database.beginTransaction();
        try {
            dao.deleteAdapter.handleMultiple((Iterable) items);
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
        }
    }
}
