/*
 * Room adapter that deletes a StateData row. createQuery supplies the statement, and bind fills
 * its one placeholder, so rows match on id alone and every other field is ignored.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateData;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/** Deletes StateData rows matched by id. */
public final class StateDataDeleteAdapter extends EntityDeletionOrUpdateAdapter<StateData> {
    public StateDataDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `StateData` WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, StateData entity) {
        // If no row has this id, the statement deletes nothing.
        statement.bindLong(1, entity.getId());
    }
}
