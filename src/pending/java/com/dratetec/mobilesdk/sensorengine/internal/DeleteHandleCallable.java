/*
 * Callable that deletes a list of items through the owning HandleDao's delete adapter inside one
 * database transaction, and returns Unit when it succeeds.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteHandleCallable implements Callable {
    public final HandleDao owner;
    public final List items;

    public DeleteHandleCallable(HandleDao handleDao, List list) {
        this.owner = handleDao;
        this.items = list;
    }

    @Override
    public Object call() {
        this.owner.database.beginTransaction();
        try {
            this.owner.deleteAdapter.handleMultiple(this.items);
            // Marked successful only after the delete returns; if it throws, endTransaction rolls
            // back and the exception propagates.
            this.owner.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.owner.database.endTransaction();
        }
    }
}
