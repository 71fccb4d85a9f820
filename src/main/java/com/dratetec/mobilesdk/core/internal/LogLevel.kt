package com.dratetec.mobilesdk.core.internal

/**
 * Levels rise with severity, from 1 to 5, so any comparison by level depends on this order.
 */
enum class LogLevel(val level: Int) {
    DEBUG(1),  // Developers should use this to log informational or troubleshooting messages during their development.
    INFO(2),   // Insights on application behavior. to help understand events
    WARNING(3), // Noteworthy events but not errors for troubleshooting and potential performance improvements.
    ERROR(4),  // Failures or short term incidents that are preventing normal operation.
    FATAL(5);  // Serious to catastrophic loss of application stability.
}
