/*
 * getSensors returns a fixed list of eight Room Migration objects, newly built on each call and
 * kept in the order written here.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import java.util.List;

import kotlin.collections.CollectionsKt;

import androidx.room.migration.Migration;

public final class SensorDescriptorList implements SensorListSource {
    @Override
    public final List getSensors() {
        return CollectionsKt.listOf(new Migration[]{new RetryFlowKt(), new Migration9To10(), new ClientEventDataMigration(), new BluetoothPermMigration(), new Migration12To13(), new HeartbeatMigration13To14(), new Migration14To15(), new Migration16To17()});
    }
}
