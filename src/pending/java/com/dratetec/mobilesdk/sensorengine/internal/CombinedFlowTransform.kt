package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.FlowCollector2
import unnamed.distinctUntilChanged
import unnamed.emitAll

// Emits the drive's synced recorded data, skipping consecutive entries the checker treats as equal.
internal val combinedFlowTransform: suspend FlowCollector2<Any?>.(Drive) -> Unit = { recording ->
    emitAll(
        RecordedDataFlow(
            recording.syncedRecordedData.distinctUntilChanged(DriveIdEqualityChecker),
            recording,
        ),
    )
}
