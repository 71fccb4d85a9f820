package unnamed

import kotlinx.serialization.Serializable

/** Driving-score dashboard destination of the UBI graph (buildUbiGraph). */
@Serializable
data object DashboardDestination

/** Driving-score tutorial pager destination. */
@Serializable
data object TutorialDestination

/** Driving-score welcome (enrolment) destination. */
@Serializable
data object WelcomeDestination

/** Destination shown while recording is suspended for missing permissions. */
@Serializable
data object UbiSuspendedState
