/*
 * Creates coarse speed monitors as driving state trackers that share the injected coroutine scope
 * and SDK configuration.
 */
package unnamed

import unnamed.EffectiveConfigSource as SdkConfiguration
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

// Builds a new tracker on every call to create.
public class TrackerFactory
@Inject
constructor(
  private val scope: CoroutineScope,
  private val sdkConfiguration: SdkConfiguration,
) : CoarseSpeedMonitor.Factory {

  override fun create(
    events: Flow<*>,
    config: CoarseSpeedMonitor.Config
  ): CoarseSpeedMonitor {
    // The config is normalized before the tracker receives it.
    return DrivingStateTracker(
      sdkConfiguration,
      scope,
      events,
      config.normalized(),
    )
  }
}
