/*
 * Chooses where login should start, based on club data stored in preferences. loadLoginFeature
 * parses the stored login feature model, and hasCachedClubSettings needs that model with a zip
 * code, a club code and a cached settings hit for that club. buildDestinationIntent then either
 * builds the login screen from the model or falls back to the club code screen. buildLoginIntent
 * runs on the IO helper, looks up the stored user for the device account and pairs its signed-in
 * state with that intent.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.jalrazo.calif.account.domain.model.LoginFeatureModel
import com.jalrazo.calif.account.ui.zipcode.ClubCodeActivity
import io.realm.kotlin.exceptions.RealmException
import javax.inject.Inject
import unnamed.LoginSurface as LoginIntentFactory

class MembershipRouter @Inject constructor(
        private val appDefaultSharedPreferencesManager: PreferenceStore,
        private val accountManagerHelper: AccountManagerHelper,
        private val analyticsHelper: AnalyticsTracker,
        private val getClubSettingsFromCacheUseCase: ClubSettingsResolver,
        private val getUserUseCase: GetUserUseCase,
) {

    /**
     * Both branches end with the route extra, and only the cached branch hides the back button.
     */
    fun buildDestinationIntent(route: LoginRoute?, context: Context): Intent {
        return if (hasCachedClubSettings()) {
            // The non-null assertions hold because hasCachedClubSettings has just required the
            // model and non-empty zip and club codes.
            val loginFeatureModel = loadLoginFeature()!!
            analyticsHelper.updateClubInfo(loginFeatureModel.clubCode!!, loginFeatureModel.zipCode!!)

            val loginFeatureItem = LoginIntentFactory.create(loginFeatureModel)
            val intent = loginFeatureItem.build(context) as Intent

            // Don't show back button if we already have cached club data
            intent.putExtra("ARGS_HIDE_BACK_BUTTON", true)
            intent
        } else {
            Intent(context, ClubCodeActivity::class.java)
        }.apply {
            putExtra("ARGS_MAIN_ACTIVITY_ROUTE", route)
        }
    }

    suspend fun buildLoginIntent(
            route: LoginRoute?,
            context: Context,
    ): AuthResult {
        return CoroutineHelper.io {
            val user = try {
                val account = accountManagerHelper.getAccount(context)
                account?.let {
                    getUserUseCase.getUser(account)
                }
            } catch (e: RealmException) {
                Logger.logError(e)
                null
            }

            // Signed in only if a stored user exists and reports being signed in
            AuthResult(
                    user?.isSignedIn() == true,
                    buildDestinationIntent(route, context)
            )
        }
    }

    fun loadLoginFeature(): LoginFeatureModel? {
        return LoginFeatureModel.fromJson2(JsonSerializer.readPrefs(appDefaultSharedPreferencesManager.getPrefs()).value)
    }

    /**
     * The short-circuit order means the settings cache is queried only once the club code is known
     * to be non-empty.
     */
    fun hasCachedClubSettings(): Boolean {
        val loginFeatureModel: LoginFeatureModel? = loadLoginFeature()
        return loginFeatureModel != null
                && !loginFeatureModel.zipCode.isNullOrEmpty()
                && !loginFeatureModel.clubCode.isNullOrEmpty()
                && getClubSettingsFromCacheUseCase.resolveClubSettings(clubCode = loadLoginFeature()!!.clubCode!!) != null
    }
}
