/*
 * Exposes whether the process lifecycle is at least RESUMED, as a flow of booleans.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class ResumedStateFlowSource @Inject constructor(
	private val processLifecycle: Lifecycle
) : ResumedStateSource {

	/**
	 * A move such as CREATED to STARTED maps false to false, so nothing new is emitted.
	 */
	override fun observeResumed(): Flow<Boolean> = processLifecycle.currentStateFlow.map {
		it.isAtLeast(Lifecycle.State.RESUMED)
	}.distinctUntilChanged()
}
