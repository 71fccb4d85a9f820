package unnamed

import android.net.Uri

/** Building the web addresses the app opens. */
object UrlUtils {
    /** [url] without surrounding blanks, given https:// when it names no scheme. */
    fun formatUrl(url: String): String {
        val trimmed = url.trim()
        return if (trimmed.isEmpty() || Uri.parse(trimmed).scheme != null) trimmed else "https://$trimmed"
    }

    /** [url] with [parameters] added to its query. */
    fun addQueryParameters(url: String, parameters: Map<String, String>): String {
        val builder = Uri.parse(url).buildUpon()
        parameters.forEach { (name, value) -> builder.appendQueryParameter(name, value) }
        return builder.build().toString()
    }
}
