package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.InfractionData;

import unnamed.fp7;
import unnamed.rm2;
import unnamed.zm8;

public final class InfractionDataInsertAdapter extends rm2 {
    public InfractionDataInsertAdapter(fp7 roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final void bind(zm8 statement, Object obj) {
        InfractionData infractionData = (InfractionData) obj;
        statement.bindLong(1, infractionData.e());
        statement.bindLong(2, infractionData.g());
        // type and tracking_state may be null and then bind as SQL NULL.
        if (infractionData.h() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, infractionData.h());
        }
        statement.bindLong(4, infractionData.i());
        if (infractionData.d() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, infractionData.d());
        }
        statement.bindLong(6, infractionData.f());
    }

    @Override
    public final String createQuery() {
        // nullif turns an id of 0 into NULL so SQLite assigns a new rowid; an id of 7 replaces row
        // 7.
        return "INSERT OR REPLACE INTO `InfractionData` (`time_unix_epoch`,`time_zone`,`type`,`value`,`tracking_state`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
    }
}
