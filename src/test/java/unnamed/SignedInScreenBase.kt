package unnamed

import android.app.Application
import android.content.ComponentName
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import com.jalrazo.calif.account.AccountTestGraph
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/**
 * The insurance screen tests' setting: the stand-in server, the member signed in on it as the sign-in
 * screen signs in, and the screens composed in [MyCardsHost].
 */
abstract class SignedInScreenBase(
    private val userName: String = "jdoe",
    private val password: String = "Secret#123",
    private val user: User = User("jdoe", "4290012345678", "94105", "004", "C-1001"),
) {
    protected val app: Application = ApplicationProvider.getApplicationContext()
    protected val server = StubServer.fromSeed().startForApp()
    protected lateinit var graph: AccountTestGraph

    @get:Rule(order = 0)
    val host = object : ExternalResource() {
        override fun before() {
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, MyCardsHost::class.java))
        }
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MyCardsHost>()

    @Before
    fun signIn() {
        graph = AccountTestGraph(app)
        graph.signIn(server.url, userName, password, user)
    }

    @After
    fun stopServer() = server.stop()
}
