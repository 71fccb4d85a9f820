package unnamed

import android.app.Application
import com.testfairy.TestFairy
import javax.inject.Inject

/**
 * Application start step: reports test sessions under the signed-in user's name (none when
 * nobody is signed in).
 */
class SetupTestFairyUseCase @Inject constructor(private val accountManagerHelper: AccountManagerHelper) {
    fun setup(application: Application) {
        TestFairy.setUserId(accountManagerHelper.getAccount(application)?.name)
    }
}
