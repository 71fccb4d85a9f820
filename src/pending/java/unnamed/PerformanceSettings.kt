/*
 * Holds performance options whose defaults enable caching, logging and analytics, with four
 * threads.
 */
package unnamed

class PerformanceSettings(
    val enableCache: Boolean = true,
    val enableLogging: Boolean = true,
    val enableAnalytics: Boolean = true,
    val threadCount: Int = 4,
    val performanceMode: PerformanceMode = PerformanceMode.RESPECT_PERFORMANCE
)
