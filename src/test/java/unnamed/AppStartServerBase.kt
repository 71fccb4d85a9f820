package unnamed

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import java.net.URI
import org.junit.AfterClass
import org.junit.BeforeClass
import stubs.keystore.AndroidKeyStoreProvider
import stubs.server.SdkServerSetting
import stubs.server.StubServer
import stubs.server.str

/** The stand-in server of the tests that start the app: started before the application is created, so the app's services are built on its address. */
abstract class AppServerBase {
    companion object {
        lateinit var server: StubServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = StubServer.fromSeed().startForApp()
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()

        /** The device's key store, which the host lacks (the biometric prompt's key). */
        @JvmStatic
        @BeforeClass
        fun installKeyStore() = AndroidKeyStoreProvider.install()
    }

    protected val app: Application = ApplicationProvider.getApplicationContext()
}

/**
 * The setting of the tests in which the application's setup starts the SDK: the stand-in server
 * serves the SDK too (through the setting). The SDK starts once per process, so each such class
 * has a Robolectric sandbox of its own.
 */
abstract class AppStartServerBase : AppServerBase() {
    companion object {
        @JvmStatic
        @BeforeClass
        fun pointTheSdkAtTheServer() {
            System.setProperty(SdkServerSetting.PROPERTY, "http://stand-in.sdk-backend.example:${URI(server.url).port}/")
        }

        @JvmStatic
        @AfterClass
        fun clearTheSdkSetting() {
            System.clearProperty(SdkServerSetting.PROPERTY)
        }
    }

    /** The stand-in's member [name] as the app keeps a signed-in user, with an access token. */
    protected fun member(name: String): User = server.user(name)!!.let {
        User(name, it.str("memberNumber"), it.str("memberZipCode"), it.str("clubCode"), it.str("customerId"))
            .apply { accessToken = server.tokens.issueAccess(it) }
    }
}
