/*
 * Holds resource ids from the production R class for the screens, as inferred Ints. Most are
 * strings, plus one drawable at the end.
 */
package unnamed

import com.vallenix.shell.production.R

/** String resource ids the screens name through this holder. */
object StringResources {
    /**
     * Only the id of the URL string, and its text is read from resources at run time.
     */
    val view_claims_url = R.string.view_claims_url
    val contactUsTitle = R.string.contact_us
    val drivingTutorialTitle = R.string.driving_tutorial_title
    val drivingTutorialDescription = R.string.driving_tutorial_description
    val personalScoreTutorialTitle = R.string.personal_score_tutorial_title
    val personalScoreTutorialDescription = R.string.personal_score_tutorial_description
    val distractionTutorialTitle = R.string.distraction_tutorial_title
    val distractionTutorialDescription = R.string.distraction_tutorial_description
    val tripSummaryTutorialTitle = R.string.trip_summary_tutorial_title
    val tripSummaryTutorialDescription = R.string.trip_summary_tutorial_description
    val CONTACT_DETAILS_DEFAULT_EMERGENCY_NUMBER_TITLE = R.string.contact_details_default_emergency_number_title
    val privacyPolicyTitle = R.string.privacy
    val termsOfUseTitle = R.string.terms
    /**
     * NUll is an ordinary non-null Int id like the others here.
     */
    val NUll = R.string.LOCATION_SERVICES_DENIED_MESSAGE
    val TITLE_ABOUT_APP_SCREEN = R.string.modules_text_info_title
    val ABOUT_MESSAGE = R.string.modules_text_info
    /**
     * logoIcon is a drawable id, not a string, so getString with it throws instead of returning
     * text.
     */
    val logoIcon = R.drawable.ic_shl_icon_aaa_logo
}
