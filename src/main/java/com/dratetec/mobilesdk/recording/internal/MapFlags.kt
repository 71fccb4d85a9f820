/*
 * Reads boolean flags from a string-keyed map, parsing each value with BooleanConverter and using
 * a fixed default whenever parsing yields null.
 */
package com.dratetec.mobilesdk.recording.internal

private const val etAvailableKey = "etAvailable"
private const val forceExitKey = "force_exit_for_init_time_config_changes"
private const val unifiedDriveDetectorKey = "unified_drive_detector_enabled"

/**
 * Unlike the other two flags, etAvailable defaults to true when parseBoolean yields null.
 */
fun Map<String, Any?>.isEtAvailable(): Boolean = BooleanConverter.parseBoolean(this[etAvailableKey]) ?: true

fun Map<String, Any?>.isForceExitForInitTimeConfigChanges(): Boolean =
        BooleanConverter.parseBoolean(this[forceExitKey]) ?: false

fun Map<String, Any?>.isUnifiedDriveDetectorEnabled(): Boolean =
    BooleanConverter.parseBoolean(this[unifiedDriveDetectorKey]) ?: false
