package unnamed

import com.vallenix.shell.production.R

/** String resource ids the driving-score screens and notification name through their holders. */
object UbiStrings {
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
    val noTripsTitle = R.string.ubi_no_trips_title
    val noTripsBody = R.string.ubi_no_trips_body
    val noScoreTitle = R.string.ubi_no_score_title
    val noScoreBody = R.string.ubi_no_score_body
    val faqTitle = R.string.ubi_all_faqs
}

/** Drawable ids of the driving-score notification. */
object UbiDrawables {
    val smallIcon = R.drawable.ubi_notification_small
    val largeIcon = R.drawable.ubi_notification_large
    val tripCarIcon = R.drawable.ubi_trip_car
}
