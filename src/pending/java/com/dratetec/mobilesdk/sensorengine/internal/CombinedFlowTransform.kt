package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector as FlowCollector2
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll

// Emits the drive's synced recorded data, skipping consecutive entries the checker treats as equal.
internal val combinedFlowTransform: suspend FlowCollector2<Any?>.(Drive) -> Unit = { recording ->
    emitAll(
        RecordedDataFlow(
            recording.syncedRecordedData.distinctUntilChanged(DriveIdEqualityChecker),
            recording,
        ),
    )
}
