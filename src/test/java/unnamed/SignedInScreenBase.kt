package unnamed

import com.jalrazo.calif.account.AccountTestGraph
import com.vallenix.shell.ShellApplication
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import stubs.server.StubServer

/**
 * The insurance screen tests' setting: the stand-in server, the member signed in on it as the sign-in
 * screen signs in, and the screens composed in [MyCardsHost].
 */
abstract class SignedInScreenBase(
    private val userName: String = "jdoe",
    private val password: String = "Secret#123",
    private val user: User = User("jdoe", "4290012345678", "94105", "004", "C-1001"),
) : HostedScreenBase<MyCardsHost>(MyCardsHost::class.java) {
    protected val server = StubServer.fromSeed().startForApp()
    protected lateinit var graph: AccountTestGraph

    @Before
    fun signIn() {
        graph = AccountTestGraph(app)
        graph.signIn(server.url, userName, password, user)
    }

    /**
     * The sign-in screen's last step after the server's sign-in (PrepareRealmUseCase, through the
     * app's own LoginSessionManager): the member stored in the app's Realm under their credentials'
     * key, which the screens' stores then open.
     */
    protected fun storeTheMemberAsTheSignInDoes() {
        assumeRealmLoads()
        runBlocking {
            PrepareRealmUseCase(graph.accountManagerHelper, (app as ShellApplication).aceAccount)
                .execute(user, user.memberZipCode, EncryptionKeyGenerator.fromText(userName + password)!!, app)
        }
    }

    @After
    fun stopServer() = server.stop()
}
