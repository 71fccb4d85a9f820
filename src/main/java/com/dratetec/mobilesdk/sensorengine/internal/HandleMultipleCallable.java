package com.dratetec.mobilesdk.sensorengine.internal;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Deletes every entry of the list inside one transaction, so either all of them are removed or
 * none are.
 */
public final class HandleMultipleCallable implements Callable {
    public final HeartbeatDaoImpl dao;
    public final List heartbeatTimestamps;

    public HandleMultipleCallable(HeartbeatDaoImpl heartbeatDaoImpl, List list) {
        this.dao = heartbeatDaoImpl;
        this.heartbeatTimestamps = list;
    }

    @Override
    public Object call() {
        // endTransaction in the finally block commits only if setTransactionSuccessful was
        // reached; a throw from the delete leaves the whole batch in place.
        this.dao.database.beginTransaction();
        try {
            this.dao.deleteByIdAdapter.handleMultiple(this.heartbeatTimestamps);
            this.dao.database.setTransactionSuccessful();
            // Returns Unit so coroutine callers get a value back.
            return Unit.INSTANCE;
        } finally {
            this.dao.database.endTransaction();
        }
    }
}
