package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.jalrazo.calif.account.domain.model.LoginFeatureModel
import com.jalrazo.calif.account.ui.login.LoginActivity

/**
 * The sign-in screen opened for a [LoginFeatureModel]: its zip and club code, whether the member
 * came back from creating an account that already exists, the user name to fill in, and whether
 * the screens below it are closed.
 */
class LoginSurface private constructor(private val model: LoginFeatureModel) {

    fun intent(context: Context): Intent =
        Intent(context, LoginActivity::class.java)
            .putExtra("ARGS_ZIP_CODE", model.zipCode)
            .putExtra("ARGS_CLUB_CODE", model.clubCode)
            .putExtra("ARGS_IS_ACCOUNT_EXISTING", model.isAccountExisting)
            .putExtra("ARGS_USERNAME_OR_EMAIL", model.usernameOrEmail)
            .apply {
                if (model.isClearStack) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                }
            }

    fun build(context: Context): Intent = intent(context)

    fun start(activity: Activity, options: Bundle?) {
        activity.startActivity(intent(activity), options)
    }

    companion object {
        fun create(model: LoginFeatureModel): LoginSurface = LoginSurface(model)
    }
}
