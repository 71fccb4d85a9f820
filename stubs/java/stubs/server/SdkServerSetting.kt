/*
 * The setting that points the driving-score SDK at the local stand-in server (stubs/): the system
 * property "sdk.server.url", else "sdk.server.url" in an app-server.properties file on the class path
 * or in the working directory. It is the SDK's base URL. The SDK sends its session only to hosts under
 * its trusted domains, so the URL names such a host (for example
 * http://stand-in.sdk-backend.example:8080/), and the client handed to the SDK resolves that host
 * name to this machine, where the stand-in server listens. With no setting there is no SDK server.
 */
package stubs.server

import java.io.File
import java.net.InetAddress
import java.net.URI
import java.util.Properties
import okhttp3.Dns
import okhttp3.OkHttpClient

object SdkServerSetting {
    const val PROPERTY = "sdk.server.url"

    /** The SDK's base URL, or null when none is set. */
    fun baseUrl(): String? {
        System.getProperty(PROPERTY)?.takeIf { it.isNotBlank() }?.let { return it }
        val props = Properties()
        val stream = SdkServerSetting::class.java.classLoader?.getResourceAsStream("app-server.properties")
            ?: File("app-server.properties").takeIf { it.isFile }?.inputStream()
            ?: return null
        stream.use { props.load(it) }
        return props.getProperty(PROPERTY)?.takeIf { it.isNotBlank() }
    }

    /** [base] with the base URL's host resolved to this machine; other hosts resolve as usual. */
    fun client(base: OkHttpClient, baseUrl: String): OkHttpClient {
        val host = URI(baseUrl).host
        return base.newBuilder().dns(object : Dns {
            override fun lookup(hostname: String) =
                if (hostname.equals(host, ignoreCase = true)) listOf(InetAddress.getByName("127.0.0.1"))
                else Dns.SYSTEM.lookup(hostname)
        }).build()
    }
}
