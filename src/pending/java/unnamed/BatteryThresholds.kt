/*
 * Reads the low_battery_threshold_percentage entry from l(), giving null when it is missing or not
 * an Int.
 */
package unnamed

val ht8.lowBatteryThreshold: Int?
    get() = (l()["low_battery_threshold_percentage"] as? Int)
