/*
 * Streams a diff of granted and missing permissions for the caller's required list. While
 * collection is active, a child coroutine asks the permission manager to refresh on an exponential
 * backoff schedule. Meanwhile, the main body forwards every missing-permissions update it
 * observes.
 */
package unnamed

import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch

/** Flow-based [MissingPermissionsSource] implementation. */
public class PermissionMonitor @Inject constructor(
  private val permissionManager: PermissionManager,
) : MissingPermissionsSource {
  // Exponential backoff starting at 5 seconds with factor 2, capped at 15 minutes.
  private val retryFlow = exponentialBackoffFlow(
      initialDelayMillis = INITIAL_DELAY_MILLIS,
      factor = 2.0,
      maxDelayMillis = MAX_DELAY_MILLIS
  )

  override fun observeMissingPermissions(requiredPermissions: List<String>): Flow<PermissionsDiff> {
    return channelFlow {
      // Launched in the channelFlow scope so the refresh loop runs alongside the suspending
      // collect below and is cancelled when the collector stops.
      launch {
        retryFlow.collect {
          permissionManager.refreshPermissions()
        }
      }

      permissionManager.getMissingPermissions()
          .collect { missingPermissions ->
            send(
              PermissionsDiff(requiredPermissions - missingPermissions, missingPermissions)
            )
          }
    }
  }

  internal companion object {
    val INITIAL_DELAY_MILLIS: Long = TimeUnit.SECONDS.toMillis(5)
    val MAX_DELAY_MILLIS: Long = TimeUnit.MINUTES.toMillis(15)
  }
}
