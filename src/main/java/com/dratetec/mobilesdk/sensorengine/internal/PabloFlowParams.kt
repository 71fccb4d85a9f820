/*
 * Pairs a current PabloConfig with a flow of later config changes.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow

data class PabloFlowParams(val config: PabloConfig, val configChanges: Flow<PabloConfig>)
