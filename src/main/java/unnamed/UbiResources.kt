/*
 * Holds the driving-score feature's resource ids in two objects, strings in UbiStrings and
 * drawables in UbiDrawables. Each member is a plain val holding an Int from the production shell's
 * R class, so none is a compile-time constant usable as an annotation argument.
 */
package unnamed

import com.vallenix.shell.production.R

/** String resource ids the driving-score screens and notification name through their holders. */
object UbiStrings {
    /**
     * These three are the title, text and channel name of the driving-score notification. Android
     * shows the channel name to the user in the app's notification settings.
     */
    val title = R.string.ubi_notification_title
    val text = R.string.ubi_notification_text
    val channelName = R.string.ubi_notification_channel
    val ubiPermissionDialogTitle = R.string.ubi_permission_dialog_title
    val ubiPermissionDialogConfirm = R.string.ubi_permission_dialog_confirm
    val dialogNegativeButton = R.string.ubi_dialog_negative
    val loginFailedMessage = R.string.ubi_login_failed
    val dismiss = R.string.ubi_dismiss
    val openSettings = R.string.ubi_open_settings
    val next = R.string.ubi_next
    val scoreLabel = R.string.ubi_score_label
    val scorePlaceholder = R.string.ubi_score_placeholder
    val dashboardTitle = R.string.dashboard_title
    val welcomeTitle = R.string.welcome_title
    val tutorialTitle = R.string.tutorial_title
    /**
     * These are title and body pairs for two empty states: no trips yet, and no score yet.
     */
    val noTripsTitle = R.string.ubi_no_trips_title
    val noTripsBody = R.string.ubi_no_trips_body
    val noScoreTitle = R.string.ubi_no_score_title
    val noScoreBody = R.string.ubi_no_score_body
    val faqTitle = R.string.ubi_all_faqs
    /**
     * The TRIP_MODE_ ids label how a trip was travelled. The last three name kinds of driving
     * events instead.
     */
    val TRIP_DISTANCE_MILES = R.string.ubi_trip_distance_miles
    val TRIP_PASSENGER_LABEL = R.string.ubi_trip_passenger_label
    val TRIP_MODE_DRIVER = R.string.ubi_trip_mode_driver
    val TRIP_MODE_PASSENGER = R.string.ubi_trip_mode_passenger
    val TRIP_MODE_OTHER = R.string.ubi_trip_mode_other
    val TRIP_MODE_DRIVING = R.string.ubi_trip_mode_driving
    val TRIP_MODE_CAR = R.string.ubi_trip_mode_car
    val TRIP_MODE_OTHER_TRANSIT = R.string.ubi_trip_mode_other_transit
    val TRIP_MODE_REVIEW = R.string.ubi_trip_mode_review
    val TRIP_HARSH_BRAKING = R.string.ubi_trip_harsh_braking
    val TRIP_SPEEDING = R.string.ubi_trip_speeding
    val TRIP_DISTRACTION = R.string.ubi_trip_distraction
}

/** Drawable ids of the driving-score notification. */
object UbiDrawables {
    /**
     * The status bar draws only the small icon's alpha channel.
     */
    val smallIcon = R.drawable.ubi_notification_small
    val largeIcon = R.drawable.ubi_notification_large
    val tripCarIcon = R.drawable.ubi_trip_car
}
