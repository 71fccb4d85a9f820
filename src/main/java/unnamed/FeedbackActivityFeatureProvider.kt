package unnamed

import android.content.Context
import android.content.Intent
import com.jalrazo.calif.account.ui.feedback.FeedbackActivity
import javax.inject.Inject

/**
 * Opens the feedback form for the screens that offer "give feedback" (the more menu and the graphs
 * that host it): [provide] is the intent their result launcher starts, and once the form comes back
 * [startFeedbackActivity] shows its confirmation.
 */
class FeedbackActivityFeatureProvider @Inject constructor() {

    fun provide(context: Context): Intent = Intent(context, FeedbackActivity::class.java)

    /** The form's answer: a contact request when the member left contact details, else "feedback sent". */
    fun startFeedbackActivity(activity: HostActivity, contactMeModel: ContactMeModel?) {
        FeedbackActivity.showSubmitDialog(activity, contactMeModel)
    }
}
