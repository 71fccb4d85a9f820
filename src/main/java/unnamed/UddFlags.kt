package unnamed

/**
 * Reads the "udd_coarse_speed_enabled" flag. False by default.
 */
internal fun Map<String, FeatureFlaggedValue>.isCoarseSpeedEnabled() =
    this["udd_coarse_speed_enabled"]?.booleanOrNull ?: false

/**
 * Reads the "udd_always_foreground" flag. False by default.
 */
internal fun Map<String, FeatureFlaggedValue>.isAlwaysForeground() =
    this["udd_always_foreground"]?.booleanOrNull ?: false

/**
 * Reads the "udd_bluetooth_events_enabled" flag. True by default.
 */
internal fun Map<String, FeatureFlaggedValue>.isBluetoothEventsEnabled() =
    this["udd_bluetooth_events_enabled"]?.booleanOrNull ?: true

/**
 * Reads the "udd_car_connection_enabled" flag. True by default.
 */
internal fun Map<String, FeatureFlaggedValue>.isCarConnectionEnabled() =
    this["udd_car_connection_enabled"]?.booleanOrNull ?: true
