/*
 * Room takes the statement from createQuery and fills its single placeholder through bind for each
 * entity. Only the id of a passed HeartbeatData decides which row goes, and an id with no row
 * deletes nothing.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/** Deletes HeartbeatData rows matched by id. */
public final class HeartbeatDeleteByIdAdapter extends EntityDeletionOrUpdateAdapter<HeartbeatData> {
    public HeartbeatDeleteByIdAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `HeartbeatData` WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, HeartbeatData entity) {
        // SQLite placeholders are numbered from 1, and the entity's id fills the only one.
        statement.bindLong(1, entity.getId());
    }
}
