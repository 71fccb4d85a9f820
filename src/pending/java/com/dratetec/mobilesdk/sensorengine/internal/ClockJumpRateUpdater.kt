package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import unnamed.b03

/**
 * Applies the processing config's rate to the filter engine.
 *
 * Reads `filterengine_clock_jump_control_enabled` from the SDK configuration (defaults to true)
 * and sets the filter engine's clock jump allowance:
 * - When rate is 0: clock jumps are allowed in the filter engine
 * - When rate is non-zero and clock jump control is enabled: clock jumps are disallowed
 *
 * The rate is passed to the filter engine in every case.
 *
 * @property sdkConfiguration Source of the configuration values, including the clock jump setting
 * @property filterEngineHolder Reference to the filter engine instance
 */
internal class ClockJumpRateUpdater(
  private val sdkConfiguration: SdkConfiguration,
  private val filterEngineHolder: TupleProcessor

)  {
  suspend fun update(
    processingConfig: ProcessingConfig?
  ) {
    val configValues = b03.D(sdkConfiguration.getConfiguration()) as Map<*, *>
    // A missing flag, or one that parseBoolean maps to null, counts as enabled, so by default a
    // non-zero rate disallows clock jumps.
    val clockJumpControlEnabled = ConfigParsers.parseBoolean(
      configValues["filterengine_clock_jump_control_enabled"]
    ) ?: true
    // No processing config counts as rate 0, which allows clock jumps. With a non-zero rate and
    // control disabled, the allowance keeps its previous value and only the rate is set.
    val rate = processingConfig?.rate ?: 0
    
    // Handle allowClockJumps logic gated by the config pref:
    // - If rate == 0, allow clock jumps
    // - If rate != 0 and clock jump control is enabled, disallow clock jumps
    if (rate == 0) {
      // Allow clock jumps when the rate is 0
      filterEngineHolder.filterEngine.allowClockJumps(true)
    } else if (clockJumpControlEnabled) {
      // Disallow clock jumps when a rate is set
      filterEngineHolder.filterEngine.allowClockJumps(false)
    }
    
    // Update the filter engine rate to match
    filterEngineHolder.filterEngine.setRate(rate)
  }
}
