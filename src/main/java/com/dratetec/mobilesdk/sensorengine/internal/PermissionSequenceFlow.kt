package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter

/**
 * The permissions manager's lists of missing permissions ([PermissionGate]'s wait), from the first
 * that holds none of [sequence]: then each permission asked for is granted.
 */
internal class PermissionSequenceFlow(
    permissionFlow: Flow<*>,
    sequence: List<String>,
) : Flow<Any?> by permissionFlow.filter({ missing -> sequence.none((missing as List<*>)::contains) })
