/*
 * The setting that points the app's server base URLs at the local stand-in server (stubs/).
 * Read where the app builds its Retrofit services and API URLs: the system property
 * "app.server.url", else "app.server.url" in an app-server.properties file on the class path or
 * in the working directory. With no setting, URLs are returned unchanged.
 */
package stubs.server

import java.io.File
import java.util.Properties

object ServerSetting {
    const val PROPERTY = "app.server.url"

    fun serverUrl(): String? {
        System.getProperty(PROPERTY)?.takeIf { it.isNotBlank() }?.let { return it }
        val props = Properties()
        val stream = ServerSetting::class.java.classLoader?.getResourceAsStream("app-server.properties")
            ?: File("app-server.properties").takeIf { it.isFile }?.inputStream()
            ?: return null
        stream.use { props.load(it) }
        return props.getProperty(PROPERTY)?.takeIf { it.isNotBlank() }
    }

    /** Keeps the path and query of [url] and puts them on the configured server. */
    @JvmStatic
    fun rebase(url: String): String {
        val server = serverUrl() ?: return url
        val schemeEnd = url.indexOf("://")
        if (schemeEnd < 0) return url
        val pathStart = url.indexOf('/', schemeEnd + 3)
        val rest = if (pathStart < 0) "" else url.substring(pathStart + 1)
        return server.trimEnd('/') + "/" + rest
    }
}
