/*
 * Constraint controller for the unmetered-network constraint: it matches work specs that require
 * an unmetered network.
 */
package unnamed

/**
 * Controller for the network not metered constraint
 */
class NetworkNotMeteredController(tracker: ConstraintTracker<Boolean>): ConstraintController<Boolean>(tracker) {

    override fun matchesWorkSpec(workSpec: EditSource) = workSpec.constraints.requiresUnmeteredNetwork()

    /**
     * Negates the tracked metered flag, so a reading of false means the constraint is met.
     */
    override fun isNotMetered(isMetered: Boolean) = !isMetered


    override fun getConstraintId() = 9
}
