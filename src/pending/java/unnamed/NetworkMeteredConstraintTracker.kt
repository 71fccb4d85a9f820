/*
 * Decides whether a work spec needs an unmetered network and whether a given connection state
 * meets that need.
 */
package unnamed

import android.os.Build

internal class NetworkMeteredConstraintTracker(
  tracker: ConstraintStateTracker<NetworkConnectionState>
) : BaseConstraintController<NetworkConnectionState>(tracker) {

  override val schedulerLimit: Int = 7

  override fun hasConstraint(workSpec: EditSource): Boolean {
    // && binds tighter than ||, so TEMPORARILY_UNMETERED counts only on Android R or newer, while
    // UNMETERED counts on every version.
    return workSpec.constraints.requiredNetworkType == RequiredNetworkType.UNMETERED ||
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
      workSpec.constraints.requiredNetworkType ==
      RequiredNetworkType.TEMPORARILY_UNMETERED
  }

  /**
   * Returns true when there is a connection and it is not metered.
   */
  override fun isSatisfied(value: NetworkConnectionState): Boolean {
    return value.isConnected && !value.isMetered
  }
}
