/*
 * Sets up and restores a signed-in session. It builds the Realm configuration from a pin-code
 * secret kept in account user data, saves the user and the default login feature, then activates
 * the user. Activation sets the current user, analytics tracking, push notifications and lifecycle
 * listeners. initializeDatabase is serialized by one mutex shared by every instance, while
 * activateUser and saveDefaultLoginFeature lock on the instance. restoreSession needs an existing
 * account and logs out on Realm or state errors.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import com.jalrazo.calif.account.domain.model.LoginFeatureModel
import io.realm.kotlin.exceptions.RealmException
import javax.inject.Inject
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class LoginSessionManager @Inject constructor(
    private val activityLifeCycleListener: LogoutLifecycleCallbacks,
    private val getClubSettingsFromCacheUseCase: ClubSettingsResolver,
    private val accountManagerHelper: AccountManagerHelper,
    private val realmManager: RealmHolder,
    private val setupPushNotificationsUseCase: PushInitializer,
    private val logoutUseCase: LogoutUseCase,
    private val setTrackedUserUseCase: SetTrackedUserUseCase,
    private val getUserUseCase: GetUserUseCase,
    private val saveUserUseCase: UserRepository
) {
    suspend fun initializeDatabase(
        context: Context,
        pinCodeSecret: ByteArray,
        user: User,
        clubCode: String
    ) {
        // The configuration is created before the user and settings are saved, and the whole
        // sequence holds the shared mutex.
        mutex.withLock {
            Logger.log("createDataBase")
            realmManager.createRealmConfiguration(pinCodeSecret)
            saveUserAndSettings(context, user, clubCode)
        }
    }

    /**
     * Returns null when there is no account or no "pinCodeSecret" entry; otherwise it returns the
     * Base64-decoded bytes.
     */
    fun getPinCodeSecret(context: Context): ByteArray? {
        val account = accountManagerHelper.getAccount(context)
        val pinCodeSecretString =
            account?.let { accountManagerHelper.getUserData(context, it, "pinCodeSecret") }
        return pinCodeSecretString?.let { Base64Utils.decodeBase64(it) }
    }

    fun attachLifecycleListener(context: Context) {
        // An Application registers callbacks, an Activity is tracked, and any other Context does
        // nothing.
        when (context) {
            is Application -> activityLifeCycleListener.registerCallbacks(context)
            is Activity -> activityLifeCycleListener.trackActivity(context)
        }
    }

    suspend fun restoreSession(application: Application) {
        val account = accountManagerHelper.getAccount(application)
        // With no account there is nothing to restore, so neither the database nor the user is
        // touched.
        if (account == null) return
        try {
            restoreDatabase(application)
            activateUser(application, null)
        } catch (e: RealmException) {
            Logger.warn(e, null)
            logoutUseCase.logout(null, false)
        } catch (st: IllegalStateException) {
            Logger.warn(st, null)
            logoutUseCase.logout(null, false)
        } catch (e: Exception) {
            Logger.error(e)
        }
    }

    @Synchronized
    fun activateUser(application: Application, activity: Activity?) {
        val account = accountManagerHelper.getAccount(application)
        val user = account?.let { getUserUseCase.getUser(it) }
        // Nothing happens unless an account exists and its user is active.
        if (user != null && user.isActive()) {
            accountManagerHelper.setCurrentUser(user)
            setTrackedUserUseCase.trackUser(user)
            setupPushNotificationsUseCase.setupPushNotifications(application, user)
            // A given activity is tracked directly; otherwise the application-wide callbacks are
            // registered.
            if (activity != null) {
                attachLifecycleListener(activity)
            } else {
                attachLifecycleListener(application)
            }
        }
    }

    fun restoreDatabase(application: Application) {
        Logger.log("restoreDatabase")
        // Without a stored secret no configuration is created, and nothing reports it.
        getPinCodeSecret(application)?.let {
            realmManager.createRealmConfiguration(it)
        }
    }

    @Synchronized
    fun saveDefaultLoginFeature(context: Context, clubCode: String?, clubName: String?) {
        Logger.log("Saving default login feature in preferences")
        // clubName must be non-null or the !! throws before anything is written.
        PreferencesStore.from(context.getSharedPreferences("AppDefaultSharedPreferences", Context.MODE_PRIVATE))
            .write(LoginFeatureModel(clubName!!, clubCode).toJson2())
    }

    suspend fun saveUserAndSettings(context: Context, user: User, clubCode: String) {
        saveUserUseCase.loadUser(user)
        getClubSettingsFromCacheUseCase.resolveClubSettings().let {
            // The caller's non-null clubCode fills the clubName parameter, so the !! cannot fail
            // on this path; the cached settings may supply a null clubCode.
            saveDefaultLoginFeature(context, it?.clubCode, clubCode)
        }
    }

    companion object {
        /**
         * Lives in the companion, so calls through different instances still wait on each other.
         */
        private val mutex = Mutex()
    }
}
